/*
 * Holds the payment-request reply: an int code and a MsgBean carrying the values for a WeChat
 * payment call. Gson's SerializedName maps one JSON key to a differently named field. All the
 * payment values are text and are stored as given.
 */
package com.drarelin.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat payment request for an order.
 */
public class WxPayBeforeBean {
    private int code;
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

    /**
     * Prints code and msg for logs.
     */
    @Override
    public String toString() {
        return "WxPayBeforeBean{" +
                "code=" + code +
                ", msg=" + msg +
                '}';
    }

    /**
     * What WeChat's PayReq takes.
     */
    public static class MsgBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Package is a Java keyword and cannot name a field, so the field is called packageX and
         * this annotation tells Gson to read and write it under the JSON key "package".
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Timestamp stays text; no conversion to a number is done here.
         */
        private String timestamp;
        /**
         * Sign is stored as received and is not verified here.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
