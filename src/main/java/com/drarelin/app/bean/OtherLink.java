/*
 * Pairs an int code with an OtherLinkMsg of three strings in msg; toString prints code and then
 * msg, printing null when msg is unset.
 */
package com.drarelin.app.bean;

public class OtherLink {
    private int code;
    private OtherLinkMsg msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public OtherLinkMsg getMsg() {
        return msg;
    }

    public void setMsg(OtherLinkMsg msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "OtherLink{" +
                "code=" + code +
                ", msg=" + msg +
                '}';
    }

}
