/*
 * Pairs an int code with an UploadJobLogo in msg, which stays null until set; there is no
 * toString.
 */
package com.drarelin.app.bean;

public class UploadJobLogoBean {
    private int code;
    private UploadJobLogo msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UploadJobLogo getMsg() {
        return msg;
    }

    public void setMsg(UploadJobLogo msg) {
        this.msg = msg;
    }
}
