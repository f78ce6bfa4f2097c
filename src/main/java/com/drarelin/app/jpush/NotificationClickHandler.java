/*
 * Opens the chat screen when a JMessage notification is tapped. The constructor registers the
 * instance with JMessageClient, which then delivers NotificationClickEvent to onEvent. onEvent
 * looks up the single conversation for the message's target id and app key and resets its unread
 * count. It then starts ChatActivity with the target, app key and conversation title.
 */
package com.drarelin.app.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.drarelin.app.activity.ChatActivity;

/**
 * 处理用户点击通知事件
 */
public class NotificationClickHandler {
    private Context context;

    public NotificationClickHandler(Context context) {
        this.context = context;
        // Registering here means that creating an instance is enough to start receiving click
        // events. The stored context is later used to start the activity.
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * 处理点击集成推送通知事件
     *
     * @param event 通知点击事件
     */
    public void onEvent(NotificationClickEvent event) {

        //获取消息实体
        if (event == null) {
            return;
        }
        Message msg = event.getMessage();

        if (msg != null) {
            String targetId = msg.getTargetID();
            String appKey = msg.getFromAppKey();
            ConversationType type = msg.getTargetType();
            Conversation conv = null;
            //打开对应的会话
            Intent notificationIntent = new Intent(context, ChatActivity.class);

            // Only single conversations are looked up. For any other type, conv stays null and the
            // method below returns without starting anything.
            if (type == ConversationType.single) {
                conv = JMessageClient.getSingleConversation(targetId, appKey);
                notificationIntent.putExtra("targetId", targetId);
                notificationIntent.putExtra("targetAppKey", appKey);

            }


            if (conv == null) {
                return;
            } else {
                notificationIntent.putExtra("conv_title", conv.getTitle());
            }
            // The unread count is cleared before the chat opens, so a count shown elsewhere drops
            // as soon as the notification is tapped.
            conv.resetUnreadCount();
            notificationIntent.putExtra("fromGroup", false);

            //在新任务中打开,并清除其他堆叠在此activity上的activity
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The context passed to the constructor is used here. Because of
            // FLAG_ACTIVITY_NEW_TASK, it does not need to be an Activity.
            context.startActivity(notificationIntent);

        }
    }

}
