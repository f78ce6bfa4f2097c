/*
 * Maps conversation objects to rows of one SQLite table through DbHelper, and maps the rows back.
 * Rows are keyed by type and target id, plus the target app key for single chats.
 * buildKeySelection and buildSelectionArgs produce the matching WHERE clause and arguments that
 * every keyed read, update and delete here relies on. getOrCreateConversation looks a conversation
 * up in ConversationManager under a shared lock. When it is absent, the method builds it, fills
 * its title and avatar through resolveDisplayName, and then inserts or updates its row, either
 * synchronously or through a chain of Task continuations. Reads turn cursors into entities via
 * fromCursor, which applies the same title rules again, and each cursor helper closes the cursor
 * it is handed. Column names, SQL pieces, config keys and log text all come from the STRINGS table
 * filled by the static initializer, which Java runs before any method of the class.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;
import cn.zensaro.common.log.Logger;
import cn.zensaro.support.report.EventReporter;
import cn.zensaro.core.config.DefaultAppKeyProvider;
import cn.zensaro.biz.ConfigRefresher;
import cn.zensaro.biz.cache.CacheManager;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.SessionManager;
import cn.zensaro.biz.db.table.ConversationIdHelper;
import cn.zensaro.biz.model.ChatRoomConversation;
import cn.zensaro.biz.model.ConversationEntity;
import cn.zensaro.biz.model.GroupEntity;
import cn.zensaro.biz.model.MessageEntity;
import cn.zensaro.biz.util.ConfigChecker;
import cn.zensaro.biz.util.SelectionBuilder;

import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话表的增删改查，覆盖单聊、群组及聊天室会话。
 *
 * <p>提供会话的同步/异步持久化、会话列表查询、未读数读取，
 * 以及与 {@link DbHelper} 的底层交互。群聊会话会从
 * {@link GroupCache} 恢复展示名称与头像。</p>
 *
 */
public final class ConversationStore {

    /**
     * Single monitor for the whole class, taken only by getOrCreateConversation, so that one
     * call's cache lookup, creation and row write finish before another call begins its lookup.
     */
    private static final Object lock = new Object();

    /**
     * Counts rows matching an optional WHERE clause. An empty or null selection runs the base
     * count SQL unfiltered; otherwise STRINGS[45] joins the base SQL to the clause. args must
     * supply one value per placeholder, in order. readCount closes the cursor and yields 0 when
     * the query returns no rows.
     */
    public static int countConversations(String selection, String[] args) {
        String sql = LOAD_COUNT_SQL;
        if (!TextUtils.isEmpty(selection)) {
            sql = sql + STRINGS[45] + selection;
        }
        Cursor cursor = DbHelper.rawQuery(sql, args);
        return readCount(cursor);
    }

    /**
     * Builds the full column set used when a new conversation's row is inserted or rewritten by
     * id. Both the type and the latest content type are stored as their toString text, which
     * fromCursor later turns back with valueOf.
     */
    private static ContentValues toContentValues(ConversationEntity conversation) {
        ContentValues values = new ContentValues();
        values.put(COL_CONV_ID, conversation.getId());
        values.put(COL_TYPE, conversation.getType().toString());
        values.put(COL_TARGET_ID, conversation.getTargetId());
        values.put(COL_UNREAD_MSG_COUNT, conversation.getUnReadMsgCnt());
        values.put(COL_CACHE_KEY, conversation.getCacheKey());
        values.put(COL_TITLE, conversation.getTitle());
        values.put(COL_TARGET_APP_KEY, conversation.getTargetAppKey());
        values.put(COL_LAST_MODIFIED, conversation.getLastModified());
        values.put(COL_EXTRA, conversation.getExtra());

        // The avatar column is put only when a file object is present and exists on disk at this
        // moment. Otherwise the column is left out of the values, so an insert leaves it at its
        // default and an update keeps the old path.
        File avatarFile = conversation.getAvatarFile();
        if (null != avatarFile) {
            if (avatarFile.exists()) {
                values.put(COL_AVATAR_PATH, avatarFile.getAbsolutePath());
            }
        }

        // The cast requires the latest message to be a MessageEntity instance.
        MessageEntity latestMessage = (MessageEntity)conversation.getLatestMessage();
        if (null != latestMessage) {
            values.put(COL_LATEST_TYPE, latestMessage.getContentType().toString());
            // Only text messages keep their text in this path. Any other content type stores its
            // type name with an empty text, for example an image message stores its type and "".
            if (latestMessage.getContentType().compareTo(ContentType.text) == 0) {
                TextContent textContent = (TextContent)latestMessage.getContent();
                values.put(COL_LATEST_TEXT, textContent.getText());
            } else {
                values.put(COL_LATEST_TEXT, "");
            }
            values.put(COL_LATEST_TIME, latestMessage.getCreateTime());
        } else {
            values.put(COL_LATEST_TYPE, ContentType.text.toString());
            values.put(COL_LATEST_TEXT, "");
            values.put(COL_LATEST_TIME, conversation.getLastMsgDate());
        }
        return values;
    }

