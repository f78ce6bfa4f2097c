package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

/**
 * Stand-in for JMessage's user: name and app key, and the profile the user sets (nickname,
 * signature, avatar).
 */
public class UserInfo {
    public enum Field {
        nickname, signature
    }

    public enum Gender {
        unknown, male, female
    }

    protected String userName;
    protected String appKey;
    protected String nickname;
    protected String signature;
    protected File avatarFile;

    public UserInfo() {
    }

    public UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /** A note this user put on the other user; the stand-in keeps none. */
    public String getNotename() {
        return null;
    }

    /** The avatar's path, empty when the user has none. */
    public String getAvatar() {
        return avatarFile == null ? "" : avatarFile.getAbsolutePath();
    }

    public File getAvatarFile() {
        return avatarFile;
    }

    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        Bitmap bitmap = avatarFile == null ? null : BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
        if (bitmap == null) {
            callback.gotResult(871104, "no avatar", null);
        } else {
            callback.gotResult(0, "ok", bitmap);
        }
    }
}
