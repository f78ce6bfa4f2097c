package com.drarelin.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * The app's version and this install's id.
 */
public class AppUtils {
    private static final String PREFS_NAME = "drarelin_device";
    private static final String KEY_UST_ID = "UST_ID";

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A random id made on first use and kept for this install; the server tells visitors apart by it.
     */
    public static synchronized String getUstId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UST_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UST_ID, id).apply();
        }
        return id;
    }
}
