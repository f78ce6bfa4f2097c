package com.blankj.utilcode.util;

import android.content.Context;

/**
 * Stand-in for utilcode's Utils (the served utilcode needs androidx): keeps the application
 * context for the other utilities.
 */
public class Utils {
    private static Context app;

    public static void init(Context context) {
        app = context.getApplicationContext();
    }

    static Context getApp() {
        return app;
    }
}