    /**
     * Asynchronous partial update of the one row chosen by the conversation key; only the columns
     * in values change. It returns an already completed false, without touching the database, when
     * the config check on STRINGS[15] fails or targetId is null. Otherwise the Task comes from
     * DbHelper.updateAsync.
     */
    public static Task<Boolean> updateConversationValues(ConversationType type, String targetId, String targetAppKey,
                                                         ContentValues values) {
        if (!ConfigChecker.isEnabled(STRINGS[15])) {
            return Task.forResult(false);
        }
        if (null == targetId) {
            Logger.warn(TAG, STRINGS[17] + type + STRINGS[14] + targetId);
            return Task.forResult(false);
        } else {
            String selection = buildKeySelection(type);
            String[] selectionArgs = buildSelectionArgs(type, targetId, targetAppKey);
            return DbHelper.updateAsync(TABLE_NAME, values, selection, selectionArgs);
        }
    }

    /**
     * Unlike toContentValues, prompt messages also keep their text here, and other non-text types
     * store "". A null message resets the type to text and clears the text. No time column is put
     * in that case, so the stored latest time stays as it was.
     */
    public static Task<Boolean> updateLatestMessage(ConversationType type, String targetId, String targetAppKey,
                                                    Message message) {
        ContentValues values = new ContentValues();
        if (null != message) {
            values.put(COL_LATEST_TYPE, message.getContentType().toString());
            String msgText = "";
            if (ContentType.text == message.getContentType()) {
                msgText = ((TextContent)message.getContent()).getText();
            } else if (ContentType.prompt == message.getContentType()) {
                msgText = ((PromptContent)message.getContent()).getPromptText();
            }
            values.put(COL_LATEST_TEXT, msgText);
            values.put(COL_LATEST_TIME, message.getCreateTime());
        } else {
            values.put(COL_LATEST_TYPE, ContentType.text.toString());
            values.put(COL_LATEST_TEXT, "");
        }
        return updateConversationValues(type, targetId, targetAppKey, values);
    }

    /**
     * Lookup that creates a missing conversation with the current time as its last message date,
     * no explicit title, and the asynchronous write path.
     */
    public static ConversationEntity getConversation(ConversationType type, String targetId, String targetAppKey) {
        return getOrCreateConversation(type, targetId, targetAppKey, null,
                ConfigChecker.getNowMillis(), true);
    }

