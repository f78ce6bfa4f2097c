/*
 * Room DAO contract for notify_message: insert with replace, delete by key, and two queries that
 * return rows with the newest date first.
 */
package com.drarelin.app.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.drarelin.app.bean.NotifyMessageBean;

import java.util.List;

@Dao
public interface NotifyMessageDao {
    /**
     * REPLACE overwrites an existing row with the same date instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NotifyMessageBean notifyMessageBean);

    @Delete
    int delete(NotifyMessageBean notifyMessageBean);

    @Query("SELECT * FROM notify_message ORDER BY date DESC")
    List<NotifyMessageBean> queryAll();

    /**
     * count goes straight into SQL LIMIT; 0 yields an empty list, and a negative value means no
     * limit in SQLite.
     */
    @Query("SELECT * FROM notify_message ORDER BY date DESC LIMIT :count")
    List<NotifyMessageBean> queryLatest(int count);
}
