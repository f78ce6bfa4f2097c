package com.drarelin.app.utils;

/**
 * The time the server signs requests with: whole seconds since 1970.
 */
public class TimeUtils {

    public static long getTimestamp() {
        // Integer division truncates: 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }
}
