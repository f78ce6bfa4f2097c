package cn.jpush.im.android.api.enums;

/**
 * Stand-in for JMessage's conversation kinds.
 */
public enum ConversationType {
    single, group, chatroom
}
