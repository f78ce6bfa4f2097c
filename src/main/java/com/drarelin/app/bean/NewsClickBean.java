/*
 * Wraps an int code with a nested MsgEntity of five string fields: arc_views, shareURL,
 * shareimage, article_writer and article_source. Neither class overrides toString.
 */
package com.drarelin.app.bean;

public class NewsClickBean {

    /**
     * An int, so it reads 0 when the field was never set.
     */
    private int code;
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested, so it can be built without an outer NewsClickBean instance; it holds only
     * strings, arc_views included.
     */
    public static class MsgEntity {
        private String arc_views;
        private String shareURL;
        private String shareimage;
        private String article_writer;
        private String article_source;

        public String getArc_views() {
            return arc_views;
        }

        public void setArc_views(String arc_views) {
            this.arc_views = arc_views;
        }

        public String getShareURL() {
            return shareURL;
        }

        public void setShareURL(String shareURL) {
            this.shareURL = shareURL;
        }

        public String getShareimage() {
            return shareimage;
        }

        public void setShareimage(String shareimage) {
            this.shareimage = shareimage;
        }

        public String getArticle_writer() {
            return article_writer;
        }

        public void setArticle_writer(String article_writer) {
            this.article_writer = article_writer;
        }

        public String getArticle_source() {
            return article_source;
        }

        public void setArticle_source(String article_source) {
            this.article_source = article_source;
        }
    }
}
