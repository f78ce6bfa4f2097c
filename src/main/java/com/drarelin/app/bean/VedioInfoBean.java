/*
 * Holds one course reply: an int code and a MsgBean with its text, play address, share data, price
 * and access fields. Both classes are Serializable, and the outer one depends on the inner one
 * being so, because serializing it also writes msg. Access is spread over fields of two types:
 * isvip and testtime are strings, while isright is an int.
 */
package com.drarelin.app.bean;

import java.io.Serializable;

/**
 * One course.
 */
public class VedioInfoBean implements Serializable {
    private int code;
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
     * Logs code and msg; msg is shown through MsgBean's own toString.
     */
    @Override
    public String toString() {
        return "VedioInfoBean{" +
                "code=" + code +
                ", msg=" + msg +
                '}';
    }

    /**
     * The course; isvip "1" is for members, isright 1 means the user may watch it all, testtime is the free seconds.
     */
    public static class MsgBean implements Serializable {
        private String title;
        private String vodcontent;
        private String vodurl;
        private String shareurl;
        private String shareimage;
        private String click;
        /**
         * Price is text and is not checked here, so parse it deliberately before doing any
         * arithmetic with it.
         */
        private String price;
        private String isvip;
        /**
         * An int that reads 0 when never set, so an absent value counts the same as 0, not 1.
         */
        private int isright;
        private String isshowbuy;
        /**
         * Holds seconds as text; parse it and multiply by 1000 for millisecond timers, so "30"
         * gives 30000. Integer.parseInt throws on null or empty text, so check for those first.
         */
        private String testtime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVodcontent() {
            return vodcontent;
        }

        public void setVodcontent(String vodcontent) {
            this.vodcontent = vodcontent;
        }

        public String getVodurl() {
            return vodurl;
        }

        public void setVodurl(String vodurl) {
            this.vodurl = vodurl;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getShareimage() {
            return shareimage;
        }

        public void setShareimage(String shareimage) {
            this.shareimage = shareimage;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIsvip() {
            return isvip;
        }

        public void setIsvip(String isvip) {
            this.isvip = isvip;
        }

        public int getIsright() {
            return isright;
        }

        public void setIsright(int isright) {
            this.isright = isright;
        }

        public String getIsshowbuy() {
            return isshowbuy;
        }

        public void setIsshowbuy(String isshowbuy) {
            this.isshowbuy = isshowbuy;
        }

        public String getTesttime() {
            return testtime;
        }

        public void setTesttime(String testtime) {
            this.testtime = testtime;
        }
    }
}
