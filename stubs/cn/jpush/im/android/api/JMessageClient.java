package cn.jpush.im.android.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an IM that lives in this process.
 * Receivers registered here get its events through their onEvent/onEventMainThread methods.
 */
public class JMessageClient {
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }
}
