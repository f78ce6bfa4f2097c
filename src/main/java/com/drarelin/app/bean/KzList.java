/*
 * Wraps a list of KzBean items in newslist, the same shape ConsultBean uses for NewsBean; toString
 * prints the list's own toString.
 */
package com.drarelin.app.bean;

import java.util.ArrayList;

public class KzList {
    ArrayList<KzBean> newslist;

    public ArrayList<KzBean> getNewslist() {
        return newslist;
    }

    public void setNewslist(ArrayList<KzBean> newslist) {
        this.newslist = newslist;
    }

    @Override
    public String toString() {
        return "KzList{" +
                "newslist=" + newslist +
                '}';
    }
}
