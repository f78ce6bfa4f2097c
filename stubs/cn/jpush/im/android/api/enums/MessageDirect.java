package cn.jpush.im.android.api.enums;

/**
 * Stand-in for JMessage's message direction, seen from this user: sent or received.
 */
public enum MessageDirect {
    send, receive
}
