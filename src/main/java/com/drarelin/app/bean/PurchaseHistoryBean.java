/*
 * Holds an int code and a list of nested MsgBean orders; each order keeps its ids, info, price and
 * time as strings and its paytype and state as ints.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * The user's orders.
 */
public class PurchaseHistoryBean {
    private int code;
    private List<MsgBean> msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    /**
     * One order: paytype 1 WeChat, 2 Alipay; state 0 unpaid, 1 paid.
     */
    public static class MsgBean {
        private String id;
        /**
         * id and oid are separate strings; nothing here ties one to the other.
         */
        private String oid;
        private String orderinfo;
        /**
         * A String, so a price such as "0.10" keeps its digits; parse with BigDecimal rather than
         * double when summing, since 0.1 + 0.2 as doubles gives 0.30000000000000004.
         */
        private String price;
        private String time;
        /**
         * Defaults to 0 when never set, which matches neither paytype value.
         */
        private int paytype;
        /**
         * Defaults to 0, which reads as unpaid when never set.
         */
        private int state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getOrderinfo() {
            return orderinfo;
        }

        public void setOrderinfo(String orderinfo) {
            this.orderinfo = orderinfo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getPaytype() {
            return paytype;
        }

        public void setPaytype(int paytype) {
            this.paytype = paytype;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
