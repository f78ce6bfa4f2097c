/*
 * A Room entity stored in table notify_message, one row per notification.
 */
package com.drarelin.app.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One stored notification; its arrival time (ms) is the key.
 */
@Entity(tableName = "notify_message")
public class NotifyMessageBean {
    /**
     * As the primary key, two messages with the same date clash; the insert's conflict strategy
     * decides the outcome.
     */
    @PrimaryKey
    private long date;
    private String content;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
