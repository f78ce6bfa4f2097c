/*
 * Holds an int code and a string msg from one reply, with plain getters and setters.
 */
package com.drarelin.app.bean;

/**
 * The signed Alipay order string for an order.
 */
public class AlipayBeforeBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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
        // Quotes msg but not the numeric code, so a null msg prints as 'null'.
        return "AlipayBeforeBean{" +
                "code=" + code +
                ", msg=" + '\'' + msg + '\'' +
                '}';
    }
}
