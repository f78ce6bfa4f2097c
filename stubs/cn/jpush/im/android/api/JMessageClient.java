package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.InProcessIm;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an IM that lives in this process
 * (see InProcessIm). Users register and log in, keep a profile and chat in single conversations;
 * one user is logged in at a time, so two users of one run talk by logging in in turn. Receivers
 * registered here get its events through their onEvent methods (on a worker thread) and
 * onEventMainThread methods (on the main thread). Callbacks come on the main thread. Another
 * user's message to the logged-in one is pushed with deliver.
 */
public class JMessageClient {
    private static final String TAG = "JMessageClient";
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static Handler main;

    public static void init(Context context) {
        main = new Handler(Looper.getMainLooper());
    }

    /**
     * Only logs the flag in this stub; in the SDK it switches the SDK's debug logging.
     */
    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode " + debug);
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    public static void register(String userName, String password, BasicCallback callback) {
        int status = InProcessIm.register(userName, password);
        answer(callback, status, status == 0 ? "ok" : "user exist");
    }

    /**
     * Logs the user in; each conversation that received messages meanwhile comes as an
     * OfflineMessageEvent.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        int status = InProcessIm.login(userName, password);
        answer(callback, status, status == 0 ? "ok" : status == 801003 ? "user not exist" : "invalid password");
        if (status == 0) {
            for (Conversation conversation : InProcessIm.conversationList()) {
                if (conversation.getUnReadMsgCnt() > 0) {
                    post(new OfflineMessageEvent(conversation));
                }
            }
        }
    }

    public static void logout() {
        InProcessIm.logout();
    }

    /** The logged-in user, or null. */
    public static UserInfo getMyInfo() {
        return InProcessIm.me();
    }

    public static List<Conversation> getConversationList() {
        return InProcessIm.conversationList();
    }

    public static Conversation getSingleConversation(String userName) {
        return InProcessIm.conversationWith(userName, false);
    }

    /**
     * This stub ignores appKey and finds users by name only; the JMessage SDK uses it to reach a
     * user of another app.
     */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return getSingleConversation(userName);
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        UserInfo me = InProcessIm.me();
        if (me == null) {
            answer(callback, 871300, "not logged in");
            return;
        }
        if (field == UserInfo.Field.nickname) {
            me.setNickname(info.getNickname());
        } else {
            me.setSignature(info.getSignature());
        }
        answer(callback, 0, "ok");
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        if (InProcessIm.me() == null) {
            answer(callback, 871300, "not logged in");
        } else if (avatar == null || !avatar.isFile()) {
            answer(callback, 871102, "no such file");
        } else {
            InProcessIm.setAvatar(avatar);
            answer(callback, 0, "ok");
        }
    }

    /** Sends a message made by Conversation.createSendTextMessage. */
    public static void sendMessage(Message message) {
        InProcessIm.send(message);
    }

    /**
     * What the IM server pushes when another user sends a text message to the logged-in user: it
     * lands in their conversation, unread, and comes as a MessageEvent; the receiver's copy is
     * given. A run or a test has the other user send with this.
     */
    public static Message deliver(String fromUser, String text) {
        Message received = InProcessIm.sendAs(fromUser, InProcessIm.me().getUserName(), text);
        post(new MessageEvent(received));
        return received;
    }

    /** What the SDK does when the user taps the notification of a received message. */
    public static void notificationClicked(Message message) {
        post(new NotificationClickEvent(message));
    }

    private static void answer(final BasicCallback callback, final int status, final String desc) {
        if (callback == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(status, desc);
            }
        });
    }

    private static Handler mainHandler() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    private static void post(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                if (method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(receiver, event);
                        } catch (Exception e) {
                            Log.e(TAG, "receiver failed on " + event.getClass().getSimpleName(), e);
                        }
                    }
                };
                if (method.getName().equals("onEventMainThread")) {
                    mainHandler().post(call);
                } else if (method.getName().equals("onEvent")) {
                    worker.execute(call);
                }
            }
        }
    }
}
