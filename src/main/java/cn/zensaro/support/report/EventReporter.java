package cn.zensaro.support.report;

import android.util.Log;

/**
 * Reports an IM event with its fields (to the log: there is no report server here).
 */
public class EventReporter {

    public static void report(String event, String... fields) {
        // Arrays.toString prints the fields as "[a, b]"; with no fields it prints "[]".
        Log.i("EventReporter", event + " " + java.util.Arrays.toString(fields));
    }
}
