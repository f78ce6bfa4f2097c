/*
 * Carries the resume list reply: a String status code and a list of MsgBean entries, one per
 * resume. Nothing here checks or copies data: each setter stores what it is given and each getter
 * hands it straight back. Only the inner MsgBean is Serializable, so a single resume can go
 * through Java serialization while the outer wrapper cannot. Each MsgBean also carries a selected
 * flag that lives only in memory and is dropped when the bean is serialized.
 */
package com.drarelin.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's resumes (code "1" is success).
 */
public class ResumeList {
    /**
     * Code is text, not a number, so test it with "1".equals(code), which returns false rather
     * than throwing when code is null.
     */
    private String code;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getMsg; it stays null until set.
     */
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
     * One resume. arcrank 0 means it passed review; senddate is in seconds.
     */
    public static class MsgBean implements Serializable {
        /**
         * An int, so a resume whose id was never set reads 0.
         */
        private int aid;
        private String title;
        /**
         * Being an int, arcrank reads 0 when never set, which is the same value as a passed
         * review.
         */
        private int arcrank;
        /**
         * Held as a long count of seconds; multiply by 1000L before handing it to millisecond time
         * APIs, so 90 becomes 90000.
         */
        private long senddate;
        private String name;
        private String sex;
        private String phone;
        private String email;
        private String birthday;
        private String birthplace;
        private String education;
        private String school;
        private String profess;
        private String personcontent;
        private String faceurl;
        private String paperpdf;
        private String paperpdfname;
        /**
         * transient keeps selected out of Java serialization, so a MsgBean read back from a stream
         * always has selected false, whatever it was when written.
         */
        private transient boolean selected;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getArcrank() {
            return arcrank;
        }

        public void setArcrank(int arcrank) {
            this.arcrank = arcrank;
        }

        public long getSenddate() {
            return senddate;
        }

        public void setSenddate(long senddate) {
            this.senddate = senddate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBirthplace() {
            return birthplace;
        }

        public void setBirthplace(String birthplace) {
            this.birthplace = birthplace;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getProfess() {
            return profess;
        }

        public void setProfess(String profess) {
            this.profess = profess;
        }

        public String getPersoncontent() {
            return personcontent;
        }

        public void setPersoncontent(String personcontent) {
            this.personcontent = personcontent;
        }

        public String getFaceurl() {
            return faceurl;
        }

        public void setFaceurl(String faceurl) {
            this.faceurl = faceurl;
        }

        public String getPaperpdf() {
            return paperpdf;
        }

        public void setPaperpdf(String paperpdf) {
            this.paperpdf = paperpdf;
        }

        public String getPaperpdfname() {
            return paperpdfname;
        }

        public void setPaperpdfname(String paperpdfname) {
            this.paperpdfname = paperpdfname;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
