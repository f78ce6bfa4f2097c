/*
 * Holds an int code and a list of nested MsgBean course types with id, typename and sortrank.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * The course types.
 */
public class CourseTypeBean {
    private int code;
    /**
     * Null until set.
     */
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
     * One course type.
     */
    public static class MsgBean {
        /**
         * The id is a String, kept as received.
         */
        private String id;
        private String typename;
        /**
         * A String, so sorting it as text puts "10" before "9"; parse it to an int before ordering
         * by number.
         */
        private String sortrank;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getSortrank() {
            return sortrank;
        }

        public void setSortrank(String sortrank) {
            this.sortrank = sortrank;
        }
    }
}
