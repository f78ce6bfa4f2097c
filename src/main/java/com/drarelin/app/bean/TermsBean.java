/*
 * Wraps one list of CategoryBean; the setter keeps the given list itself, and getCategory returns
 * null until it is set.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * An article's categories.
 */
public class TermsBean {
    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }
}
