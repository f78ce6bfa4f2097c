package com.drarelin.app.utils;

import android.util.Log;

/**
 * Log lines under the tag "drarelin" (or the tag given); warn takes a format and its arguments.
 */
public class LogUtils {
    private static final String TAG = "drarelin";

    public static void log(String message) {
        // String.valueOf keeps a null message from reaching Log. It is printed as "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String format, Object... args) {
        // With no arguments the text is logged as is, so a bare % in it can't make String.format
        // throw.
        Log.w(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
