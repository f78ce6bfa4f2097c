/*
 * Wraps a list of NewsBean items in newslist; the getter returns the stored list itself, which
 * stays null until set.
 */
package com.drarelin.app.bean;

import java.util.ArrayList;

public class ConsultBean {
    ArrayList<NewsBean> newslist;

    public ArrayList<NewsBean> getNewslist() {
        return newslist;
    }

    public void setNewslist(ArrayList<NewsBean> newslist) {
        this.newslist = newslist;
    }

    @Override
    public String toString() {
        return "ConsultBean{" +
                "newslist=" + newslist +
                '}';
    }
}
