/*
 * Holds a string code and the list of CommentBean rows; msg stays null until set, so check it
 * before iterating.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * The user's comments.
 */
public class CommentList {
    private String code;
    private List<CommentBean> msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CommentBean> getMsg() {
        return msg;
    }

    public void setMsg(List<CommentBean> msg) {
        this.msg = msg;
    }
}
