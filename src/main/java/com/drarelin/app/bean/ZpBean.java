/*
 * Holds one entry of the job list as flat fields with getters and setters and no checks. It is
 * Serializable, so a whole entry can be written through Java serialization; every field is a
 * String, an int or a List of String. Nearly all values, including the id and the pay, are text,
 * and hot is the only number.
 */
package com.drarelin.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One job in the job list.
 */
public class ZpBean implements Serializable {
    /**
     * The id is text, so compare ids with equals, not ==.
     */
    private String aid;
    private String title;
    /**
     * Reads 0 when never set.
     */
    private int hot;
    /**
     * Compensation is stored as text and not parsed, so it cannot be sorted numerically as it
     * stands.
     */
    private String compensation;
    private String city;
    private String area;
    private String year;
    private String education;
    private String time;
    /**
     * For Java serialization to succeed, the list object set here must itself be Serializable;
     * ArrayList is, but an ArrayList subList view is not.
     */
    private List<String> hardware;
    private String joblogo;
    private String cat;
    private String companyNature;
    private String companyPersonNumber;
    private String field;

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

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getCompensation() {
        return compensation;
    }

    public void setCompensation(String compensation) {
        this.compensation = compensation;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getHardware() {
        return hardware;
    }

    public void setHardware(List<String> hardware) {
        this.hardware = hardware;
    }

    public String getJoblogo() {
        return joblogo;
    }

    public void setJoblogo(String joblogo) {
        this.joblogo = joblogo;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getCompanyNature() {
        return companyNature;
    }

    public void setCompanyNature(String companyNature) {
        this.companyNature = companyNature;
    }

    public String getCompanyPersonNumber() {
        return companyPersonNumber;
    }

    public void setCompanyPersonNumber(String companyPersonNumber) {
        this.companyPersonNumber = companyPersonNumber;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
