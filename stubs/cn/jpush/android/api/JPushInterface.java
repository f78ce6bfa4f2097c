package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the JPush SDK (cn.jpush.android, not served). There is no push server here: a run
 * pushes with deliverNotification, deliverCustomMessage and openNotification, and the stand-in
 * tells the app's receivers as the SDK does: the JPushMessageReceiver through
 * cn.jpush.android.intent.RECEIVE_MESSAGE, the plain receivers through the SDK's broadcasts
 * (REGISTRATION, MESSAGE_RECEIVED, NOTIFICATION_RECEIVED, NOTIFICATION_OPENED).
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static String registrationId;
    private static int nextNotificationId = 1;

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode " + debug);
    }

    /** Registers this install and tells the receivers its registration id. */
    public static void init(Context context) {
        // The id is made locally from a random UUID, 18 hex characters, unlike the SDK, where
        // JPush's server assigns it.
        registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        context.sendBroadcast(sdkBroadcast(context, "cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", registrationId));
        context.sendBroadcast(receiverIntent(context, "register").putExtra("id", registrationId));
    }

    public static void deleteAlias(Context context, int sequence) {
        // Reports the deletion at once with no server round trip, unlike the SDK, whose result
        // comes back from its server.
        context.sendBroadcast(receiverIntent(context, "alias").putExtra("sequence", sequence).putExtra("alias", ""));
    }

    /** A notification pushed to this install. */
    public static NotificationMessage deliverNotification(Context context, String title, String content) {
        NotificationMessage message = new NotificationMessage();
        message.notificationId = nextNotificationId++;
        message.notificationTitle = title;
        message.notificationContent = content;
        context.sendBroadcast(sdkBroadcast(context, "cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", message.notificationId)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title)
                .putExtra("cn.jpush.android.ALERT", content));
        context.sendBroadcast(receiverIntent(context, "arrived").putExtra("message", message));
        return message;
    }

    /** The user taps a notification that deliverNotification showed. */
    public static void openNotification(Context context, NotificationMessage message) {
        context.sendBroadcast(sdkBroadcast(context, "cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", message.notificationId)
                .putExtra("cn.jpush.android.MESSAGE", message.notificationContent));
        context.sendBroadcast(receiverIntent(context, "opened").putExtra("message", message));
    }

    /** A custom (in-app) message pushed to this install. */
    public static void deliverCustomMessage(Context context, String text, String extraJson) {
        CustomMessage message = new CustomMessage();
        message.message = text;
        message.extra = extraJson;
        context.sendBroadcast(sdkBroadcast(context, "cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", text)
                .putExtra("cn.jpush.android.EXTRA", extraJson));
        context.sendBroadcast(receiverIntent(context, "message").putExtra("message", message));
    }

    private static Intent sdkBroadcast(Context context, String action) {
        return new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName());
    }

    private static Intent receiverIntent(Context context, String kind) {
        return new Intent(cn.jpush.android.service.JPushMessageReceiver.ACTION)
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra("kind", kind);
    }
}
