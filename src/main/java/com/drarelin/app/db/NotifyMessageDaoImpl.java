/*
 * Implements NotifyMessageDao over a RoomDatabase. The constructor prepares one insertion adapter
 * and one deletion adapter with their SQL and binding rules, and insert and delete run those
 * adapters inside a transaction. The two queries acquire a pooled statement, read each cursor row
 * into a new NotifyMessageBean, and release both cursor and statement. Rows map by column name:
 * date to setDate and content to setContent.
 */
package com.drarelin.app.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.drarelin.app.bean.NotifyMessageBean;

import java.util.ArrayList;
import java.util.List;

public class NotifyMessageDaoImpl implements NotifyMessageDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfNotifyMessageBean;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotifyMessageBean;

    public NotifyMessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Statement placeholders are 1-based: position 1 gets the date, position 2 the content.
        this.__insertionAdapterOfNotifyMessageBean = new EntityInsertionAdapter<NotifyMessageBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notify_message`(`date`,`content`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotifyMessageBean value) {
                stmt.bindLong(1, value.getDate());
                // A null content is bound as SQL NULL, which the nullable content column accepts.
                if (value.getContent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContent());
                }
            }
        };
        this.__deletionAdapterOfNotifyMessageBean = new EntityDeletionOrUpdateAdapter<NotifyMessageBean>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notify_message` WHERE `date` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotifyMessageBean value) {
                // Only the primary key is bound, so a delete matches on date alone and ignores
                // content; a bean whose date matches no row deletes nothing.
                stmt.bindLong(1, value.getDate());
            }
        };
    }

    @Override
    public void insert(NotifyMessageBean notifyMessageBean) {
        // The transaction makes the insert all or nothing; without setTransactionSuccessful,
        // endTransaction rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfNotifyMessageBean.insert(notifyMessageBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(NotifyMessageBean notifyMessageBean) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows removed, 0 or 1 here since date is the key.
            _total += __deletionAdapterOfNotifyMessageBean.handle(notifyMessageBean);
            __db.setTransactionSuccessful();
            // Returned after marking success; the finally block still ends the transaction before
            // the value reaches the caller.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<NotifyMessageBean> queryAll() {
        final String _sql = "SELECT * FROM notify_message ORDER BY date DESC";
        // Acquired from Room's statement pool with 0 arguments and released in the finally block
        // so it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            // Sized to the row count up front; an empty table gives an empty list, never null.
            final List<NotifyMessageBean> _result = new ArrayList<NotifyMessageBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotifyMessageBean _item;
                _item = new NotifyMessageBean();
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, on success or on an
            // exception.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NotifyMessageBean> queryLatest(int count) {
        final String _sql = "SELECT * FROM notify_message ORDER BY date DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // count is bound as a long at placeholder 1; for example, count 5 on a table of 12 rows
        // returns the 5 with the largest dates.
        _statement.bindLong(_argIndex, count);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final List<NotifyMessageBean> _result = new ArrayList<NotifyMessageBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotifyMessageBean _item;
                _item = new NotifyMessageBean();
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
