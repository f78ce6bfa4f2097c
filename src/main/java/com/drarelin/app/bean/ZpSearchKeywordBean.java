/*
 * Holds one search suggestion's keyword text, read and set through a plain getter and setter.
 */
package com.drarelin.app.bean;

/**
 * A search suggestion.
 */
public class ZpSearchKeywordBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
