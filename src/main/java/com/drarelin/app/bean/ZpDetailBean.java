/*
 * Holds one job detail reply: an int code, a MsgEntity with the job, company, contact, sharing and
 * access fields, and a Chatuser inside that MsgEntity. The outer class is not Serializable, but
 * MsgEntity and Chatuser are, so only msg can be written through Java serialization. Chatuser must
 * stay Serializable because MsgEntity holds one, and serializing a MsgEntity writes it too.
 * Contact access is spread over cishu, jobvip and isgovip, which mix one text field with two ints.
 */
package com.drarelin.app.bean;

import java.io.Serializable;

/**
 * One job's detail.
 */
public class ZpDetailBean {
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
     * The job; cishu is how often this user looked at contacts ("-1": no limit), jobvip 1 means the user may see them, isgovip 1 that only VIP members may.
     */
    public static class MsgEntity implements Serializable {
        private String aid;
        private String title;
        private String compensation;
        private String year;
        private String education;
        private String personNumber;
        private String location;
        private String content;
        private String companyName;
        private String companyPersonNumber;
        /**
         * Contact is plain text stored as given.
         */
        private String contact;
        private String shareURL;
        private String shareimage;
        /**
         * Cishu is text, so catch the no-limit case with "-1".equals(cishu) before parsing; once
         * parsed, "3" gives 3 but "-1" gives -1, which is below any real count.
         */
        private String cishu;
        /**
         * Jobvip and isgovip are ints, so an unset value reads 0, not 1.
         */
        private int jobvip;
        private int isgovip;
        private String tips;
        /**
         * Null until set, so check it before calling getChatid.
         */
        private Chatuser chatuser;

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

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getPersonNumber() {
            return personNumber;
        }

        public void setPersonNumber(String personNumber) {
            this.personNumber = personNumber;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyPersonNumber() {
            return companyPersonNumber;
        }

        public void setCompanyPersonNumber(String companyPersonNumber) {
            this.companyPersonNumber = companyPersonNumber;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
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

        public String getCishu() {
            return cishu;
        }

        public void setCishu(String cishu) {
            this.cishu = cishu;
        }

        public int getJobvip() {
            return jobvip;
        }

        public void setJobvip(int jobvip) {
            this.jobvip = jobvip;
        }

        public int getIsgovip() {
            return isgovip;
        }

        public void setIsgovip(int isgovip) {
            this.isgovip = isgovip;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public Chatuser getChatuser() {
            return chatuser;
        }

        public void setChatuser(Chatuser chatuser) {
            this.chatuser = chatuser;
        }
    }

    /**
     * The IM user to chat with about the job.
     */
    public static class Chatuser implements Serializable {
        /**
         * The chat id is text and is stored as given.
         */
        private String chatid;
        private String uname;

        public String getChatid() {
            return chatid;
        }

        public void setChatid(String chatid) {
            this.chatid = chatid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
