/*
 * Holds one page of courses: an int code, a MsgBean, and inside it a list of NewslistBean entries.
 * Every course field except hot is text, including the id, view count and time, so numbers must be
 * parsed before any arithmetic or sorting. Each setter stores its value as given, so an empty list
 * and a null list stay distinct.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * A page of the course list.
 */
public class VedioBean {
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
     * The courses.
     */
    public static class MsgBean {
        /**
         * Holds the page's courses in list order; null until set.
         */
        private List<NewslistBean> newslist;

        public List<NewslistBean> getNewslist() {
            return newslist;
        }

        public void setNewslist(List<NewslistBean> newslist) {
            this.newslist = newslist;
        }

        /**
         * One course; isvip "1" means for VIP members only, hot 1 means popular.
         */
        public static class NewslistBean {
            /**
             * Here aid is a String, unlike ResumeList's int aid, so convert it before passing it
             * to code that expects a number.
             */
            private String aid;
            private String title;
            private String cat;
            private String litpic;
            private String time;
            /**
             * Views is text, so "900" sorts after "1000" as text; parse it to compare counts.
             */
            private String views;
            /**
             * Isvip is text and hot is an int, so they are tested differently: "1".equals(isvip)
             * versus hot == 1.
             */
            private String isvip;
            /**
             * Reads 0 when never set.
             */
            private int hot;

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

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

            public String getLitpic() {
                return litpic;
            }

            public void setLitpic(String litpic) {
                this.litpic = litpic;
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

            public String getIsvip() {
                return isvip;
            }

            public void setIsvip(String isvip) {
                this.isvip = isvip;
            }

            public int getHot() {
                return hot;
            }

            public void setHot(int hot) {
                this.hot = hot;
            }
        }
    }
}
