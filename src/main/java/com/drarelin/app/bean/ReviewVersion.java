/*
 * Holds one int, iskkpvop, which reads 0 until set.
 */
package com.drarelin.app.bean;

public class ReviewVersion {
    private int iskkpvop;

    public int getIskkpvop() {
        return iskkpvop;
    }

    public void setIskkpvop(int iskkpvop) {
        this.iskkpvop = iskkpvop;
    }
}
