/*
 * Pairs an int code with a ReviewVersion in msg; msg stays null until set, so reading
 * msg.getIskkpvop() needs a null check.
 */
package com.drarelin.app.bean;

public class ReviewVersionBean {
    private int code;
    private ReviewVersion msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ReviewVersion getMsg() {
        return msg;
    }

    public void setMsg(ReviewVersion msg) {
        this.msg = msg;
    }
}
