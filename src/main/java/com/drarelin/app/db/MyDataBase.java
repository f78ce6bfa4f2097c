/*
 * Declares the Room database: one entity, NotifyMessageBean, at schema version 1 with schema
 * export off, and one DAO getter that MyDataBase_Impl supplies.
 */
package com.drarelin.app.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {com.drarelin.app.bean.NotifyMessageBean.class}, version = 1, exportSchema = false)
public abstract class MyDataBase extends RoomDatabase {
    public abstract NotifyMessageDao notifyMessageDao();
}
