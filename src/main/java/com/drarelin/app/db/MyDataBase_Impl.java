/*
 * Concrete Room database for the notify_message table. createOpenHelper gives Room an open helper
 * whose delegate creates, drops, validates and opens the schema, and createInvalidationTracker
 * watches notify_message. clearAllTables empties the table, and notifyMessageDao lazily builds one
 * NotifyMessageDaoImpl shared by all callers. On open, the database is stored in mDatabase and
 * invalidation is set up before user callbacks run.
 */
package com.drarelin.app.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class MyDataBase_Impl extends MyDataBase {
    /**
     * Volatile so the unsynchronized first read in notifyMessageDao sees a fully built DAO written
     * by another thread.
     */
    private volatile NotifyMessageDao _notifyMessageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // date is the primary key, so two messages with the same date value cannot both be
                // stored; content may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notify_message` (`date` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`date`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity hash that RoomOpenHelper checks on later opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fbfedfef7c1190582f76c69efb84431f\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity table is dropped; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `notify_message`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (MyDataBase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = MyDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        MyDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Set first so the tracker initialization and the callbacks that follow run
                // against this database.
                MyDataBase_Impl.this.mDatabase = _db;
                MyDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (MyDataBase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = MyDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        MyDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected shape: date INTEGER not null at primary key position 1, content TEXT
                // nullable and outside the key, no foreign keys and no indices.
                final HashMap<String, TableInfo.Column> _columnsNotifyMessage = new HashMap<String, TableInfo.Column>(2);
                _columnsNotifyMessage.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
                _columnsNotifyMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotifyMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotifyMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotifyMessage = new TableInfo("notify_message", _columnsNotifyMessage, _foreignKeysNotifyMessage, _indicesNotifyMessage);
                final TableInfo _existingNotifyMessage = TableInfo.read(_db, "notify_message");
                // Any difference from the table read from disk, such as a missing column or a
                // changed type, aborts opening with an IllegalStateException showing both shapes.
                if (!_infoNotifyMessage.equals(_existingNotifyMessage)) {
                    throw new IllegalStateException("Migration didn't properly handle notify_message(com.drarelin.app.bean.NotifyMessageBean).\n"
                            + " Expected:\n" + _infoNotifyMessage + "\n"
                            + " Found:\n" + _existingNotifyMessage);
                }
            }
        }, "fbfedfef7c1190582f76c69efb84431f", "98addc04eb811b01bc69472c9e371352");
        // Wraps the delegate in a configuration using the name from Room's DatabaseConfiguration,
        // then lets the configured factory build the real helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only notify_message is tracked, so observers get change notices for that table alone.
        return new InvalidationTracker(this, "notify_message");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `notify_message`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even if the delete failed: a full WAL checkpoint, then VACUUM only when no
            // outer transaction is still open, since SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NotifyMessageDao notifyMessageDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each building one.
        if (_notifyMessageDao != null) {
            return _notifyMessageDao;
        } else {
            synchronized (this) {
                if (_notifyMessageDao == null) {
                    _notifyMessageDao = new NotifyMessageDaoImpl(this);
                }
                return _notifyMessageDao;
            }
        }
    }
}
