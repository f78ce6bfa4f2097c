package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for JPush's receiver of push events (action cn.jpush.android.intent.RECEIVE_MESSAGE,
 * sent by the JPushInterface stand-in). Its callbacks run on a worker thread, as the SDK runs them;
 * an arrived notification is shown with the notification that getNotification makes.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String KIND = "kind";
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final PendingResult pending = goAsync();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatch(context.getApplicationContext(), intent);
                } finally {
                    if (pending != null) {
                        pending.finish();
                    }
                }
            }
        });
    }

    private void dispatch(Context context, Intent intent) {
        String kind = intent.getStringExtra(KIND);
        if ("register".equals(kind)) {
            onRegister(context, intent.getStringExtra("id"));
            onConnected(context, true);
        } else if ("alias".equals(kind)) {
            // The error code is fixed at 0 here, so every alias operation reports success, unlike
            // the SDK, which passes back the server's result code, nonzero on failure.
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0), 0, intent.getStringExtra("alias")));
        } else if ("message".equals(kind)) {
            onMessage(context, (CustomMessage) intent.getSerializableExtra("message"));
        } else if ("arrived".equals(kind)) {
            NotificationMessage message = (NotificationMessage) intent.getSerializableExtra("message");
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel("jpush", "push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify(message.notificationId, getNotification(context, message));
            onNotifyMessageArrived(context, message);
        } else if ("opened".equals(kind)) {
            onNotifyMessageOpened(context, (NotificationMessage) intent.getSerializableExtra("message"));
        }
    }

    public Notification getNotification(Context context, NotificationMessage message) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, "jpush") : new Notification.Builder(context);
        return builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .build();
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
