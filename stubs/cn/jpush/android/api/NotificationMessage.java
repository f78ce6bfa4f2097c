package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stand-in for JPush's notification: its id, title and text.
 */
public class NotificationMessage implements Serializable {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
}
