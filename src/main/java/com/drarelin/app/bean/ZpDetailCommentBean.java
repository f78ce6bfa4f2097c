/*
 * Holds a job comment page: an int code and a list of MsgEntity comments in list order. It is
 * shaped like ZpCommentBean, but the two classes are separate types and name their fields
 * differently: uname and face here, nameit and uface there.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * A page of a job's comments.
 */
public class ZpDetailCommentBean {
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
        private String uname;
        private String face;
        /**
         * The inner msg is one comment's text, while the outer getMsg returns the whole list.
         */
        private String msg;
        /**
         * Senddate is text; parse it before any time arithmetic.
         */
        private String senddate;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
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
