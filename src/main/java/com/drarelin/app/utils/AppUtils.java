package com.drarelin.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * The app's version, version names compared, and this install's id.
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
     * Compares two dotted version names part by part, as numbers: "3.10" is above "3.9", "3.0.1"
     * above "3.0", and "3.0" equals "3". A part counts by its leading digits ("1-beta" is 1).
     */
    public static int compareVersion(String a, String b) {
        // split takes a regex, so the dot is escaped; a null a or b throws.
        String[] left = a.split("\\."), right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            // Returns -1, 0 or 1, as Long.compare does.
            int diff = Long.compare(versionPart(left, i), versionPart(right, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].trim().replaceFirst("^(\\d*).*$", "$1") : "";
        // A part with more digits than a long holds makes parseLong throw NumberFormatException.
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * A random id made on first use and kept for this install; the server tells visitors apart by it.
     */
    public static synchronized String getUstId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UST_ID, "");
        if (id.isEmpty()) {
            // The 36 UUID characters less four dashes leave 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // synchronized keeps two threads from each storing a different id.
            prefs.edit().putString(KEY_UST_ID, id).apply();
        }
        return id;
    }
}
