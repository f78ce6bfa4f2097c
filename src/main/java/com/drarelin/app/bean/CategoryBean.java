/*
 * Holds one name string with a getter and setter and no checks.
 */
package com.drarelin.app.bean;

/**
 * A category.
 */
public class CategoryBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
