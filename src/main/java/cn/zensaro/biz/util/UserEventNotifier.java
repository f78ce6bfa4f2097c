package cn.zensaro.biz.util;

import android.util.Log;

/**
 * Tells that a user's stored profile changed.
 */
public class UserEventNotifier {

    /**
     * Only writes an info log line; nothing else is notified from here.
     */
    public static void notifyUserChanged(String userName, String appKey, long userId) {
        Log.i("UserEventNotifier", "user changed: " + userName + "@" + appKey + " (" + userId + ")");
    }
}
