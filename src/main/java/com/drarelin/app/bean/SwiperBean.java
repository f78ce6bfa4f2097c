/*
 * Holds the banner reply in three levels: an int code, a MsgEntity, and inside it a list of
 * NewslistEntity slides. Reading the slides means calling getMsg().getNewslist(); if msg was never
 * set, that chain throws NullPointerException, and the list itself may also be null.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * The banner's slides.
 */
public class SwiperBean {
    private int code;
    private MsgEntity msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    /**
     * The list of slides.
     */
    public static class MsgEntity {
        /**
         * Stored by reference, so the slide order is exactly the order of the list set here.
         */
        private List<NewslistEntity> newslist;

        public List<NewslistEntity> getNewslist() {
            return newslist;
        }

        public void setNewslist(List<NewslistEntity> newslist) {
            this.newslist = newslist;
        }

        /**
         * One slide: image path, title and the page it opens.
         */
        public static class NewslistEntity {
            /**
             * All three slide values are plain strings with no checks, so an empty or null image
             * path passes through unchanged.
             */
            private String adsimgurl;
            private String adsTitle;
            private String adsurl;

            public String getAdsimgurl() {
                return adsimgurl;
            }

            public void setAdsimgurl(String adsimgurl) {
                this.adsimgurl = adsimgurl;
            }

            public String getAdsTitle() {
                return adsTitle;
            }

            public void setAdsTitle(String adsTitle) {
                this.adsTitle = adsTitle;
            }

            public String getAdsurl() {
                return adsurl;
            }

            public void setAdsurl(String adsurl) {
                this.adsurl = adsurl;
            }
        }
    }
}
