package cn.zensaro.biz;

import android.util.Log;

/**
 * The IM library's configuration: the event name of conversation changes, and a refresh after a
 * profile change.
 */
public class ConfigRefresher {
    public static final String CONVERSATION_EVENT = "conversation";
    /**
     * Last refresh time in epoch milliseconds; written and logged only in refresh.
     */
    private static long refreshedAt;

    public static void refresh() {
        refreshedAt = System.currentTimeMillis();
        Log.i("ConfigRefresher", "refreshed at " + refreshedAt);
    }
}
