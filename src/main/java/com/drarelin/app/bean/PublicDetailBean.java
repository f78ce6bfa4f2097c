/*
 * Holds an int code and one nested MsgBean with every field of a published job as a string.
 * Getters and setters only pass references through; nothing here validates, trims or converts, so
 * a form that reads these values gets exactly what was set, including null for any field never
 * filled.
 */
package com.drarelin.app.bean;

/**
 * A published job, for editing.
 */
public class PublicDetailBean {
    private int code;
    /**
     * One MsgBean, not a list; it is null until set, so check it before reading its fields.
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

    @Override
    public String toString() {
        // msg prints through Object's toString, since MsgBean has none, so the output shows a
        // class name and hash rather than the job's fields.
        return "PublicDetailBean{" +
                "code=" + code +
                ", msg=" + msg +
                '}';
    }

    /**
     * The job's fields as the publish form has them.
     */
    public static class MsgBean {
        private String title;
        /**
         * body is stored unchanged, with no escaping.
         */
        private String body;
        /**
         * compensation is a String, so no numeric check applies to it here.
         */
        private String compensation;
        /**
         * personnumber, like companypersonnumber and yearjob, is a String; parse it before
         * comparing as a number, since text order puts "10" before "9".
         */
        private String personnumber;
        private String education;
        private String yearjob;
        private String city;
        private String area;
        /**
         * location is kept apart from city and area; all three are set independently, so nothing
         * keeps them consistent.
         */
        private String location;
        private String hardware;
        private String companyname;
        /**
         * companynature and field are free strings; no list of allowed values is enforced here.
         */
        private String companynature;
        private String companypersonnumber;
        private String field;
        /**
         * joblogo is stored unchanged, with no check of its form.
         */
        private String joblogo;
        /**
         * zhaopincontact is stored as given, with no format check.
         */
        private String zhaopincontact;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getCompensation() {
            return compensation;
        }

        public void setCompensation(String compensation) {
            this.compensation = compensation;
        }

        public String getPersonnumber() {
            return personnumber;
        }

        public void setPersonnumber(String personnumber) {
            this.personnumber = personnumber;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getYearjob() {
            return yearjob;
        }

        public void setYearjob(String yearjob) {
            this.yearjob = yearjob;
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

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getHardware() {
            return hardware;
        }

        public void setHardware(String hardware) {
            this.hardware = hardware;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getCompanynature() {
            return companynature;
        }

        public void setCompanynature(String companynature) {
            this.companynature = companynature;
        }

        public String getCompanypersonnumber() {
            return companypersonnumber;
        }

        public void setCompanypersonnumber(String companypersonnumber) {
            this.companypersonnumber = companypersonnumber;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getJoblogo() {
            return joblogo;
        }

        public void setJoblogo(String joblogo) {
            this.joblogo = joblogo;
        }

        public String getZhaopincontact() {
            return zhaopincontact;
        }

        public void setZhaopincontact(String zhaopincontact) {
            this.zhaopincontact = zhaopincontact;
        }
    }
}
