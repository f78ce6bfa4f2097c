/*
 * Carries a stored user row as fields with a getter and setter for each, and works as the IM
 * library's UserInfo by overriding getNotename, getAvatar and getAvatarFile. setUserName writes
 * the userName field inherited from UserInfo, so getUserName on the base type returns the stored
 * name.
 */
package cn.zensaro.biz.model;

import java.io.File;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * A user as the IM library stores it: its row's columns.
 */
public class UserEntity extends UserInfo {
    /**
     * userID is a long, while star, blacklist, noDisturb and mTime are ints that hold whatever
     * number the row stores; blacklist and noDisturb are not booleans here.
     */
    private long userID;
    private String noteText;
    private String notename;
    private String birthday;
    private String region;
    private String address;
    private int star;
    private int blacklist;
    private int noDisturb;
    private boolean friend;
    private String extras;
    private String genderString;
    /**
     * gender and genderString are separate fields, and setting one does not change the other.
     */
    private UserInfo.Gender gender;
    private String avatar;
    private int mTime;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    @Override
    public String getNotename() {
        return notename;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(int noDisturb) {
        this.noDisturb = noDisturb;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getGenderString() {
        return genderString;
    }

    public void setGenderString(String genderString) {
        this.genderString = genderString;
    }

    public void setGender(UserInfo.Gender gender) {
        this.gender = gender;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getmTime() {
        return mTime;
    }

    public void setmTime(int mTime) {
        this.mTime = mTime;
    }

    /**
     * userName is inherited from UserInfo; this is the only setter for it in this class.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The stored avatar path as a file. */
    @Override
    public File getAvatarFile() {
        // Both a null avatar and an empty avatar give null. Any other value becomes a File whether
        // or not anything exists at that path.
        return avatar == null || avatar.isEmpty() ? null : new File(avatar);
    }
}
