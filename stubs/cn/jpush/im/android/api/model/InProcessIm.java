package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;

/**
 * Stand-in for JMessage's server side, inside this process: the users with their passwords and
 * profiles, and each user's conversations. One user at a time is logged in.
 */
public final class InProcessIm {
    public static final String APP_KEY = "drarelin";

    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, LinkedHashMap<String, Conversation>> conversations = new HashMap<>();
    private static String me;

    /** 0, or 898001 when the name is taken. */
    public static synchronized int register(String userName, String password) {
        if (users.containsKey(userName)) {
            return 898001;
        }
        users.put(userName, new UserInfo(userName, APP_KEY));
        passwords.put(userName, password);
        return 0;
    }

    /** 0, 801003 for an unknown user, 801004 for a wrong password. */
    public static synchronized int login(String userName, String password) {
        if (!users.containsKey(userName)) {
            return 801003;
        }
        if (!passwords.get(userName).equals(password)) {
            return 801004;
        }
        me = userName;
        return 0;
    }

    public static synchronized void logout() {
        me = null;
    }

    public static synchronized UserInfo me() {
        return me == null ? null : users.get(me);
    }

    public static synchronized UserInfo user(String userName) {
        return users.get(userName);
    }

    public static synchronized void setAvatar(File file) {
        me().avatarFile = file;
    }

    /** The logged-in user's conversations, latest message first. */
    public static synchronized List<Conversation> conversationList() {
        List<Conversation> list = new ArrayList<>(conversationsOf(me).values());
        java.util.Collections.sort(list, new java.util.Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
            }
        });
        return list;
    }

    /** The logged-in user's conversation with a user; null when there is none and create is false. */
    public static synchronized Conversation conversationWith(String userName, boolean create) {
        if (me == null || !users.containsKey(userName)) {
            return null;
        }
        return conversationOf(me, userName, create);
    }

    private static Map<String, Conversation> conversationsOf(String owner) {
        LinkedHashMap<String, Conversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private static Conversation conversationOf(String owner, String peer, boolean create) {
        Map<String, Conversation> map = conversationsOf(owner);
        Conversation conversation = map.get(peer);
        if (conversation == null && create) {
            conversation = new Conversation(owner, users.get(peer));
            map.put(peer, conversation);
        }
        return conversation;
    }

    /**
     * Delivers a message the logged-in user made: it goes into the sender's conversation, and as a
     * received, unread message into the receiver's conversation with the sender. Returns the
     * receiver's copy.
     */
    public static synchronized Message send(Message message) {
        Conversation own = message.conversation;
        own.add(message, false);
        Conversation theirs = conversationOf(own.getTargetId(), own.owner, true);
        Message received = new Message(theirs, message.fromUser, message.content, message.createTime, MessageDirect.receive);
        theirs.add(received, true);
        return received;
    }

    /** A text message that one user sends to another from their own device; gives the receiver's copy. */
    public static synchronized Message sendAs(String from, String to, String text) {
        Conversation own = conversationOf(from, to, true);
        return send(new Message(own, users.get(from), new TextContent(text), System.currentTimeMillis(), MessageDirect.send));
    }

    public static synchronized boolean isLoggedIn(String userName) {
        return userName.equals(me);
    }
}
