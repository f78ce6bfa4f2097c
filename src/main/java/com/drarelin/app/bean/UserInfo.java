/*
 * Holds one user's profile as plain fields with getters and setters and no checks. Because isvip
 * is an int, an unset value reads 0. exptimevip is raw text that is neither parsed nor compared to
 * the clock here, so working out whether membership has expired is left to the caller.
 */
package com.drarelin.app.bean;

/**
 * A user's profile; isvip 1 means a VIP member until exptimevip.
 */
public class UserInfo {
    private String uname;
    private String phone;
    private String face;
    private String supersign;
    /**
     * Compare with == 1; any other value, including the default 0, is not the VIP case.
     */
    private int isvip;
    private String exptimevip;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSupersign() {
        return supersign;
    }

    public void setSupersign(String supersign) {
        this.supersign = supersign;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public String getExptimevip() {
        return exptimevip;
    }

    public void setExptimevip(String exptimevip) {
        this.exptimevip = exptimevip;
    }
}
