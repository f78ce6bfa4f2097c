package cn.zensaro.biz.model;

/**
 * A chat room's conversation.
 */
public class ChatRoomConversation extends ConversationEntity {
}
