package cn.jpush.im.api;

/**
 * Stand-in for JMessage's result callback: status 0 is success, otherwise an error code and its
 * description.
 */
public abstract class BasicCallback {
    public abstract void gotResult(int status, String desc);
}
