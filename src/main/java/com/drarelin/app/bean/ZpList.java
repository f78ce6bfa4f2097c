/*
 * Holds a nested MsgEntity in msg whose newslist is a List of ZpBean, so the items sit one level
 * deeper than in KzList or ConsultBean: getMsg().getNewslist().
 */
package com.drarelin.app.bean;

import java.util.List;

public class ZpList {

    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    /**
     * Nests MsgEntity's toString, giving output like ZpList{msg=MsgEntity{newslist=[...]}}.
     */
    @Override
    public String toString() {
        return "ZpList{" +
                "msg=" + msg +
                '}';
    }

    public static class MsgEntity {
        private List<ZpBean> newslist;

        public List<ZpBean> getNewslist() {
            return newslist;
        }

        public void setNewslist(List<ZpBean> newslist) {
            this.newslist = newslist;
        }

        @Override
        public String toString() {
            return "MsgEntity{" +
                    "newslist=" + newslist +
                    '}';
        }
    }
}
