package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Stand-in for JMessage's event of a conversation changed by the IM, with the reason.
 */
public class ConversationRefreshEvent {
    public enum Reason {
        MSG_ROAMING_COMPLETE, UNREAD_CNT_UPDATED, CONVERSATION_INFO_UPDATED
    }

    private final Conversation conversation;
    private final Reason reason;

    public ConversationRefreshEvent(Conversation conversation, Reason reason) {
        this.conversation = conversation;
        this.reason = reason;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Reason getReason() {
        return reason;
    }
}