    /**
     * Returns null when the state check on STRINGS[49] fails, when type is null or targetId is
     * empty, or when a group or chat room id is not a decimal long ("123" passes, "g123" fails). A
     * conversation found in ConversationManager is returned as it is, with no database work.
     * asyncUpdate chooses whether the new row is written through Task continuations or before the
     * method returns.
     */
    public static ConversationEntity getOrCreateConversation(ConversationType type, String targetId,
                                                             String targetAppKey, String title, long lastMsgDate, boolean asyncUpdate) {
        if (!ConfigChecker.checkState(STRINGS[49])) {
            return null;
        }
        if (null == type || TextUtils.isEmpty(targetId)) {
            Logger.info(TAG, STRINGS[51] + type + STRINGS[42] + targetId);
            return null;
        }
        if (type == ConversationType.group || type == ConversationType.chatroom) {
            try {
                Long.parseLong(targetId);
            } catch (NumberFormatException e) {
                Logger.error(TAG, STRINGS[52], e);
                return null;
            }
        }
        // An empty app key on a single chat is replaced by the default app key before the cache
        // lookup. The cache key, hash id and row key then all use that value, which is the same
        // one fromCursor substitutes for rows lacking a key.
        if (ConversationType.single == type && TextUtils.isEmpty(targetAppKey)) {
            targetAppKey = DefaultAppKeyProvider.getAppKey();
        }
        synchronized (lock) {
            ConversationEntity conversation = ConversationManager.getInstance()
                    .getConversation(type, targetId, targetAppKey);
            if (null == conversation) {
                if (type == ConversationType.single || type == ConversationType.group) {
                    conversation = new ConversationEntity();
                    conversation.setType(type);
                    conversation.setTargetId(targetId);
                    conversation.setLastMsgDate(lastMsgDate);
                    conversation.setTargetAppKey(targetAppKey);
                    // cacheKey and hashId come from identical buildConversationId calls on the
                    // target id and app key; they differ only in the prefix (PREFIX versus
                    // STRINGS[27]). fromCursor recomputes the hash id the same way, so both sides
                    // must keep the same formula.
                    String cacheKey = buildConversationId(conversation.getTargetId(), conversation.getTargetAppKey());
                    String hashId = buildConversationId(conversation.getTargetId(), conversation.getTargetAppKey());
                    conversation.setCacheKey(PREFIX + cacheKey);
                    conversation.setHashId(STRINGS[27] + hashId);
                    Logger.debug(TAG, STRINGS[56] + conversation.getConversationKey());
                    // Two statements run synchronously under the lock before the row is written:
                    // one assembled from SQL_PREFIX, the cache key and STRINGS[55], and one built
                    // by ConversationIdHelper from the conversation key.
                    String cacheSql = SQL_PREFIX + conversation.getCacheKey() + STRINGS[55];
                    DbHelper.execSql(cacheSql);
                    String keySql = ConversationIdHelper.toReference(conversation.getConversationKey());
                    DbHelper.execSql(keySql);
                } else if (type == ConversationType.chatroom) {
                    conversation = new ChatRoomConversation();
                    conversation.setType(type);
                    conversation.setTargetId(targetId);
                    conversation.setLastMsgDate(lastMsgDate);
                }

                // The title and avatar are resolved before toContentValues runs, so the inserted
                // row already carries them.
                resolveDisplayName(conversation, title);
                if (asyncUpdate) {
                    // The values are captured now, and the continuation below writes that snapshot
                    // even if the entity changes before the chain reaches it.
                    ContentValues values = toContentValues(conversation);
                    ConversationType convType = conversation.getType();
                    String convTargetId = conversation.getTargetId();
                    String convTargetAppKey = conversation.getTargetAppKey();
                    Task task;
                    // When the config check fails, the chain starts from false, which makes the
                    // final step insert rather than update.
                    if (!ConfigChecker.isEnabled(STRINGS[60])) {
                        task = Task.forResult(false);
                    } else if (null != convType && null != convTargetId) {
                        String sqlKeySelection = buildKeySelection(convType);
                        String[] keySelectionArgs = buildSelectionArgs(convType, convTargetId, convTargetAppKey);
                        String countSql = LOAD_COUNT_SQL;
                        if (!TextUtils.isEmpty(sqlKeySelection)) {
                            countSql = countSql + STRINGS[45] + sqlKeySelection;
                        }
                        // First continuation: turns the count cursor into "row exists". It keeps
                        // the count from the last row read and closes the cursor on every branch.
                        // A null task or an empty cursor gives false.
                        task = DbHelper.rawQueryAsync(countSql, keySelectionArgs)
                                .continueWith(new Continuation() {
                                    @Override
                                    public Object then(Task task) throws Exception {
                                        long count = 0;
                                        if (null == task) {
                                            return count > 0;
                                        }
                                        Cursor cursor = (Cursor)task.getResult();
                                        if (null != cursor && cursor.getCount() > 0) {
                                            try {
                                                while (cursor.moveToNext()) {
                                                    count = cursor.getLong(cursor.getColumnIndex(COL_COUNT));
                                                }
                                            } finally {
                                                cursor.close();
                                            }
                                        } else if (null != cursor) {
                                            cursor.close();
                                        }
                                        return count > 0;
                                    }
                                })
                                .continueWith(new Continuation() {
                                    @Override
                                    public Object then(Task task) throws Exception {
                                        // Normalises the previous step's result, so that any
                                        // result that is not a Boolean becomes false.
                                        if (null != task && task.getResult() instanceof Boolean) {
                                            return ((Boolean)task.getResult()).booleanValue();
                                        }
                                        return false;
                                    }
                                });
                    } else {
                        Logger.warn(TAG, STRINGS[53] + convType + STRINGS[42] + convTargetId
                                + STRINGS[41] + convTargetAppKey);
                        task = Task.forResult(false);
                    }
                    // Final copy, because the anonymous continuation can only capture effectively
                    // final locals and conversation is reassigned above.
                    final ConversationEntity created = conversation;
                    task.onComplete(new Continuation() {
                        @Override
                        public Object then(Task task) throws Exception {
                            if (null == task) {
                                return false;
                            } else {
                                Boolean exists = (Boolean)task.getResult();
                                Object upsertResult;
                                // An existing row is updated through the STRINGS[50] selection,
                                // with the conversation id as its only argument. A missing row is
                                // inserted with CONFLICT_IGNORE, so an insert that collides with a
                                // unique constraint leaves the stored row untouched.
                                if (exists) {
                                    upsertResult = DbHelper.updateAsync(TABLE_NAME, values, STRINGS[50],
                                            new String[]{created.getId()});
                                } else {
                                    upsertResult = DbHelper.insert(TABLE_NAME, values,
                                            SQLiteDatabase.CONFLICT_IGNORE);
                                }
                                return upsertResult;
                            }
                        }
                    });
                } else {
                    // Synchronous path with the same exists-then-update-or-insert rule. It uses
                    // countConversations, so every database step, including the write, is done
                    // before the conversation is returned.
                    ContentValues values = toContentValues(conversation);
                    ConversationType convType = conversation.getType();
                    String convTargetId = conversation.getTargetId();
                    String convTargetAppKey = conversation.getTargetAppKey();
                    boolean exists = false;
                    if (!ConfigChecker.isEnabled(STRINGS[59])) {
                        exists = false;
                    } else if (null != convType && null != convTargetId) {
                        String sqlKeySelection = buildKeySelection(convType);
                        String[] keySelectionArgs = buildSelectionArgs(convType, convTargetId, convTargetAppKey);
                        exists = countConversations(sqlKeySelection, keySelectionArgs) > 0;
                    } else {
                        Logger.warn(TAG, STRINGS[57] + convType + STRINGS[42] + convTargetId
                                + STRINGS[41] + convTargetAppKey);
                        exists = false;
                    }
                    if (exists) {
                        DbHelper.update(TABLE_NAME, values, STRINGS[50],
                                new String[]{conversation.getId()});
                    } else {
                        DbHelper.insert(TABLE_NAME, values, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            // The conversation is null only when its type matched none of the creation branches; a
            // cache hit skips creation and is returned directly.
            return conversation;
        }
    }

    /**
     * Builds the key clause from column names via SelectionBuilder. Group and chat room rows are
     * keyed by type and target id only, and single chats also by app key. The column order here
     * must match the value order in buildSelectionArgs.
     */
    private static String buildKeySelection(ConversationType type) {
        String[] selectionKeys;
        if (ConversationType.group == type || ConversationType.chatroom == type) {
            selectionKeys = new String[]{COL_TYPE, COL_TARGET_ID};
        } else {
            selectionKeys = new String[]{COL_TYPE, COL_TARGET_ID, COL_TARGET_APP_KEY};
        }
        return SelectionBuilder.build(selectionKeys);
    }

    /**
     * For a group with id "123" and app key "k", the result is the type's string and "123"; the
     * app key is dropped. For a single chat, all three values are returned, and a null app key
     * stays null in the array.
     */
    private static String[] buildSelectionArgs(ConversationType type, String targetId, String targetAppKey) {
        if (ConversationType.group == type || ConversationType.chatroom == type) {
            return new String[]{type.toString(), targetId};
        }
        return new String[]{type.toString(), targetId, targetAppKey};
    }

    /**
     * Hashes the plain concatenation of target id and app key, then passes the hash through
     * Math.abs. For example, "a" and "b" give "ab", whose String hashCode is 97*31+98 = 3105, so
     * the id is "3105". A null app key is appended as the text "null" by Java string
     * concatenation.
     */
    public static String buildConversationId(String targetId, String targetAppKey) {
        Logger.debug(TAG, STRINGS[34] + targetId + STRINGS[33] + targetAppKey);
        int key = (targetId + targetAppKey).hashCode();
        key = Math.abs(key);
        Logger.debug(TAG, STRINGS[32] + String.valueOf(key));
        return String.valueOf(key);
    }

    /**
     * Collects the cache key column of every row, with no filter and no ordering. readColumnValues
     * closes the cursor, and an empty table gives an empty list.
     */
    public static List<String> getConversationIds() {
        Cursor cursor = DbHelper.query(TABLE_NAME, new String[]{}, null, null, null, null);
        return readColumnValues(cursor);
    }

    private static List<String> readColumnValues(Cursor cursor) {
        List<String> total = new ArrayList<String>();
        if (null != cursor && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    String cacheKey = cursor.getString(cursor.getColumnIndex(COL_CACHE_KEY));
                    total.add(cacheKey);
                }
            } finally {
                cursor.close();
            }
        } else if (null != cursor) {
            cursor.close();
        }
        return total;
    }

    /**
     * Appends one entity per row to the caller's list and returns that same list. The cast to T is
     * unchecked because of erasure, so the list gets whatever class fromCursor builds for each
     * row.
     */
    private static <T extends Conversation> List<T> fillConversations(Cursor cursor, List<T> total) {
        if (null != cursor && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    total.add((T) fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        } else if (null != cursor) {
            cursor.close();
        }
        return total;
    }

    /**
     * Loads every row, ordered by STRINGS[31], into the caller's list. Elements already in the
     * list are kept, and the new ones follow them.
     */
    public static <T extends Conversation> List<T> loadConversations(List<T> total) {
        Cursor cursor = DbHelper.query(TABLE_NAME, null, null, null,
                STRINGS[31], null);
        return fillConversations(cursor, total);
    }

    /**
     * Sets the title by type. For a single chat with a cached user, the order is the explicit
     * title, then the note name, then the nickname, then the target id; without a cached user it
     * is the title, then the target id. For a group, an explicit title wins, then a non-empty
     * group name. If the group is not cached, the target id is used; if it is cached with an empty
     * name, getNameOrDefault is called with the empty title. A chat room uses the title or else
     * its target id.
     */
    private static void resolveDisplayName(ConversationEntity conversation, String title) {
        ConversationType type = conversation.getType();
        String targetId = conversation.getTargetId();
        String targetAppKey = conversation.getTargetAppKey();
        File avatarFile = null;
        if (ConversationType.single == type) {
            UserInfo userInfo = CacheManager.getInstance().getUserInfo(targetId, targetAppKey);
            if (userInfo != null) {
                avatarFile = userInfo.getAvatarFile();
                if (!TextUtils.isEmpty(title)) {
                    Logger.debug(TAG, STRINGS[9] + title);
                    conversation.setTitle(title);
                } else if (!TextUtils.isEmpty(userInfo.getNotename())) {
                    Logger.debug(TAG, STRINGS[8] + userInfo.getNotename());
                    conversation.setTitle(userInfo.getNotename());
                } else if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    Logger.debug(TAG, STRINGS[12] + userInfo.getNickname());
                    conversation.setTitle(userInfo.getNickname());
                } else {
                    Logger.debug(TAG, STRINGS[10]);
                    conversation.setTitle(targetId);
                }
            } else {
                if (!TextUtils.isEmpty(title)) {
                    Logger.debug(TAG, STRINGS[9] + title);
                    conversation.setTitle(title);
                } else {
                    Logger.debug(TAG, STRINGS[4]);
                    conversation.setTitle(targetId);
                }
            }
        } else if (ConversationType.group == type) {
            // Parsing throws NumberFormatException for a non-numeric id. getOrCreateConversation
            // checks the id before creation, but rows read by fromCursor are not checked before
            // reaching this call.
            long groupID = Long.parseLong(conversation.getTargetId());
            GroupEntity group = GroupCache.getInstance().getGroup(groupID);
            if (null != group) {
                avatarFile = group.getAvatarFile();
            }
            if (TextUtils.isEmpty(title)) {
                if (null != group && !TextUtils.isEmpty(group.getGroupName())) {
                    Logger.debug(TAG, STRINGS[7] + group.getGroupName());
                    conversation.setTitle(String.valueOf(group.getGroupName()));
                } else if (null == group) {
                    Logger.debug(TAG, STRINGS[5]);
                    conversation.setTitle(targetId);
                } else {
                    Logger.debug(TAG, STRINGS[13]);
                    conversation.setTitle(group.getNameOrDefault(title));
                }
            } else {
                Logger.debug(TAG, STRINGS[9] + title);
                conversation.setTitle(title);
            }
        } else if (ConversationType.chatroom == type) {
            if (TextUtils.isEmpty(title)) {
                conversation.setTitle(targetId);
            } else {
                Logger.debug(TAG, STRINGS[9] + title);
                conversation.setTitle(title);
            }
        }
        // The avatar path is taken only from a cached user or group whose file exists now, so chat
        // rooms never get one here.
        if (null != avatarFile) {
            if (avatarFile.exists()) {
                Logger.debug(TAG, STRINGS[6] + avatarFile.getAbsolutePath());
                conversation.setAvatarPath(avatarFile.getAbsolutePath());
            }
        }
    }

    /**
     * Synchronous update of the extra column alone. It returns the result of
     * updateConversationValuesSync, which is false when the config check fails or targetId is
     * null.
     */
    public static boolean updateExtra(ConversationType type, String targetId, String targetAppKey, String extra) {
        ContentValues values = new ContentValues();
        values.put(COL_EXTRA, extra);
        return updateConversationValuesSync(type, targetId, targetAppKey, values);
    }

    /**
     * Reads the unread count of the keyed row. When no row matches, readUnreadCount returns 0.
     */
    public static int getUnreadCount(ConversationType type, String targetId, String targetAppKey) {
        Cursor cursor = DbHelper.query(TABLE_NAME, new String[]{}, buildKeySelection(type),
                buildSelectionArgs(type, targetId, targetAppKey), null, null);
        return readUnreadCount(cursor);
    }

    public static Task<Boolean> updateAvatarPath(ConversationType type, String targetId, String targetAppKey,
                                                 String avatarPath) {
        ContentValues values = new ContentValues();
        values.put(COL_AVATAR_PATH, avatarPath);
        return updateConversationValues(type, targetId, targetAppKey, values);
    }

    /**
     * Builds an entity from the cursor's current row without moving the cursor; the callers own
     * the iteration and the closing.
     */
    private static ConversationEntity fromCursor(Cursor cursor) {
        if (null == cursor) {
            return null;
        }
        String targetId = cursor.getString(cursor.getColumnIndex(COL_TARGET_ID));
        // valueOf needs the stored type text to name an existing ConversationType, which
        // toContentValues ensures for rows written here.
        ConversationType type = ConversationType.valueOf(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        ConversationEntity conversation = null;
        // Only chat rooms read their title from the row. Single and group titles start as null, so
        // resolveDisplayName rebuilds them from the user and group caches on every load, and their
        // stored title column does not affect the result.
        String title = null;
        if (type == ConversationType.single || type == ConversationType.group) {
            conversation = new ConversationEntity();
        } else if (type == ConversationType.chatroom) {
            conversation = new ChatRoomConversation();
            title = cursor.getString(cursor.getColumnIndex(COL_TITLE));
        }
        conversation.setId(cursor.getString(cursor.getColumnIndex(COL_CONV_ID)));
        conversation.setTargetId(targetId);
        conversation.setType(type);
        conversation.setLatestContentType(ContentType.valueOf(cursor.getString(cursor.getColumnIndex(COL_LATEST_TYPE))));
        String latestText = cursor.getString(cursor.getColumnIndex(COL_LATEST_TEXT));
        conversation.setLatestText(latestText);
        conversation.setLastMsgDate(cursor.getLong(cursor.getColumnIndex(COL_LATEST_TIME)));
        conversation.setUnReadMsgCnt(cursor.getInt(cursor.getColumnIndex(COL_UNREAD_MSG_COUNT)));
        conversation.setCacheKey(cursor.getString(cursor.getColumnIndex(COL_CACHE_KEY)));
        conversation.setExtra(cursor.getString(cursor.getColumnIndex(COL_EXTRA)));

        String targetAppKey = cursor.getString(cursor.getColumnIndex(COL_TARGET_APP_KEY));
        // A single chat row with no app key gets the default key in memory. When STRINGS[22] is
        // enabled, the row is also repaired through an asynchronous update that this method does
        // not wait for.
        if (TextUtils.isEmpty(targetAppKey) && type == ConversationType.single) {
            conversation.setTargetAppKey(DefaultAppKeyProvider.getAppKey());
            if (ConfigChecker.isEnabled(STRINGS[22])) {
                if (targetId != null) {
                    // store the default app key on this conversation's row, not on rows of other app keys
                    ContentValues values = new ContentValues();
                    values.put(COL_TARGET_APP_KEY, DefaultAppKeyProvider.getAppKey());
                    String selection = SelectionBuilder.build(new String[]{COL_TYPE, COL_TARGET_ID})
                            + " AND IFNULL(" + COL_TARGET_APP_KEY + ", '') = ''";
                    DbHelper.updateAsync(TABLE_NAME, values, selection, new String[]{type.toString(), targetId});
                } else {
                    Logger.warn(TAG, STRINGS[28]);
                    Task.forResult(false);
                }
            } else {
                Task.forResult(false);
            }
        } else {
            conversation.setTargetAppKey(targetAppKey);
        }
        resolveDisplayName(conversation, title);
        // The hash id is recomputed from the final app key, so a repaired single chat hashes with
        // the default key, the same as a newly created one.
        String hashId = buildConversationId(conversation.getTargetId(), conversation.getTargetAppKey());
        conversation.setHashId(STRINGS[27] + hashId);
        conversation.setLastModified(cursor.getLong(cursor.getColumnIndex(COL_LAST_MODIFIED)));
        Logger.debug(TAG, STRINGS[26] + conversation.getConversationKey());
        Logger.debug(TAG, STRINGS[30] + conversation);
        return conversation;
    }

    /**
     * Blocking counterpart of updateConversationValues, with the same guards. It logs the values
     * and returns DbHelper.update's boolean directly.
     */
    public static boolean updateConversationValuesSync(ConversationType type, String targetId, String targetAppKey,
                                                       ContentValues values) {
        if (!ConfigChecker.isEnabled(STRINGS[39])) {
            return false;
        }
        if (null == targetId) {
            Logger.warn(TAG, STRINGS[37] + type + STRINGS[14] + targetId);
            return false;
        } else {
            Logger.debug(TAG, STRINGS[38] + values);
            String selection = buildKeySelection(type);
            String[] selectionArgs = buildSelectionArgs(type, targetId, targetAppKey);
            return DbHelper.update(TABLE_NAME, values, selection, selectionArgs);
        }
    }

    /**
     * Keeps the unread count of the last row read. With the key selection, at most one row is
     * expected, and an empty or null cursor gives 0.
     */
    private static int readUnreadCount(Cursor cursor) {
        int total = 0;
        if (null != cursor && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    total = cursor.getInt(cursor.getColumnIndex(COL_UNREAD_MSG_COUNT));
                }
            } finally {
                cursor.close();
            }
        } else if (null != cursor) {
            cursor.close();
        }
        return total;
    }

    /**
     * Zeroes the unread count of the stored row only; no in-memory conversation is changed here.
     */
    public static Task<Boolean> clearUnreadCount(ConversationType type, String targetId, String targetAppKey) {
        ContentValues values = new ContentValues();
        values.put(COL_UNREAD_MSG_COUNT, 0);
        return updateConversationValues(type, targetId, targetAppKey, values);
    }

    /**
     * Writes the title column of the row. Note that fromCursor ignores this column for single and
     * group chats.
     */
    public static Task<Boolean> updateTitle(ConversationType type, String targetId, String targetAppKey, String title) {
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, title);
        return updateConversationValues(type, targetId, targetAppKey, values);
    }

