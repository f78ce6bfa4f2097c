package com.drarelin.app.utils.keyboard;

/**
 * Stand-in for the emoticon keyboard library's emoticon (not served): its picture and its text.
 */
public class EmoticonEntity {
    private final String iconUri;
    private final String content;

    public EmoticonEntity(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
