/*
 * Wraps the profile reply: a String code and a UserInfo in msg.
 */
package com.drarelin.app.bean;

/**
 * The logged-in user's profile (code "1" is success).
 */
public class UserInfoBean {
    private String code;
    private UserInfo msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public UserInfo getMsg() {
        return msg;
    }

    public void setMsg(UserInfo msg) {
        this.msg = msg;
    }

    /**
     * Puts code in single quotes because it is text, so code "1" prints as code='1' and a null
     * code prints as code='null'.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "code=" + '\'' + code + '\'' +
                ", msg=" + msg +
                '}';
    }
}
