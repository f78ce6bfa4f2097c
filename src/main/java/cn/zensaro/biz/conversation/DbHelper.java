/*
 * Runs SQL against the IM library's SQLite database, which it reaches through the current
 * DbSession on every call. The Task-returning forms run the statement on the calling thread before
 * they return, so a continuation chained on them always sees finished work. runInTransaction wraps
 * a caller's work in one transaction and turns a JMessageException into a failed Task.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.zensaro.common.task.Task;
import cn.zensaro.data.db.DbSession;

/**
 * SQL on the IM library's database (DbSession). The "async" forms do the work at once and give
 * its result as a finished Task.
 */
final class DbHelper {

    interface DbTransaction {
        Object execInTransaction(DbSession session) throws JMessageException;
    }

    /**
     * The database is looked up on each call, so each helper uses whatever database the current
     * session holds at that moment.
     */
    private static SQLiteDatabase db() {
        return DbSession.current().database();
    }

    static Cursor rawQuery(String sql, String[] args) {
        return db().rawQuery(sql, args);
    }

    static Task<Cursor> rawQueryAsync(String sql, String[] args) {
        return Task.forResult(rawQuery(sql, args));
    }

    static void execSql(String sql) {
        db().execSQL(sql);
    }

    static Cursor query(String table, String[] columns, String selection, String[] args, String orderBy, String limit) {
        return db().query(table, columns, selection, args, null, null, orderBy, limit);
    }

    static boolean update(String table, ContentValues values, String selection, String[] args) {
        // Gives true when at least one row changed and false when none matched.
        return db().update(table, values, selection, args) > 0;
    }

    static Task<Boolean> updateAsync(String table, ContentValues values, String selection, String[] args) {
        return Task.forResult(update(table, values, selection, args));
    }

    static long insert(String table, ContentValues values, int conflictAlgorithm) {
        // Returns the new row id, or -1 when the insert fails, as
        // SQLiteDatabase.insertWithOnConflict does.
        return db().insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    static Task<Long> insertAsync(String table, ContentValues values) {
        return Task.forResult(insert(table, values, SQLiteDatabase.CONFLICT_NONE));
    }

    static Task<Boolean> deleteAsync(String table, String selection, String[] args) {
        return Task.forResult(db().delete(table, selection, args) > 0);
    }

    static <T> Task<T> runInTransaction(DbTransaction transaction) {
        DbSession session = DbSession.current();
        // endTransaction in the finally block always runs, and it commits only if
        // setTransactionSuccessful was reached. A JMessageException skips that call, so the work
        // is rolled back. Any other runtime exception also rolls back and then propagates. On
        // success the Task's result is null; whatever the work returns is not passed on.
        session.database().beginTransaction();
        try {
            transaction.execInTransaction(session);
            session.database().setTransactionSuccessful();
            return Task.forResult(null);
        } catch (JMessageException e) {
            return Task.forError(e);
        } finally {
            session.database().endTransaction();
        }
    }
}
