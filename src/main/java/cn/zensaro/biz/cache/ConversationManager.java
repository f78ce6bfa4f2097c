/*
 * Keeps conversations in memory under a key made from conversation type, target id and app key. It
 * lets callers change a stored conversation's title or avatar path in place, and it stores column
 * values for a single conversation's target user. Every method that touches the maps is
 * synchronized on the one shared instance, so changes made on one thread are seen on another.
 */
package cn.zensaro.biz.cache;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.zensaro.biz.model.ConversationEntity;

/**
 * The IM library's conversation cache, by kind, target and app key.
 */
public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();
    private final Map<String, ConversationEntity> conversations = new HashMap<>();
    private final Map<String, ContentValues> targetUserInfo = new HashMap<>();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Joins the three parts with slashes: type T, target "bob" and app key "k" give "T/bob/k". A
     * null part appears as "null" in the key.
     */
    private static String key(ConversationType type, String targetId, String appKey) {
        return type + "/" + targetId + "/" + appKey;
    }

    public synchronized ConversationEntity getConversation(ConversationType type, String targetId, String appKey) {
        return conversations.get(key(type, targetId, appKey));
    }

    /**
     * When no conversation is cached under that key, nothing happens and no entry is created;
     * updateAvatar behaves the same way.
     */
    public synchronized void updateTitle(ConversationType type, String targetId, String appKey, String title) {
        ConversationEntity conversation = getConversation(type, targetId, appKey);
        if (conversation != null) {
            conversation.setTitle(title);
        }
    }

    public synchronized void updateAvatar(ConversationType type, String targetId, String appKey, String avatarPath) {
        ConversationEntity conversation = getConversation(type, targetId, appKey);
        if (conversation != null) {
            conversation.setAvatarPath(avatarPath);
        }
    }

    /** Keeps the stored columns of a single conversation's target user. */
    public synchronized void updateTargetUserInfo(String userName, String appKey, ContentValues values) {
        // A later call for the same user name and app key replaces the earlier values instead of
        // merging with them.
        targetUserInfo.put(userName + "/" + appKey, values);
    }
}
