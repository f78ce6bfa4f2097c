/*
 * Holds a reply's code and msg as strings, with plain getters and setters.
 */
package com.drarelin.app.bean;

/**
 * A reply with a string code ("1" is success) and a message.
 */
public class BaseBean {
    /**
     * A String, so test it with equals rather than ==, and it is null until set.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "code=" + '\'' + code + '\'' +
                ", msg=" + '\'' + msg + '\'' +
                '}';
    }
}
