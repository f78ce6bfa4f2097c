/*
 * Handles JPush callbacks by overriding JPushMessageReceiver. Results of tag, alias and
 * mobile-number operations go first to the JPushHelper singleton and then to the superclass. When
 * a notification arrives, the shared user session is updated with the unread count, last text and
 * formatted time. The notification is also stored in the local message database and announced on
 * the default EventBus as a NotifyMessageEvent. Tapping a notification opens
 * NotificationMessageActivity. The other overrides only call the superclass.
 */
package com.drarelin.app.jpush;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import event.NotifyMessageEvent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.drarelin.app.MyApplication;
import com.drarelin.app.activity.NotificationMessageActivity;
import com.drarelin.app.bean.NotifyMessageBean;
import com.drarelin.app.utils.JPushHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光推送相关回调
 */
public class MyReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper receives the result before the superclass handling runs. The same order holds
        // for the other three operation callbacks below.
        JPushHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {

        return super.getNotification(context, notificationMessage);
    }


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }


    /**
     * 点击通知时会被调用
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);

        // The intent carries no notification data, so the activity opens the same way whichever
        // notification was tapped.
        Intent notifiOpenIntnet = new Intent(context, NotificationMessageActivity.class);
        // A receiver context is not an Activity, so the activity starts in a new task.
        notifiOpenIntnet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notifiOpenIntnet);
    }


    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {

        // The count is read, incremented and written back. For example, a stored 2 becomes 3, and
        // that same 3 is sent in the event.
        int number = MyApplication.userSession.getUnreadNotifyCount() + 1;
        MyApplication.userSession.setUnreadNotifyCount(number);

        MyApplication.userSession.setLastNotifyMessage(notificationMessage.notificationContent);
        // The time is formatted as zero-padded month and day plus a 24-hour hour and minute, using
        // the China locale.
        String time = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        MyApplication.userSession.setLastNotifyMessageDate(time);

        NotifyMessageBean notifyMessageBean = new NotifyMessageBean();
        notifyMessageBean.setContent(notificationMessage.notificationContent);
        // The database row stores epoch milliseconds from a second clock read, separate from the
        // formatted string kept in the session.
        notifyMessageBean.setDate(System.currentTimeMillis());
        MyApplication.instance.getMessageDatabase().notifyMessageDao().insert(notifyMessageBean);


        // The event is posted only after the session and database are updated, so subscribers that
        // read them see the new message.
        EventBus.getDefault().post(new NotifyMessageEvent(number, notificationMessage.notificationContent, time));

        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
    }
}
