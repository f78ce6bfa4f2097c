package com.drarelin.app.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Alias operations on the push service and their results. Each operation carries a sequence
 * number (notifyId, bumped by the caller) that comes back with its result.
 */
public class JPushHelper {
    private static final String TAG = "JPushHelper";
    /** PushParams.type that clears. */
    public static final int ACTION_CLEAN = 3;

    /**
     * Sequence number for the next operation. Callers bump it, and the result carries it back
     * through getSequence.
     */
    public static int notifyId = 0;
    private static final JPushHelper INSTANCE = new JPushHelper();

    /** One operation: its type and whether it is on the alias (alert) or on the tags. */
    public static class PushParams {
        public int type;
        public boolean alert;
    }

    public static JPushHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Only clearing the alias is ever sent. Every other type and target pair is only logged, and
     * nothing goes out for its sequence.
     */
    public void sendNotify(Context context, int sequence, PushParams params) {
        if (params.alert && params.type == ACTION_CLEAN) {
            JPushInterface.deleteAlias(context, sequence);
        } else {
            Log.w(TAG, "no such operation: " + params.type + (params.alert ? " on the alias" : " on the tags"));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tags", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("tag check", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    /**
     * An error code of 0 means success. The alias is logged for every kind of result, tag results
     * included.
     */
    private static void log(String what, JPushMessage message) {
        if (message.getErrorCode() == 0) {
            Log.i(TAG, what + " operation " + message.getSequence() + " done, alias " + message.getAlias());
        } else {
            Log.w(TAG, what + " operation " + message.getSequence() + " failed: " + message.getErrorCode());
        }
    }
}
