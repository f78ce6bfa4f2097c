/*
 * Holds the plan list reply: an int code and a list of MsgBean plans in the order given. Each plan
 * keeps its id, title, price and layout choice as text with no checks.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * The VIP plans.
 */
public class VipListBean {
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
     * One plan; bakcolor picks its row layout (1 or 2).
     */
    public static class MsgBean {
        private String id;
        private String title;
        /**
         * Price is text; parse it before adding or comparing amounts.
         */
        private String price;
        /**
         * Bakcolor is a String, so test it as "1".equals(bakcolor) or "2".equals(bakcolor); a null
         * or any other value matches neither.
         */
        private String bakcolor;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBakcolor() {
            return bakcolor;
        }

        public void setBakcolor(String bakcolor) {
            this.bakcolor = bakcolor;
        }
    }
}
