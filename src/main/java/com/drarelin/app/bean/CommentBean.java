/*
 * Holds one comment row as plain fields with getters and setters; nothing here parses or checks
 * them.
 */
package com.drarelin.app.bean;

/**
 * One of the user's comments, on a job (fbtype "1") or an article (fbtype "2").
 */
public class CommentBean {
    /**
     * aid is an int while id is a String, so the two keys are compared differently.
     */
    private int aid;
    private String id;
    /**
     * A String, so choose the job or article case with equals, not ==; any other value matches
     * neither.
     */
    private String fbtype;
    private String title;
    private String msg;
    private String nameit;
    private String uface;
    /**
     * Kept as the text received; this class does no date parsing.
     */
    private String senddate;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFbtype() {
        return fbtype;
    }

    public void setFbtype(String fbtype) {
        this.fbtype = fbtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNameit() {
        return nameit;
    }

    public void setNameit(String nameit) {
        this.nameit = nameit;
    }

    public String getUface() {
        return uface;
    }

    public void setUface(String uface) {
        this.uface = uface;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }
}
