/*
 * Holds an int code and one nested MsgBean, not a list, so a reply carries a single entry.
 */
package com.drarelin.app.bean;

/**
 * One inn entry.
 */
public class KzDetailBean {
    private int code;
    /**
     * Null until set, so a caller reads getMsg() fields only after checking it.
     */
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * The entry: title, category, time, views and its HTML text.
     */
    public static class MsgBean {
        private String title;
        private String cat;
        /**
         * time stays as received text; no date parsing happens here.
         */
        private String time;
        /**
         * views is a String, so a count needs parsing before any arithmetic.
         */
        private String views;
        /**
         * body is stored unchanged, with no escaping or rendering here.
         */
        private String body;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCat() {
            return cat;
        }

        public void setCat(String cat) {
            this.cat = cat;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
