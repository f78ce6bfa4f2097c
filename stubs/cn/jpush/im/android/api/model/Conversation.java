package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;

/**
 * Stand-in for JMessage's conversation: one user's single chat with another user, its messages
 * oldest first and its unread count.
 */
public class Conversation {
    final String owner;
    final UserInfo target;
    final List<Message> messages = new ArrayList<>();
    int unreadCount;
    long lastMsgDate;

    protected Conversation() {
        this(null, new UserInfo());
    }

    Conversation(String owner, UserInfo target) {
        this.owner = owner;
        this.target = target;
    }

    /** The conversation of the logged-in user with that user, made when there is none yet. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        // appKey is ignored here.
        return InProcessIm.conversationWith(userName, true);
    }

    public String getId() {
        return owner + "_" + target.getUserName();
    }

    public ConversationType getType() {
        // Always single in this stub; the SDK also gives group and chatroom conversations.
        return ConversationType.single;
    }

    public String getTargetId() {
        return target.getUserName();
    }

    public String getTargetAppKey() {
        return target.getAppKey();
    }

    public Object getTargetInfo() {
        return target;
    }

    /** The other user's nickname, or name when it has none. */
    public String getTitle() {
        return target.getNickname() == null || target.getNickname().isEmpty() ? target.getUserName() : target.getNickname();
    }

    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized List<Message> getAllMessage() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }

    public synchronized int getUnReadMsgCnt() {
        return unreadCount;
    }

    public synchronized long getLastMsgDate() {
        return lastMsgDate;
    }

    public synchronized boolean resetUnreadCount() {
        unreadCount = 0;
        return true;
    }

    /** A text message from this user to the other; JMessageClient.sendMessage sends it. */
    public Message createSendTextMessage(String text) {
        return new Message(this, InProcessIm.me(), new TextContent(text), System.currentTimeMillis(), MessageDirect.send);
    }

    synchronized void add(Message message, boolean unread) {
        messages.add(message);
        lastMsgDate = message.getCreateTime();
        if (unread) {
            unreadCount++;
        }
    }
}
