/*
 * Logs which JPush broadcast arrived: registration, custom message, notification received,
 * notification opened, or something else. For custom messages it reads the title and message text
 * from the extras. The NotificationManager is fetched on the first broadcast and then cached in a
 * field.
 */
package com.drarelin.app.jpushReceiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import logging.LogUtil;

/**
 * JPush 自定义接收器
 */
public class TalkReceiver extends BroadcastReceiver{

    private static final String TAG = "TalkReceiver";
    private NotificationManager notificationManager;

    public TalkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system service is fetched only once for each receiver instance, and later broadcasts
        // to the same instance reuse it.
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            LogUtil.debug(TAG, new Object[]{"JPush 用户注册成功"});
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtil.debug(TAG, new Object[]{"接受到推送下来的自定义消息"});
            handleMessageExtras(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtil.debug(TAG, new Object[]{"接受到推送下来的通知"});
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtil.debug(TAG, new Object[]{"用户点击打开了通知"});
        } else {
            LogUtil.debug(TAG, new Object[]{"Unhandled intent - " + intent.getAction()});
        }
    }

    private void handleMessageExtras(Context context, Bundle bundle) {
        // The title and message are read as strings and are null when the keys are absent.
        String title = bundle.getString("cn.jpush.android.TITLE");
        String messageExtras = bundle.getString("cn.jpush.android.MESSAGE");
    }


    private void logMessage(String tag, String message) {
    }

}
