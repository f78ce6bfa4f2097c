package com.drarelin.app.db;

public interface UserStore {
    // login information
    void setLoggedIn(Boolean isIn);
    boolean isLoggedIn();

    void setLoginToken(String token);
    String getLoginToken();

    void setUserId(String UserId);
    String getUserId();
    void setProfileImage(String profileImage);
    String getProfileImage();

    void setUserName(String name);
    String getUserName();

    void setUserSign(String sign);
    String getUserSign();

    //notify message
    void setLastNotifyMessage(String message);
    String getLastNotifyMessage();

    void setUnreadNotifyCount(int count);
    int getUnreadNotifyCount();

    void setLastNotifyMessageDate(String date);
    String getLastNotifyMessageDate();
    
    //user set
    void setReviewVersion(boolean isReview);
    boolean isReviewVersion();

    void setAccount(String account);
    void setVip(boolean isVip);
    boolean isVip();

    // the same members under the names the screens call them by
    default void setLogin(Boolean isIn) { setLoggedIn(isIn); }
    default boolean isLogin() { return isLoggedIn(); }
    default void setToken(String token) { setLoginToken(token); }
    default String getToken() { return getLoginToken(); }
    default void setAvatar(String avatar) { setProfileImage(avatar); }
    default String getAvatar() { return getProfileImage(); }
    default String getUserFace() { return getProfileImage(); }
    default void setNickname(String name) { setUserName(name); }
    default void setSignature(String sign) { setUserSign(sign); }
    default String getSignature() { return getUserSign(); }
    default String getSuperSign() { return getUserSign(); }
    default void setLastNotificationContent(String message) { setLastNotifyMessage(message); }
    default String getNoticeContent() { return getLastNotifyMessage(); }
    default void setLastNotificationTime(String date) { setLastNotifyMessageDate(date); }
    default String getNoticeDate() { return getLastNotifyMessageDate(); }
    default void setNotificationCount(int count) { setUnreadNotifyCount(count); }
    default void setUnreadCount(int count) { setUnreadNotifyCount(count); }
    default int getNotificationCount() { return getUnreadNotifyCount(); }
    default int getNotifyCount() { return getUnreadNotifyCount(); }
    default int getUnreadCount() { return getUnreadNotifyCount(); }
    default void setReviewFlag(boolean isReview) { setReviewVersion(isReview); }
}
