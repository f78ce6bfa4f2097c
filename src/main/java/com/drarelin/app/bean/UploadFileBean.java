package com.drarelin.app.bean;

/**
 * An uploaded resume file: its path on the server and its name.
 */
public class UploadFileBean {
    private int code;
    /**
     * code is an int here; msg and fileName stay null until set.
     */
    private String msg;
    private String fileName;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
