/*
 * Passes each message to android.util.Log at the matching level.
 */
package logging;

import android.util.Log;

/**
 * Stand-in for the JPush SDK's log helper that the receivers use.
 */
public class LogUtil {

    public static void debug(String tag, Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        Log.d(tag, text.toString());
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
