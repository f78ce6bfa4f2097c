/*
 * Holds an int re, a string src and a long filecount, each with a plain getter and setter.
 */
package com.drarelin.app.bean;

public class UploadJobLogo {
    private int re;
    private String src;

    public int getRe() {
        return re;
    }

    public void setRe(int re) {
        this.re = re;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public long getFilecount() {
        return filecount;
    }

    public void setFilecount(long filecount) {
        this.filecount = filecount;
    }

    /**
     * Declared after its accessors, which Java allows; it behaves like the other fields.
     */
    private long filecount;
}
