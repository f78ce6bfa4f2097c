package cn.jpush.im.android.api.exceptions;

/**
 * Stand-in for JMessage's checked exception.
 */
public class JMessageException extends Exception {
    public JMessageException(String message) {
        super(message);
    }
}
