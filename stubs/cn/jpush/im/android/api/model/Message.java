package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;

/**
 * Stand-in for JMessage's message, as one user's conversation holds it: sent by this user or
 * received by it.
 */
public class Message {
    final Conversation conversation;
    final UserInfo fromUser;
    final MessageContent content;
    final ContentType contentType;
    final long createTime;
    final MessageDirect direct;

    protected Message(Conversation conversation, UserInfo fromUser, MessageContent content, long createTime, MessageDirect direct) {
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
        // Any content other than TextContent is typed prompt in this stub, while JMessage gives
        // image, voice, file and other contents their own ContentType.
        this.contentType = content instanceof TextContent ? ContentType.text : ContentType.prompt;
        this.createTime = createTime;
        this.direct = direct;
    }

    /** The user (or group) of the conversation this message belongs to. */
    public String getTargetID() {
        return conversation.getTargetId();
    }

    public ConversationType getTargetType() {
        return conversation.getType();
    }

    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public String getFromAppKey() {
        return fromUser.getAppKey();
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public MessageDirect getDirect() {
        return direct;
    }
}
