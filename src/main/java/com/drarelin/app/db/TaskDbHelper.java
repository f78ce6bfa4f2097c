/*
 * SQLite helper for the drarelin_db database, version 1, holding three tables that each have an
 * integer _id and a blob _datas column. onCreate builds and runs the three CREATE statements.
 * onUpgrade drops and recreates the task tables, or deletes the database file when dropping fails,
 * and both database getters retry opening before giving up with null. The getters and dropTables
 * are synchronized on the helper, so threads sharing one instance enter them one at a time.
 */
package com.drarelin.app.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.drarelin.app.utils.LogUtils;

import java.io.File;

public class TaskDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "drarelin_db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_TASK = "t_task";
    public static final String TABLE_MY_TASK = "t_my_task";
    public static final String TABLE_LAYOUT = "t_layout";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DATAS = "_datas";
    public static final String COLUMN_TID = "_tid";
    /**
     * Number of open attempts in each getter; with the 200 ms pause after every failure, a helper
     * that never opens blocks its caller about 5 × 200 = 1000 ms.
     */
    public static final int MAX_RETRY = 5;

    protected Context context;

    public TaskDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.setLength(0);
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(TABLE_TASK);
            sb.append(" (");
            sb.append(COLUMN_ID);
            // t_task and t_my_task use autoincrement, so SQLite never reuses an _id, even after
            // its row is deleted.
            sb.append(" integer primary key autoincrement, ");
            sb.append(COLUMN_DATAS);
            sb.append(" blob)");
            LogUtils.log(sb.toString());
            db.execSQL(sb.toString(), new String[]{});
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(TABLE_MY_TASK);
            sb.append(" (");
            sb.append(COLUMN_ID);
            sb.append(" integer primary key autoincrement, ");
            sb.append(COLUMN_DATAS);
            sb.append(" blob)");

            LogUtils.log(sb.toString());

            db.execSQL(sb.toString(), new String[]{});
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(TABLE_LAYOUT);
            sb.append(" (");
            sb.append(COLUMN_ID);
            // t_layout has a plain integer key without autoincrement, so rows can be stored under
            // ids chosen by the caller.
            sb.append(" integer primary key, ");
            sb.append(COLUMN_DATAS);
            sb.append(" blob)");
            LogUtils.log(sb.toString());
            db.execSQL(sb.toString(), new String[]{});
        } catch (Throwable e) {
            e.printStackTrace();
            // Thrown on, so the open fails and the database is not marked created without tables.
            throw e;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.warn("[Database] Upgrade " + oldVersion + " to " + newVersion + ", drop tables!");
        if (dropTables(db)) {
            // Recreates the dropped tables; t_layout was kept, and IF NOT EXISTS leaves it and its
            // rows untouched.
            onCreate(db);
        } else {
            LogUtils.warn("[Database] Failed to drop, delete db.");
            // Fallback when the drop fails: the file is removed only when getDatabasePath returns
            // one that can be written.
            File dbFile = context.getDatabasePath(DB_NAME);
            if (dbFile != null && dbFile.canWrite()) {
                dbFile.delete();
            }
        }
    }

    public synchronized boolean dropTables(SQLiteDatabase db) {
        try {
            // Only the two task tables are listed, so t_layout survives upgrades.
            String[] tables = new String[]{TABLE_TASK, TABLE_MY_TASK};
            for (String tab : tables) {
                db.execSQL("DROP TABLE IF EXISTS " + tab, new String[]{});
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        int count = 0;
        // Stops on the first successful open or after MAX_RETRY attempts; returns null when all
        // fail, so callers must check.
        while (db == null && count < MAX_RETRY) {
            count++;
            try {
                db = super.getReadableDatabase();
            } catch (Throwable e) {
                LogUtils.warn("[Database] Try to get db(count: %d).", count);
                if (count == MAX_RETRY) {
                    LogUtils.error("[Database] Failed to get db.");
                }
                try {
                    // The pause also follows the last failed attempt, before the loop exits; an
                    // interrupt is printed and the retries continue.
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return db;

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        int count = 0;

        while (db == null && count < MAX_RETRY) {
            count++;
            try {
                db = super.getWritableDatabase();
            } catch (Throwable e) {
                LogUtils.warn("[Database] Try to get db(count: %d).", count);
                if (count == MAX_RETRY) {
                    LogUtils.error("[Database] Failed to get db.");
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Reaching here with null means all five attempts failed.
        if (db == null) {
            LogUtils.warn("[Database] db error delay error record 1min.");
        }
        return db;
    }

}
