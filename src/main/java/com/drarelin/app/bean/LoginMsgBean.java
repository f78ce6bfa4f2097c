/*
 * Holds token and userid as strings; unlike the other reply beans it has no code field.
 */
package com.drarelin.app.bean;

/**
 * The session the server opens at login.
 */
public class LoginMsgBean {
    private String token;
    private String userid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
