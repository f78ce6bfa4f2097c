/*
 * Keeps the signed-in user's session and profile in one private SharedPreferences file named by
 * PREFS_NAME, implementing UserStore with one key per value. Each setter writes through apply(),
 * which updates the in-memory values at once and saves to disk in the background, so a getter
 * called right after sees the new value. Getters fall back to defaults when a key is unset. The
 * three notify-message values are kept per user: their keys are built from the currently stored
 * user id, so setUserId must be called first for them to land under the right user.
 */
package com.drarelin.app.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUserStore implements UserStore {

    private static final String PREFS_NAME = "drarelin";

    private static final String KEY_LOGIN_STATUS = "LOGIN_STATUS";
    private static final String KEY_LOGIN_TOKEN = "LOGIN_TOKEN";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_PROFILE_IMAGE = "PROFILE_IMAGE";
    private static final String KEY_USER_NAME = "USER_NAME";
    private static final String KEY_USER_SIGN = "USER_SIGN";
    private static final String KEY_REVIEW_VERSION = "REVIEW_VERSION";
    private static final String KEY_ACCOUNT = "ACCOUNT";
    private static final String KEY_IS_VIP = "IS_VIP";
    private static final String KEY_LAST_NOTIFY_MESSAGE = "LAST_NOTIFY_MESSAGE";
    private static final String KEY_UNREAD_NOTIFY_MESSAGE_COUNT = "UNREAD_NOTIFY_MESSAGE_COUNT";
    private static final String KEY_LAST_NOTIFY_MESSAGE_DATE = "LAST_NOTIFY_MESSAGE_DATE";

    private final SharedPreferences prefs;

    public SharedPrefsUserStore(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app, and every instance opened with
        // this name reads and writes the same stored values.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setLoggedIn(Boolean isIn) {
        // isIn is unboxed by putBoolean, so passing null throws a NullPointerException.
        prefs.edit().putBoolean(KEY_LOGIN_STATUS, isIn).apply();
    }

    @Override
    public boolean isLoggedIn() {
        return prefs.getBoolean(KEY_LOGIN_STATUS, false);
    }

    @Override
    public void setLoginToken(String token) {
        prefs.edit().putString(KEY_LOGIN_TOKEN, token).apply();
    }

    @Override
    public String getLoginToken() {
        // Unset keys read back as an empty string, as in the other string getters.
        return prefs.getString(KEY_LOGIN_TOKEN, "");
    }

    @Override
    public void setUserId(String UserId) {
        prefs.edit().putString(KEY_USER_ID, UserId).apply();
    }

    @Override
    public String getUserId() {
        return prefs.getString(KEY_USER_ID, "");
    }

    @Override
    public void setProfileImage(String profileImage) {
        prefs.edit().putString(KEY_PROFILE_IMAGE, profileImage).apply();
    }

    @Override
    public String getProfileImage() {
        return prefs.getString(KEY_PROFILE_IMAGE, "");
    }

    @Override
    public void setUserName(String name) {
        prefs.edit().putString(KEY_USER_NAME, name).apply();
    }

    @Override
    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, "");
    }

    @Override
    public void setUserSign(String sign) {
        prefs.edit().putString(KEY_USER_SIGN, sign).apply();
    }

    @Override
    public String getUserSign() {
        return prefs.getString(KEY_USER_SIGN, "");
    }

    // notify message
    @Override
    public void setLastNotifyMessage(String message) {
        // The key is the current user id, an underscore and the base key; for user id "42" it is
        // "42_LAST_NOTIFY_MESSAGE". Values stored under one id stay in the file but are out of
        // reach once another id is set.
        String key = getUserId() + "_" + KEY_LAST_NOTIFY_MESSAGE;
        prefs.edit().putString(key, message).apply();
    }

    @Override
    public String getLastNotifyMessage() {
        String key = getUserId() + "_" + KEY_LAST_NOTIFY_MESSAGE;
        return prefs.getString(key, "");
    }

    @Override
    public void setUnreadNotifyCount(int count) {
        String key = getUserId() + "_" + KEY_UNREAD_NOTIFY_MESSAGE_COUNT;
        prefs.edit().putInt(key, count).apply();
    }

    @Override
    public int getUnreadNotifyCount() {
        String key = getUserId() + "_" + KEY_UNREAD_NOTIFY_MESSAGE_COUNT;
        // With no count stored for the current user the count reads as 0.
        return prefs.getInt(key, 0);
    }

    @Override
    public void setLastNotifyMessageDate(String date) {
        String key = getUserId() + "_" + KEY_LAST_NOTIFY_MESSAGE_DATE;
        prefs.edit().putString(key, date).apply();
    }

    @Override
    public String getLastNotifyMessageDate() {
        String key = getUserId() + "_" + KEY_LAST_NOTIFY_MESSAGE_DATE;
        return prefs.getString(key, "");
    }

    // user Set
    @Override
    public void setReviewVersion(boolean isReview) {
        prefs.edit().putBoolean(KEY_REVIEW_VERSION, isReview).apply();
    }

    @Override
    public boolean isReviewVersion() {
        // Unset, this flag reads as true, unlike the login and VIP flags, which read as false.
        return prefs.getBoolean(KEY_REVIEW_VERSION, true);
    }

    @Override
    public void setAccount(String account) {
        prefs.edit().putString(KEY_ACCOUNT, account).apply();
    }

    @Override
    public void setVip(boolean isVip) {
        prefs.edit().putBoolean(KEY_IS_VIP, isVip).apply();
    }

    @Override
    public boolean isVip() {
        return prefs.getBoolean(KEY_IS_VIP, false);
    }
}
