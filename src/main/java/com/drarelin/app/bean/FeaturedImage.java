/*
 * Holds a single source string with a getter and setter, and no checks.
 */
package com.drarelin.app.bean;

/**
 * An article's picture.
 */
public class FeaturedImage {
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
