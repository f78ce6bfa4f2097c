/*
 * Declares the per-user values the app persists: login state and token, id and profile fields, the
 * latest notify message with its unread count and date, a further boolean, the account and the VIP
 * flag; every setter has a matching getter except setAccount.
 */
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
}
