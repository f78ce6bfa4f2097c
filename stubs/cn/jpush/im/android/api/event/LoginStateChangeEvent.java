package cn.jpush.im.android.api.event;

/**
 * Stand-in for JMessage's event that tells that this user's login changed.
 */
public class LoginStateChangeEvent {
}
