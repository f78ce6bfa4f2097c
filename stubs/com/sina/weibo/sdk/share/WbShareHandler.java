package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for Weibo's share handler. A share goes through the Weibo app, which isn't here: the
 * handler comes back to the activity at once (onNewIntent) with a result intent, as Weibo does
 * when it ends; doResultIntent reads it into the callback. Without the app the result is a
 * failure; with no post at all, a cancel.
 */
public class WbShareHandler {
    static final String RESULT = "_weibo_resp_errcode";
    static final int OK = 0;
    static final int CANCEL = 1;
    static final int FAIL = 2;
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        int result;
        if (message == null || (message.textObject == null && message.imageObject == null)) {
            result = CANCEL;
        } else {
            // clientOnly is ignored here; Weibo's handler can share on the web without the app
            // when clientOnly is false.
            result = WbSdk.isWbInstall(activity) ? OK : FAIL;
        }
        activity.startActivity(new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(RESULT, result));
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(RESULT)) {
            return;
        }
        switch (intent.getIntExtra(RESULT, FAIL)) {
            case OK:
                callback.onWbShareSuccess();
                break;
            case CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
        }
    }
}
