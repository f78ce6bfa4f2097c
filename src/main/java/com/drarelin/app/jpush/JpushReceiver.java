/*
 * Logs JPush broadcast intents and routes them by comparing the intent action with a fixed set of
 * JPush action strings. Before branching, onReceive builds a text dump of every extra with
 * describeExtras, so each broadcast is logged in full first. A custom message is passed on to
 * handleCustomMessage. A notification-opened action shows the message text as a toast and restarts
 * MainActivity with the same extras. An exception anywhere in that path is caught and logged, so
 * it does not leave the receiver.
 */
package com.drarelin.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarelin.app.MainActivity;

import logging.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
 	private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The try covers the extras dump as well. If the intent has no extras, getExtras returns
        // null, and the failure from bundle.keySet is logged here instead of escaping onReceive.
        try {
            Bundle bundle = intent.getExtras();
            LogUtil.debug(TAG,
                    new Object[]{"[MyReceiver] onReceive - " + intent.getAction()
                            + ", extras: " + describeExtras(bundle)});

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtil.debug(TAG,
                        new Object[]{"[MyReceiver] 接收Registration Id : " + regId});

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtil.debug(TAG,
                        new Object[]{"[MyReceiver] 接收到推送下来的自定义消息: "
                                + bundle.getString("cn.jpush.android.MESSAGE")});
                handleCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtil.debug(TAG,
                        new Object[]{"[MyReceiver] 接收到推送下来的通知"});
                // getInt returns 0 when the notification id key is absent, so 0 is logged in that
                // case.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtil.debug(TAG,
                        new Object[]{"[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId});

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.debug(TAG,
                        new Object[]{"[MyReceiver] 用户点击打开了通知"});

                Toast.makeText(context, bundle.getString("cn.jpush.android.MESSAGE"), Toast.LENGTH_SHORT).show();
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.putExtras(bundle);
                // A receiver context is not an Activity, so the activity has to be started in a
                // new task.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The forwarded bundle gives MainActivity the same JPush keys that this receiver
                // saw.
                context.startActivity(mIntent);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtil.debug(TAG,
                        new Object[]{"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
                                + bundle.getString("cn.jpush.android.EXTRA")});

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection flag defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.info(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.debug(TAG,
                        new Object[]{"[MyReceiver] Unhandled intent - " + intent.getAction()});
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "[MyReceiver] onReceive failed: " + e);
        }
    }

    private void handleCustomMessage(Context context, Bundle bundle) {
    }


    // 拼接所有的 intent extra 数据
    private static String describeExtras(Bundle bundle) {
        StringBuilder describe = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int and the connection flag as a boolean, so
            // they are read with typed getters. Reading them as strings would give null.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                describe.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                describe.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An EXTRA that is null or an empty string adds nothing to the dump and only logs
                // a warning.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.warn(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // The EXTRA string is parsed as a JSON object and gives one line per JSON key.
                    // For example, {"a":"1","b":"2"} produces "key:cn.jpush.android.EXTRA, value:
                    // [a - 1]" and a second line for b.
                    JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String extraKey = it.next();
                        describe.append("\nkey:" + key + ", value: [" + extraKey + " - " + jsonObject.optString(extraKey) + "]");
                    }
                } catch (JSONException e) {
                    // The constructor throws before any line is appended, so unparseable JSON adds
                    // nothing to the dump.
                    LogUtil.error(TAG, "Get message extra JSON error!");
                }
            } else {
                // Other keys use the untyped get, so the line shows the value's string form, or
                // "null".
                describe.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        // Each entry starts with a newline, and an empty bundle yields an empty string.
        return describe.toString();
    }

}
