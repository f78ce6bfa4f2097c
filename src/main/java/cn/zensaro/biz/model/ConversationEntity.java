/*
 * Holds a stored conversation's columns as fields and presents them as the IM library's
 * Conversation by overriding its getters. Its setters fill the object from a row or update it in a
 * cache. getConversationKey returns what setHashId stored, and getAvatarFile turns the stored
 * avatar path into a File.
 */
package cn.zensaro.biz.model;

import java.io.File;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

/**
 * A conversation as the IM library stores it: its row's columns.
 */
public class ConversationEntity extends Conversation {
    private String id;
    private ConversationType type;
    private String targetId;
    private String targetAppKey;
    private String title;
    private String cacheKey;
    private String hashId;
    private String extra;
    private String avatarPath;
    private String latestText;
    private ContentType latestContentType;
    /**
     * Starts at 0 and changes only through setUnReadMsgCnt; nothing here counts messages.
     */
    private int unReadMsgCnt;
    private long lastMsgDate;
    private long lastModified;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public ConversationType getType() {
        return type;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public String getTargetAppKey() {
        return targetAppKey;
    }

    public void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    /** The key the conversation's own tables are named after. */
    public String getConversationKey() {
        // Returns the value given to setHashId, and null if it was never set.
        return hashId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public File getAvatarFile() {
        // Only a null path gives null. Any other path, whether empty or not, becomes a File, even
        // when nothing exists at that path.
        return avatarPath == null ? null : new File(avatarPath);
    }

    public void setLatestText(String latestText) {
        this.latestText = latestText;
    }

    public void setLatestContentType(ContentType latestContentType) {
        this.latestContentType = latestContentType;
    }

    @Override
    public int getUnReadMsgCnt() {
        // Overrides the Conversation getter, so code that holds this object as a Conversation sees
        // the stored count.
        return unReadMsgCnt;
    }

    public void setUnReadMsgCnt(int unReadMsgCnt) {
        this.unReadMsgCnt = unReadMsgCnt;
    }

    @Override
    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public void setLastMsgDate(long lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