    /**
     * Deletes the keyed row asynchronously. A null type or target id returns an already completed
     * false and deletes nothing.
     */
    public static Task<Boolean> deleteConversation(final ConversationType type, final String targetId,
                                                   final String targetAppKey, final String avatarPath) {
        if (null == type || null == targetId) {
            Logger.warn(TAG, STRINGS[47] + type + STRINGS[14] + targetId + STRINGS[48] +
                    targetAppKey);
            return Task.forResult(false);
        } else {
            String selection = buildKeySelection(type);
            String[] selectionArgs = buildSelectionArgs(type, targetId, targetAppKey);
            return DbHelper.deleteAsync(TABLE_NAME, selection, selectionArgs).continueWith(new Continuation() {
                @Override
                public Object then(Task task) throws Exception {
                    // Counts as success only when the delete task's result is Boolean.TRUE; a null
                    // or any other result is treated as failure.
                    boolean result = Boolean.TRUE.equals(task.getResult());
                    if (result) {
                        // The session report and the conversation event are sent only after a
                        // successful delete and only when avatarPath is non-null. The event
                        // carries the current uid, the type, the target id and the app key.
                        if (null != avatarPath) {
                            ChatSessionReporter.reportSession(avatarPath);
                            EventReporter.report(ConfigRefresher.CONVERSATION_EVENT,
                                    String.valueOf(SessionManager.getUid()), type.toString(), targetId, targetAppKey);
                        }
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Reads only the first row; any further rows are ignored. It returns null for a null or empty
     * cursor and closes the cursor in both cases.
     */
    private static ConversationEntity fromFirstRow(Cursor cursor) {
        ConversationEntity conversation = null;
        if (null != cursor && cursor.getCount() > 0) {
            try {
                if (cursor.moveToFirst()) {
                    conversation = fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        } else if (null != cursor) {
            cursor.close();
        }
        return conversation;
    }

    /**
     * Queries the database only, never ConversationManager. It returns null when type or targetId
     * is null or when the STRINGS[44] check fails. With several matching rows, the first in
     * STRINGS[31] order wins.
     */
    public static ConversationEntity findConversation(ConversationType type, String targetId, String targetAppKey) {
        if (null == type || null == targetId) {
            Logger.warn(TAG, STRINGS[43] + type + STRINGS[42] + targetId + STRINGS[41] +
                    targetAppKey);
            return null;
        } else {
            String selection = buildKeySelection(type);
            String[] selectionArgs = buildSelectionArgs(type, targetId, targetAppKey);
            if (!ConfigChecker.isEnabled(STRINGS[44])) {
                return null;
            } else {
                Cursor cursor = DbHelper.query(TABLE_NAME, null, selection, selectionArgs,
                        STRINGS[31], null);
                return fromFirstRow(cursor);
            }
        }
    }

    /**
     * Returns the count column from the last row read, for example 7 when a count query yields the
     * single row 7. A null or empty cursor gives 0. The cursor is closed before the total is
     * logged.
     */
    static int readCount(Cursor cursor) {
        int total = 0;
        if (null != cursor && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    total = cursor.getInt(cursor.getColumnIndex(COL_COUNT));
                }
            } finally {
                cursor.close();
            }
        } else if (null != cursor) {
            cursor.close();
        }
        Logger.debug(TAG, STRINGS[35] + total);
        return total;
    }

    /**
     * Shared table read by fixed index throughout the class, for SQL pieces, column names, config
     * keys and log text. The named constants below are aliases of some of its slots.
     */
    private static final String[] STRINGS;

    // values taken from the string table
    private static final String TABLE_NAME;
    private static final String TAG;
    private static final String PREFIX;
    private static final String LOAD_COUNT_SQL;
    private static final String COL_CONV_ID;
    private static final String COL_TYPE;
    private static final String COL_TARGET_ID;
    private static final String COL_TITLE;
    private static final String COL_AVATAR_PATH;
    private static final String COL_LATEST_TYPE;
    private static final String COL_LATEST_TEXT;
    private static final String COL_LATEST_TIME;
    private static final String COL_UNREAD_MSG_COUNT;
    private static final String COL_CACHE_KEY;
    private static final String COL_COUNT;
    private static final String COL_EXTRA;
    private static final String COL_TARGET_APP_KEY;
    private static final String COL_LAST_MODIFIED;
    private static final String SQL_PREFIX;

    /**
     * Decodes the string table.
     */
    static {
        String[] strings = new String[61];
        String s = "";
        int n = -1;
        int sn = 0;
        outer:
        while (true) {
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos;
            int decode;
            if (length <= 1) {
                pos = 0;
                decode = 1;
            } else {
                pos = 0;
                decode = 0;
            }
            while (true) {
                if (decode != 0) {
                    int k = pos;
                    while (true) {
                        char c = chars[pos];
                        int key;
                        switch (k % 5) {
                            case 0:  key =   2; break;
                            case 1:  key =  59; break;
                            case 2:  key =  45; break;
                            case 3:  key =   3; break;
                            default: key = 118; break;
                        }
                        chars[pos] = (char) (c ^ key);
                        k++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = k;
                    decode = 0;
                    continue;
                }
                if (length <= pos) {
                    String s2 = new String(chars).intern();
                    switch (n) {
                        case  0: strings[sn] = s2; s = ""; n =  1; sn =  2; break;
                        case  1: strings[sn] = s2; s = ""; n =  2; sn =  3; break;
                        case  2: strings[sn] = s2; s = ""; n =  3; sn =  4; break;
                        case  3: strings[sn] = s2; s = ""; n =  4; sn =  5; break;
                        case  4: strings[sn] = s2; s = ""; n =  5; sn =  6; break;
                        case  5: strings[sn] = s2; s = ""; n =  6; sn =  7; break;
                        case  6: strings[sn] = s2; s = ""; n =  7; sn =  8; break;
                        case  7: strings[sn] = s2; s = ""; n =  8; sn =  9; break;
                        case  8: strings[sn] = s2; s = ""; n =  9; sn = 10; break;
                        case  9: strings[sn] = s2; s = ""; n = 10; sn = 11; break;
                        case 10: strings[sn] = s2; s = ""; n = 11; sn = 12; break;
                        case 11: strings[sn] = s2; s = ""; n = 12; sn = 13; break;
                        case 12: strings[sn] = s2; s = ""; n = 13; sn = 14; break;
                        case 13: strings[sn] = s2; s = ""; n = 14; sn = 15; break;
                        case 14: strings[sn] = s2; s = ""; n = 15; sn = 16; break;
                        case 15: strings[sn] = s2; s = ""; n = 16; sn = 17; break;
                        case 16: strings[sn] = s2; s = ""; n = 17; sn = 18; break;
                        case 17: strings[sn] = s2; s = ""; n = 18; sn = 19; break;
                        case 18: strings[sn] = s2; s = ""; n = 19; sn = 20; break;
                        case 19: strings[sn] = s2; s = ""; n = 20; sn = 21; break;
                        case 20: strings[sn] = s2; s = ""; n = 21; sn = 22; break;
                        case 21: strings[sn] = s2; s = ""; n = 22; sn = 23; break;
                        case 22: strings[sn] = s2; s = ""; n = 23; sn = 24; break;
                        case 23: strings[sn] = s2; s = ""; n = 24; sn = 25; break;
                        case 24: strings[sn] = s2; s = ""; n = 25; sn = 26; break;
                        case 25: strings[sn] = s2; s = ""; n = 26; sn = 27; break;
                        case 26: strings[sn] = s2; s = ""; n = 27; sn = 28; break;
                        case 27: strings[sn] = s2; s = ""; n = 28; sn = 29; break;
                        case 28: strings[sn] = s2; s = ""; n = 29; sn = 30; break;
                        case 29: strings[sn] = s2; s = ""; n = 30; sn = 31; break;
                        case 30: strings[sn] = s2; s = ""; n = 31; sn = 32; break;
                        case 31: strings[sn] = s2; s = ""; n = 32; sn = 33; break;
                        case 32: strings[sn] = s2; s = ""; n = 33; sn = 34; break;
                        case 33: strings[sn] = s2; s = ""; n = 34; sn = 35; break;
                        case 34: strings[sn] = s2; s = ""; n = 35; sn = 36; break;
                        case 35: strings[sn] = s2; s = ""; n = 36; sn = 37; break;
                        case 36: strings[sn] = s2; s = ""; n = 37; sn = 38; break;
                        case 37: strings[sn] = s2; s = ""; n = 38; sn = 39; break;
                        case 38: strings[sn] = s2; s = ""; n = 39; sn = 40; break;
                        case 39: strings[sn] = s2; s = ""; n = 40; sn = 41; break;
                        case 40: strings[sn] = s2; s = ""; n = 41; sn = 42; break;
                        case 41: strings[sn] = s2; s = ""; n = 42; sn = 43; break;
                        case 42: strings[sn] = s2; s = ""; n = 43; sn = 44; break;
                        case 43: strings[sn] = s2; s = ""; n = 44; sn = 45; break;
                        case 44: strings[sn] = s2; s = ""; n = 45; sn = 46; break;
                        case 45: strings[sn] = s2; s = ""; n = 46; sn = 47; break;
                        case 46: strings[sn] = s2; s = ""; n = 47; sn = 48; break;
                        case 47: strings[sn] = s2; s = ""; n = 48; sn = 49; break;
                        case 48: strings[sn] = s2; s = ""; n = 49; sn = 50; break;
                        case 49: strings[sn] = s2; s = ""; n = 50; sn = 51; break;
                        case 50: strings[sn] = s2; s = ""; n = 51; sn = 52; break;
                        case 51: strings[sn] = s2; s = ""; n = 52; sn = 53; break;
                        case 52: strings[sn] = s2; s = ""; n = 53; sn = 54; break;
                        case 53: strings[sn] = s2; s = ""; n = 54; sn = 55; break;
                        case 54: strings[sn] = s2; s = ""; n = 55; sn = 56; break;
                        case 55: strings[sn] = s2; s = ""; n = 56; sn = 57; break;
                        case 56: strings[sn] = s2; s = ""; n = 57; sn = 58; break;
                        case 57: strings[sn] = s2; s = ""; n = 58; sn = 59; break;
                        case 58: strings[sn] = s2; s = ""; n = 59; sn = 60; break;
                        case 59: strings[sn] = s2; break outer;
                        default: strings[sn] = s2; s = ""; n =  0; sn =  1; break;
                    }
                    break;
                }
                decode = 1;
            }
        }

        // Each named field is bound to a fixed slot after the table is filled, so moving a slot
        // means updating both these lines and every STRINGS[n] use above.
        STRINGS = strings;
        TABLE_NAME = strings[16];
        TAG = strings[11];
        PREFIX = strings[54];
        LOAD_COUNT_SQL = strings[46];
        COL_CONV_ID = strings[21];
        COL_TYPE = strings[0];
        COL_TARGET_ID = strings[1];
        COL_TITLE = strings[18];
        COL_AVATAR_PATH = strings[40];
        COL_LATEST_TYPE = strings[24];
        COL_LATEST_TEXT = strings[25];
        COL_LATEST_TIME = strings[29];
        COL_UNREAD_MSG_COUNT = strings[3];
        COL_CACHE_KEY = strings[19];
        COL_COUNT = strings[36];
        COL_EXTRA = strings[20];
        COL_TARGET_APP_KEY = strings[2];
        COL_LAST_MODIFIED = strings[23];
        SQL_PREFIX = strings[58];
    }
}
