/*
 * Stores and reads user records in the SQLite table named by strings[0], turning rows into
 * UserEntity objects with cursorToUser and entities into ContentValues with toContentValues. The
 * read helpers each take ownership of a Cursor and close it in a finally block, so a caller must
 * not reuse a cursor after passing it in. Writes come in a synchronous form (upsertUser, also run
 * per entity by saveUsers) and a Task-based form (saveUser, updateById, updateByIds). After a
 * successful write, syncUserCache pushes the title, avatar and target-user fields to
 * ConversationManager and then notifies listeners. Many entry points first call
 * ConfigChecker.checkState with a key and return 0, null or false when it fails.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zensaro.biz.ConfigRefresher;
import cn.zensaro.biz.cache.CacheManager;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.model.UserEntity;
import cn.zensaro.biz.util.ConfigChecker;
import cn.zensaro.biz.util.SelectionBuilder;
import cn.zensaro.biz.util.UserEventNotifier;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;
import cn.zensaro.core.config.DefaultAppKeyProvider;
import cn.zensaro.data.db.DbSession;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserDao {

	/**
	 * Text addressed only by index: the code uses entries as the table name, column names, SQL
	 * prefixes, log tags and log messages, so an index must keep meaning the same thing everywhere
	 * it appears.
	 */
	static final String[] strings;
	static {
		// All 43 slots are built once, when the class loads, with the same key set.
		String[] decoded = new String[43];
		for (int index = 0; index < decoded.length; index++) {
			decoded[index] = decode("", 117, 87, 36, 86, 88);
		}
		strings = decoded;
	}

	// XOR-decodes an obfuscated string with a rolling five-value key
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int key;
			// The position modulo 5 picks the key; for example, index 7 gives 7 % 5 = 2, so key2
			// is applied.
			switch (index % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		// Interning makes equal decoded texts share one instance.
		return new String(chars).intern();
	}

	/**
	 * Reads the strings[2] column, the one cursorToUser stores as the user ID, from the first row.
	 * It returns 0 when the cursor is null, empty or cannot advance, so 0 also means "not found".
	 */
	private static long readUserId(Cursor cursor) {
		long userId = 0L;
		try
		{
			if ((cursor == null) || (cursor.getCount() <= 0) || (!cursor.moveToNext()))
				return userId;
			userId = cursor.getLong(cursor.getColumnIndex(strings[2]));
			return userId;
		}
		
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Same contract as readUserId, but for any text column; it returns "" when there is no row.
	 */
	private static String readString(Cursor cursor, String column) {
		String value = "";
		try
		{
			if ((cursor == null) || (cursor.getCount() <= 0) || (!cursor.moveToNext()))
				return value;
			value = cursor.getString(cursor.getColumnIndex(column));
			return value;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Same contract for an int column; it returns 0 when there is no row, so a stored 0 and a
	 * missing row look alike.
	 */
	private static int readInt(Cursor cursor, String column)
	{
		int value = 0;
		try
		{
			if ((cursor == null) || (cursor.getCount() <= 0) || (!cursor.moveToNext()))
				return value;
			value = cursor.getInt(cursor.getColumnIndex(column));
			return value;
	
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Walks every row and keeps the user built from the last one, so with several matching rows
	 * the last one wins; it returns null when there are no rows.
	 */
	private static UserEntity firstUser(Cursor cursor)
	{  
		UserEntity user = null;
		try
		{
			if ((cursor == null) || (cursor.getCount() <= 0))
				return user;
			while (cursor.moveToNext())
				 user = cursorToUser(cursor);
			return user;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Returns an empty list, not null, when the cursor is null or has no rows.
	 */
	private static List<UserInfo> cursorToList(Cursor cursor) {
		List<UserInfo> users = new ArrayList<UserInfo>();
		try
		{
			if ((cursor == null) || (cursor.getCount() <= 0))
				return users;
			while (cursor.moveToNext())
				users.add(cursorToUser(cursor));
			return users;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Maps the cursor's current row without moving or closing the cursor; the caller owns
	 * iteration and closing.
	 */
	private static UserEntity cursorToUser(Cursor cursor)
	{
		if (cursor == null)
			return null;
		UserEntity user = new UserEntity();
		
		user.setUserID(cursor.getLong(cursor.getColumnIndex(strings[2])));
		user.setUserName(cursor.getString(cursor.getColumnIndex(strings[3])));
		user.setNickname(cursor.getString(cursor.getColumnIndex(strings[21])));
		user.setNotename(cursor.getString(cursor.getColumnIndex(strings[23])));
		user.setNoteText(cursor.getString(cursor.getColumnIndex(strings[25])));
		user.setSignature(cursor.getString(cursor.getColumnIndex(strings[10])));
		user.setBirthday(cursor.getString(cursor.getColumnIndex(strings[17])));
		user.setRegion(cursor.getString(cursor.getColumnIndex(strings[13])));
		user.setAddress(cursor.getString(cursor.getColumnIndex(strings[15])));
		user.setStar(cursor.getInt(cursor.getColumnIndex(strings[20])));
		user.setBlacklist(cursor.getInt(cursor.getColumnIndex(strings[12])));
		user.setNoDisturb(cursor.getInt(cursor.getColumnIndex(strings[27])));

		// The raw gender text is kept on the entity first, because setGenderFromString derives the
		// enum from it.
		String genderString = cursor.getString(cursor.getColumnIndex(strings[16]));
		
		// Only a stored 1 counts as a friend; for example, 0 or 2 both give false.
		boolean isFriend = (cursor.getInt(cursor.getColumnIndex(strings[11])) == 1);
		user.setFriend(isFriend);
		user.setExtras(cursor.getString(cursor.getColumnIndex(strings[14])));
		user.setGenderString(genderString);
		setGenderFromString(user);
		user.setAvatar(cursor.getString(cursor.getColumnIndex(strings[24])));
		user.setmTime(cursor.getInt(cursor.getColumnIndex(strings[19])));

		String appKey = cursor.getString(cursor.getColumnIndex(strings[22]));
		if(TextUtils.isEmpty(appKey)){
			// rows stored without an app key get the default one, in memory and in the table
			user.setAppKey(DefaultAppKeyProvider.getAppKey());
			String userName = user.getUserName();
			// The selection ANDs the user name with IFNULL(column, '') = '', so both NULL and
			// empty app keys match, and a row that already has a key is left alone. The update is
			// asynchronous, and this method returns before it finishes.
			if (ConfigChecker.checkState(strings[18])) {
				if (userName != null ){
					ContentValues values = new ContentValues();
					values.put(strings[22], DefaultAppKeyProvider.getAppKey());				
					String selection = SelectionBuilder.build(new String[] { strings[3] })
							+ " AND IFNULL(" + strings[22] + ", '') = ''";
					String[] selectionArgs = new String[] { userName };
					DbHelper.updateAsync(strings[0], values, selection, selectionArgs);
				}else{
					// Without a user name no row can be selected, so a warning is logged instead.
					Logger.warn(strings[5], strings[26]);
				}
			}
			Task.forResult(false);
		}else {			
			user.setAppKey(appKey);
		}
		return user;
	}

	/**
	 * Puts each row into the map under its user ID, replacing any entry with the same ID; the map
	 * must be mutable.
	 */
	private static void fillUsers(Cursor cursor, Map<Long, UserEntity> users) {
		try
		{
			if ((cursor == null) || (cursor.getCount() <= 0))
				return;
			while (cursor.moveToNext())
			{
				UserEntity user = cursorToUser(cursor);
				users.put(Long.valueOf(user.getUserID()), user);
			}
			return;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Appends strings[1] to the column name to form the selection, then reads one column from the
	 * first matching row through readString.
	 */
	private static String queryStringWhere(String whereColumn,
			String[] selectionArgs, String column) {
		return readString(DbHelper.query( strings[0], new String[0], whereColumn +  strings[1],
				selectionArgs, null, null), column);
	}

	/**
	 * Int counterpart of queryStringWhere, read through readInt.
	 */
	private static int queryIntWhere(String whereColumn,
			String[] selectionArgs, String column) {
		return readInt(
				DbHelper.query(strings[0], new String[0], whereColumn
						+  strings[1],
								selectionArgs, null, null), column);
	}

	/**
	 * Tests the stored text against three values in order, and the first match sets the gender.
	 * Any other text returns early and leaves the existing gender untouched. The text must be
	 * non-null, since equals is called on it.
	 */
	private static void setGenderFromString(UserEntity user) {
		UserInfo.Gender gender;
		String genderString = user.getGenderString();
		if (genderString.equals("")) {
			gender = UserInfo.Gender.unknown;
		} else if (genderString.equals("")) {
			gender = UserInfo.Gender.male;
		} else if (genderString.equals("")) {
			gender = UserInfo.Gender.female;
		}else{
			return;
		}
		user.setGender(gender);
	}

	/**
	 * Runs after a write has succeeded, so the queries it makes see the new stored values. A null
	 * user, for example an ID that is not in CacheManager, makes it do nothing.
	 */
	private static void syncUserCache(UserEntity user, ContentValues values) {
		if (user == null)
			return;

		String userName = user.getUserName();
		String appKey = user.getAppKey();
		long userID = user.getUserID();

		String nickName = values.getAsString(strings[21]);
		String noteName = values.getAsString(strings[23]);
		boolean updateTitle = false;

		// the conversation title follows the note name, falling back to the nickname
		if (TextUtils.isEmpty(noteName)) {

			// A nickname change becomes the title only when the stored note name is empty, so a
			// user with a note name keeps it as the title.
			if (!TextUtils.isEmpty(nickName)) {
				boolean noteNameEmpty = TextUtils.isEmpty(queryStringWhere(strings[2], new String[] { String.valueOf(userID) }, strings[23]));
				if (noteNameEmpty) {
					Logger.debug(strings[5], strings[34]);
					noteName = nickName;
					updateTitle = true;
				}
			} else if (noteName != null) {
				// Reached only when the note-name key is present but blank and no nickname is
				// given, meaning the note name was cleared; the title then falls back to the
				// stored nickname.
				noteName = queryStringWhere(strings[2],
						new String[] { String.valueOf(userID) }, strings[21]);
				if (!TextUtils.isEmpty(noteName)) {
					Logger.debug(strings[5], strings[32]);
					updateTitle = true;
				}
			}
		} else {
			Logger.debug(strings[5], strings[33]);
			updateTitle = true;
		}
		if (updateTitle) {
			Logger.debug(strings[5], strings[30] + noteName);
			ConversationManager.getInstance().updateTitle(ConversationType.single, userName,
					appKey, noteName);
		}

		// The avatar is taken from the entity, not from values, and passed on as an absolute path.
		if (user.getAvatarFile() != null) {
			Logger.debug(strings[5], strings[31] + user.getAvatarFile());
			ConversationManager.getInstance().updateAvatar(ConversationType.single,
					userName, appKey, user.getAvatarFile().getAbsolutePath());
		}

		// The strings[27] column is the one cursorToUser stores as no-disturb; a write that
		// includes it also triggers ConfigRefresher.refresh.
		ConversationManager.getInstance().updateTargetUserInfo(userName, appKey, values);
		if (values.containsKey(strings[27]))
			ConfigRefresher.refresh();

		// Listeners are notified last, after the conversation data has been updated.
		UserEventNotifier.notifyUserChanged(userName, appKey, userID);
	}

	/**
	 * Queries through the given db instead of DbHelper. It returns 0 when the check fails or no
	 * row matches the user name.
	 */
	public static long getUserId(SQLiteDatabase db,String userName){
		if(!ConfigChecker.checkState(strings[4]))
    		return 0;
		Cursor cursor = db.query(strings[0], 
				new String[]{
	        			strings[2]},
	        	SelectionBuilder.build(new String[] {strings[3]}),
			    new String[] {userName}, 
			    null, null, null);
        return readUserId(cursor);
	}
	
	/**
	 * Has no checkState gate; it returns 0 when no row has this ID. The next four getters follow
	 * the same pattern for their own columns.
	 */
	public static int getBlacklist(long userId) {
		return queryIntWhere(strings[2],
				new String[] { String.valueOf(userId) }, strings[12]);
	}

	public static int getNoDisturb(long userId) {
		return queryIntWhere(strings[2],
				new String[] { String.valueOf(userId) }, strings[27]);
	}

	public static int getIsFriend(long userId) {
		return queryIntWhere(strings[2],
				new String[] { String.valueOf(userId) }, strings[11]);
	}

	public static String getNotename(long userId) {
		return queryStringWhere(strings[2],
				new String[] { String.valueOf(userId) }, strings[23]);
	}

	public static String getNoteText(long userId) {
		return queryStringWhere(strings[2],
				new String[] { String.valueOf(userId) }, strings[25]);
	}

	/**
	 * Treats the int in column strings[29] of each row as a count, and the result reflects the
	 * last row. For example, a value of 1 gives true and 0 gives false. It returns false for a
	 * null or empty cursor.
	 */
	private static boolean hasRows(Cursor cursor) {
		try
		{
			if ((cursor != null) && (cursor.getCount() > 0))
			{
				boolean found = false;
				while (cursor.moveToNext())
					found = cursor.getInt(cursor.getColumnIndex(strings[29])) > 0;
				return found;
			}
			return false;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Fills the given map in place for the IDs already used as its keys, running the query on the
	 * calling thread.
	 */
	public static void loadUsers(Map<Long, UserEntity> users) {
		if (!ConfigChecker.checkState(strings[6]))
			return;

		Set<Long> userIdSet = users.keySet();
		String inClause = SelectionBuilder.buildIn(strings[2], userIdSet);
		String sql = null;
		
		// An empty key set gives an empty IN clause, so the method logs and returns without
		// querying.
		if (TextUtils.isEmpty(inClause)) {
			Logger.debug(strings[5], strings[8]);
		} else {
			sql = strings[9] + inClause;
		}
		if (sql == null) {
			Logger.info(strings[5], strings[7]);
			return;
		}
		Cursor cursor = DbHelper.rawQuery(sql, null);
		fillUsers(cursor,users);
	}

	/**
	 * Runs upsertUser for each entity through DbHelper.runInTransaction, passing the flags to
	 * every call unchanged. The Task carries no value, and the per-user results are not collected.
	 */
	public static Task<Void> saveUsers(final List<UserEntity> users,final boolean syncCache,
			final boolean maybeUpdateBlack,final boolean maybeUpdateNoDisturb,final boolean maybeUpdateFriend) {
		return DbHelper.runInTransaction(new DbHelper.DbTransaction() {
			// Log tag and messages for this callback, built once like the outer table.
			private static final String[] transactionStrings;

			static {
				String[] decoded = new String[3];
				for (int index = 0; index < decoded.length; index++) {
					decoded[index] = decode("", 43, 81, 38, 99, 83);
				}
				transactionStrings = decoded;
			}

			@Override
			public final Object execInTransaction(DbSession session)
					throws JMessageException {
				Logger.debug(transactionStrings[1], transactionStrings[0]);
				for (UserEntity user : users)
					UserDao.upsertUser(user, syncCache, maybeUpdateBlack,
							maybeUpdateNoDisturb, maybeUpdateFriend);
				Logger.debug(transactionStrings[1],
						transactionStrings[2]);
				return null;
			}
		});
	}

	/**
	 * Task form of upsertUser with every flag true, so an existing row has all its columns
	 * overwritten and the cache is always synced. The gender enum is derived first, so the entity
	 * in memory is consistent.
	 */
	public static Task<Boolean> saveUser(final UserEntity user){
		if(user==null){
			Logger.error(strings[5],
					strings[41]);
			return Task.forResult(false);
		}
	    setGenderFromString(user);

		String userName = user.getUserName();
		String appKey = user.getAppKey();
		Task<Boolean> existsTask;
		// When this check fails, the row is assumed not to exist and the insert path is taken.
		if(!ConfigChecker.checkState(strings[39])){
			existsTask = Task.forResult(false);
		} else {
			String sql = strings[38]
					+ SelectionBuilder.build(new String[] { strings[3], strings[22] });
			String[] selectionArgs = new String[] { userName, appKey };
			existsTask = DbHelper.rawQueryAsync(sql, selectionArgs).continueWith(new Continuation<Cursor, Boolean>()
			{
				@Override
				public Boolean then(Task<Cursor> task)
					throws Exception
				{
					// hasRows closes the cursor that the async query produced.
					return hasRows(task.getResult());
				}
			});
		}
		// update the stored row when it exists, insert it otherwise
		return existsTask.continueWithTask(new Continuation<Boolean, Task<Boolean>>()
		{
			@Override
			public Task<Boolean> then(Task<Boolean> task)
				throws Exception
			{
				// The row lookup uses user name plus app key, not the user ID.
				if (task.getResult())
					return updateUserAsync(user, true, true, true, true);
				return insertUserAsync(user);
			}
		});
	}

	/**
	 * All three optional column groups are included, so a new row gets every column. The cache is
	 * synced only when the returned row ID is positive.
	 */
	private static Task<Boolean> insertUserAsync(final UserEntity user) {
		final ContentValues values = toContentValues(user, true, true, true);
		return DbHelper.insertAsync(strings[0], values).continueWithTask(new Continuation<Long, Task<Boolean>>()
		{
			@Override
			public Task<Boolean> then(Task<Long> task)
				throws Exception
			{
				boolean inserted = task.getResult() > 0L;
				if (inserted)
					syncUserCache(user, values);
				return Task.forResult(inserted);
			}
		});
	}

	/**
	 * Matches the row by user name and app key. A false flag leaves that column group out, so its
	 * stored value is kept. It returns false when the check fails or the user is null.
	 */
	private static Task<Boolean> updateUserAsync(final UserEntity user, final boolean syncCache,
			boolean maybeUpdateBlack, boolean maybeUpdateNoDisturb,
			boolean maybeUpdateFriend) {
		if (ConfigChecker.checkState(strings[28]) && user != null) {
			final ContentValues values = toContentValues(user, maybeUpdateBlack,
					maybeUpdateNoDisturb, maybeUpdateFriend);
			return DbHelper.updateAsync(strings[0], values,
					SelectionBuilder.build(new String[] { strings[3], strings[22] }),
					new String[] { user.getUserName(), user.getAppKey() })
					.continueWith(new Continuation<Boolean, Boolean>()
			{
				@Override
				public Boolean then(Task<Boolean> task)
					throws Exception
				{
					boolean updated = task.getResult();
					if (updated && syncCache)
						syncUserCache(user, values);
					return updated;
				}
			});
		}
		return Task.forResult(false);
	}


	/**
	 * A null or empty collection returns false without a query. The IN selection carries the IDs
	 * itself, so no selection arguments are passed.
	 */
	public static Task<Boolean> updateByIds(
			final Collection<Long> userIds, final ContentValues values) {
		if (!ConfigChecker.checkState(strings[28]))
			return Task.forResult(false);
		if ((userIds == null) || (userIds.isEmpty()))
			return Task.forResult(false);
		String selection = SelectionBuilder.buildIn(strings[2], userIds);
		return DbHelper.updateAsync(strings[0], values, selection,
				null).continueWith(new Continuation<Boolean, Boolean>()
		{
			@Override
			public Boolean then(Task<Boolean> task)
				throws Exception
			{
				// Each cached entity supplies the name, app key, ID and avatar for syncUserCache,
				// while values supplies the changed fields. IDs missing from CacheManager are
				// skipped by the null check there.
				if (task.getResult())
					for (Long userId : userIds)
					{
						UserEntity cachedUser = CacheManager.getInstance().getUser(userId.longValue());
						UserDao.syncUserCache(cachedUser, values);
					}
				return task.getResult();
			}
		});
	}

	/**
	 * Single-ID form of updateByIds, with the ID passed as a selection argument.
	 */
	public static Task<Boolean> updateById(final ContentValues values,
                                           final long userId) {
		if (!ConfigChecker.checkState(strings[28]))
			return Task.forResult(false);
		String selection = SelectionBuilder.build(new String[] { strings[2] });
		String[] selectionArgs = { String.valueOf(userId) };
		return DbHelper.updateAsync(strings[0], values, selection, selectionArgs)
				.continueWith(new Continuation<Boolean, Boolean>()
		{
			@Override
			public Boolean then(Task<Boolean> task)
				throws Exception
			{
				boolean updated = task.getResult();
				if (updated)
				{
					UserEntity cachedUser = CacheManager.getInstance().getUser(userId);
					UserDao.syncUserCache(cachedUser, values);
				}
				return updated;
			}
		});
	}

	/**
	 * Returns null when the check fails or no row matches; if several rows share the ID, firstUser
	 * returns the last one.
	 */
	public static UserEntity getUser(long userId) {
		String selection = SelectionBuilder.build(new String[] { strings[2] });
		String[] selectionArgs = new String[] { String.valueOf(userId) };
		if (!ConfigChecker.checkState(strings[39])) {
			return null;
		}
		 Cursor cursor = DbHelper.query(strings[0],
				null, selection, selectionArgs, null, null);
		 return firstUser(cursor);
	}


	/**
	 * Synchronous insert-or-update keyed on user name plus app key. A failed strings[39] check
	 * makes the user count as new.
	 */
	public static boolean upsertUser(UserEntity user, boolean syncCache,
			boolean maybeUpdateBlack, boolean maybeUpdateNoDisturb,
			boolean maybeUpdateFriend) {

		if (user == null){
			Logger.error(strings[5], strings[40]);
			return false;
		}

		setGenderFromString(user);

		String userName = user.getUserName();
		String appKey = user.getAppKey();
		
		boolean exists = false;
		if (ConfigChecker.checkState(strings[39])) {
			String sqlSelect = strings[38] + SelectionBuilder.build(new String[]{strings[3], strings[22]});

			String[] args = new String[]{userName, appKey};
			Cursor cursor = DbHelper.rawQuery(sqlSelect, args);
			exists = hasRows(cursor);
		}
 
		if (exists) {
			if(!ConfigChecker.checkState(strings[28])){
				return false;
			}
			if (user == null){
				return false;
			}
			// The flags decide which optional columns are overwritten; syncCache decides whether
			// the cache is refreshed.
			ContentValues values = toContentValues(user, maybeUpdateBlack,
					maybeUpdateNoDisturb, maybeUpdateFriend);

			boolean updateResult = DbHelper.update(strings[0], values,
						SelectionBuilder.build(new String[] { strings[3],strings[22] }),
						new String[] { user.getUserName(), user.getAppKey() });

		if (updateResult && syncCache)
				syncUserCache(user, values);
			return updateResult;
		} else {
			// New rows always get every column and always sync the cache, whatever syncCache says.
			ContentValues values = toContentValues(user, true, true, true);
			// Only a positive row ID counts as success, so an ignored conflict or a failed insert
			// returns false without touching the cache.
			long row = DbHelper.insert(strings[0], values, SQLiteDatabase.CONFLICT_IGNORE);
			if (row > 0)
				syncUserCache(user, values);
			if (row > 0)
				return true;
		}
		return false;
	}

	/**
	 * The core columns are always written. Each flag adds its own group, and the friend flag also
	 * brings the note name and note text. For example, flags (false, true, false) write only the
	 * no-disturb column, so an update keeps the stored blacklist, friend and note values.
	 */
	static ContentValues toContentValues(UserEntity user,
			boolean maybeUpdateBlack, boolean maybeUpdateNoDisturb,
			boolean maybeUpdateFriend) {

		ContentValues values = new ContentValues();

		values.put(strings[2], user.getUserID());
		values.put(strings[3], user.getUserName());
		values.put(strings[21], user.getNickname());
	    values.put(strings[10], user.getSignature());
		values.put(strings[16], user.getGenderString());
		values.put(strings[17], user.getBirthday());
		values.put(strings[13], user.getRegion());
		values.put(strings[24], user.getAvatar());
		values.put(strings[22], user.getAppKey());
		values.put(strings[20], user.getStar());
		values.put(strings[15], user.getAddress());
		values.put(strings[19], user.getmTime());
		values.put(strings[14], user.getExtras());

		if (maybeUpdateBlack)
		values.put(strings[12], user.getBlacklist());
		if (maybeUpdateNoDisturb)
		values.put(strings[27], user.getNoDisturb());
		if (maybeUpdateFriend) {
			// Stored as 1 or 0, which matches cursorToUser, where only 1 is read as a friend.
			values.put(strings[11], user.isFriend() ? 1 : 0);
			values.put(strings[23], user.getNotename());
			values.put(strings[25], user.getNoteText());
		}
		return values;
	}

	/**
	 * Returns null when the check fails, and otherwise a list that may be empty. Mapping each row
	 * can trigger the app-key write-back in cursorToUser.
	 */
	public static List<UserInfo> getAllUsers() {
		if (!ConfigChecker.checkState(strings[36]))
			return null;
		Cursor cursor = DbHelper.query(strings[0],
				null, strings[37], null, null, null);

		return cursorToList(cursor);
	}
	
	/**
	 * Returns null when the check fails; otherwise it returns a two-slot array of user name and
	 * app key.
	 */
	public static String[] getUserKeys(long userId) {
		if (!ConfigChecker.checkState(strings[42])) {
			return null;
		}
		String selection = SelectionBuilder.build(new String[]{strings[2]});
		String[] args = new String[]{ String.valueOf(userId) };
		
		Cursor cursor = DbHelper.query(strings[0], new String[0], selection,
				args, null, null);
		return readUserKeys(cursor);
	}

	private static String[] readUserKeys(Cursor cursor) {
		// Both slots stay null when no row matches, so callers must check each slot and not just
		// the array.
		String[] keys = new String[2];
		try
		{
			if ( (cursor != null) &&  (cursor.getCount() > 0)) {
				if(cursor.moveToNext()){
					keys[0] = cursor.getString(cursor.getColumnIndex(strings[3]));
					keys[1] = cursor.getString(cursor.getColumnIndex(strings[22]));
				}
			}
			return keys;
		}
		finally
		{
			if (cursor != null){
				cursor.close();
			}
		}
	}
	
  /**
   * Returns 0 when the check fails or no row matches both the name and the app key.
   */
  public static long getUserIdByNameAndAppKey(String name,String appKey){
    	
    	if(!ConfigChecker.checkState(strings[35])){
    		return 0;
    	}
		String selection = SelectionBuilder.build(new String[]{strings[3],strings[22]});
		
		Cursor cursor = DbHelper.query(strings[0], new String[0], selection, 
				new String[]{ name, appKey }, null, null);
		
		return readUserId(cursor);
    }
}
