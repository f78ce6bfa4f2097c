/*
 * Holds a comment page reply: an int code and a list of MsgEntity comments in list order. Each
 * comment has four text fields, nameit, uface, msg and senddate, kept as given. getMsg returns the
 * list on the outer class but a single text on MsgEntity, so the same name means different things
 * at the two levels.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * A page of comments.
 */
public class ZpCommentBean {
    private int code;
    private List<MsgEntity> msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<MsgEntity> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgEntity> msg) {
        this.msg = msg;
    }

    /**
     * One comment.
     */
    public static class MsgEntity {
        private String nameit;
        private String uface;
        private String msg;
        /**
         * Senddate is text here, not a long as in ResumeList, so parse it before any time
         * arithmetic.
         */
        private String senddate;

        public String getNameit() {
            return nameit;
        }

        public void setNameit(String nameit) {
            this.nameit = nameit;
        }

        public String getUface() {
            return uface;
        }

        public void setUface(String uface) {
            this.uface = uface;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSenddate() {
            return senddate;
        }

        public void setSenddate(String senddate) {
            this.senddate = senddate;
        }
    }
}
