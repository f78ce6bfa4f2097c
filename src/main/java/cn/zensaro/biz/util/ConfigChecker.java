package cn.zensaro.biz.util;

import android.util.Log;

import cn.jpush.im.android.api.model.InProcessIm;

/**
 * Whether the IM library may do an operation now: only while a user is logged in to the IM.
 */
public class ConfigChecker {
    private static final String TAG = "ConfigChecker";

    public static boolean isEnabled(String operation) {
        return InProcessIm.me() != null;
    }

    /**
     * Gives the same answer as isEnabled, and also logs a warning that names the operation when it
     * is false.
     */
    public static boolean checkState(String operation) {
        boolean enabled = isEnabled(operation);
        if (!enabled) {
            Log.w(TAG, operation + ": not logged in to the IM");
        }
        return enabled;
    }

    /**
     * Wall-clock milliseconds, so the value can jump when the device clock is changed.
     */
    public static long getNowMillis() {
        return System.currentTimeMillis();
    }
}
