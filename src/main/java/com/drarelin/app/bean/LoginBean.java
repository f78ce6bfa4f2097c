/*
 * Pairs a code, kept as a String here unlike the int code of the other wrappers, with a
 * LoginMsgBean in msg.
 */
package com.drarelin.app.bean;

public class LoginBean {
    private String code;
    private LoginMsgBean msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public LoginMsgBean getMsg() {
        return msg;
    }

    public void setMsg(LoginMsgBean msg) {
        this.msg = msg;
    }

}
