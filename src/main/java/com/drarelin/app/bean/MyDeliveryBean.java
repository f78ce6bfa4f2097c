/*
 * Holds a String code and a list of nested MsgBean deliveries, each with job, place, pay and
 * status fields.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * The resumes the user delivered.
 */
public class MyDeliveryBean {
    /**
     * A String, unlike the int code of several other beans here.
     */
    private String code;
    private List<MsgBean> msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    /**
     * One delivery; isok 1 means the company accepted it; senddate is in seconds.
     */
    public static class MsgBean {
        /**
         * aid is an int here, while PublicBean's MsgBean keeps aid as a String.
         */
        private int aid;
        private String jobtitle;
        private String city;
        private String area;
        private String education;
        /**
         * compensation and education are kept as received text.
         */
        private String compensation;
        /**
         * isok defaults to 0 when never set.
         */
        private int isok;
        /**
         * A long, so converting to milliseconds stays in range: 1,500,000,000 s times 1000 is
         * 1,500,000,000,000 ms, far past the int limit 2,147,483,647; multiply by 1000L before
         * building a Date.
         */
        private long senddate;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getJobtitle() {
            return jobtitle;
        }

        public void setJobtitle(String jobtitle) {
            this.jobtitle = jobtitle;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getCompensation() {
            return compensation;
        }

        public void setCompensation(String compensation) {
            this.compensation = compensation;
        }

        public int getIsok() {
            return isok;
        }

        public void setIsok(int isok) {
            this.isok = isok;
        }

        public long getSenddate() {
            return senddate;
        }

        public void setSenddate(long senddate) {
            this.senddate = senddate;
        }
    }
}
