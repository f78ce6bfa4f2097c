/*
 * Holds the update-check reply: an int code and a MsgBean whose newslist holds NewslistBean
 * versions. The two nested classes are siblings, so NewslistBean is reached as
 * UpdateBean.NewslistBean rather than through MsgBean. No field is parsed or checked, so the
 * version numbers, the forced flag and the download address all stay as text.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * The app versions for one system, newest first.
 */
public class UpdateBean {
    /**
     * Code is an int here, unlike the String code in ResumeList, so compare it with == rather than
     * equals.
     */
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
     * Prints code and msg for logs; msg is rendered by MsgBean's own toString.
     */
    @Override
    public String toString() {
        return "UpdateBean{" +
                "code=" + code +
                ", msg=" + msg +
                '}';
    }

    /**
     * The list of versions.
     */
    public static class MsgBean {
        private List<NewslistBean> newslist;

        public List<NewslistBean> getNewslist() {
            return newslist;
        }

        public void setNewslist(List<NewslistBean> newslist) {
            this.newslist = newslist;
        }
    }

    /**
     * One version: its code (such as "3.1"), name, what changed, whether it is forced, and where to download it.
     */
    public static class NewslistBean {
        /**
         * Kept as a String, so "3.10" sorts before "3.9" when compared as text; split and parse
         * the parts before ordering versions.
         */
        private String versionCode;
        private String versionName;
        private String descript;
        /**
         * Forced is text, not a boolean, so a check must compare it against its text value; a null
         * value matches no value.
         */
        private String forced;
        private String resourceurl;

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getForced() {
            return forced;
        }

        public void setForced(String forced) {
            this.forced = forced;
        }

        public String getResourceurl() {
            return resourceurl;
        }

        public void setResourceurl(String resourceurl) {
            this.resourceurl = resourceurl;
        }
    }
}
