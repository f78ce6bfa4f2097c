/*
 * Holds an int code and a list of nested MsgBean jobs, each with aid, title, compensation,
 * joblogo, shareURL and time as strings.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * The jobs the user published.
 */
public class PublicBean {
    private int code;
    private List<MsgBean> msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Prints msg through the list's own toString; MsgBean has no toString, so each item shows
        // as its class name and hash.
        return "PublicBean{" +
                "code=" + code +
                ", msg=" + msg +
                '}';
    }

    /**
     * One published job.
     */
    public static class MsgBean {
        /**
         * aid is a String here, so matching it against an int aid elsewhere needs conversion.
         */
        private String aid;
        private String title;
        private String compensation;
        private String joblogo;
        /**
         * shareURL is stored unchanged, with no format check.
         */
        private String shareURL;
        /**
         * time is kept as received text; no parsing happens here.
         */
        private String time;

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

        public String getCompensation() {
            return compensation;
        }

        public void setCompensation(String compensation) {
            this.compensation = compensation;
        }

        public String getJoblogo() {
            return joblogo;
        }

        public void setJoblogo(String joblogo) {
            this.joblogo = joblogo;
        }

        public String getShareURL() {
            return shareURL;
        }

        public void setShareURL(String shareURL) {
            this.shareURL = shareURL;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
