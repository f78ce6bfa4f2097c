package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Stand-in for JMessage's event of a message taken back by its sender (the stand-in has no
 * retraction, so it posts none).
 */
public class MessageRetractEvent {
    private final Conversation conversation;

    public MessageRetractEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
