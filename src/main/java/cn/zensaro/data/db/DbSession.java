package cn.zensaro.data.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The IM library's open database. No database is opened here: the IM stand-in keeps its records
 * in memory, and the IM library's tables (their names are in hidden string tables) are not made.
 */
public class DbSession {
    /**
     * Static, so the process holds at most one current session.
     */
    private static DbSession current;
    private final SQLiteDatabase database;

    public DbSession(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Throws rather than returning null, so callers fail at once when no session is set.
     */
    public static DbSession current() {
        if (current == null) {
            throw new IllegalStateException("the IM library's database is not open");
        }
        return current;
    }

    public SQLiteDatabase database() {
        return database;
    }
}
