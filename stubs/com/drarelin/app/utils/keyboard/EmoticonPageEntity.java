package com.drarelin.app.utils.keyboard;

import java.util.List;

/**
 * Stand-in for the emoticon keyboard library's page of emoticons: its emoticons and the rows
 * they take.
 */
public class EmoticonPageEntity {
    private final List<EmoticonEntity> emoticons;
    private final int line;

    public EmoticonPageEntity(List<EmoticonEntity> emoticons, int line) {
        this.emoticons = emoticons;
        this.line = line;
    }

    public List<EmoticonEntity> getEmoticons() {
        return emoticons;
    }

    public int getLine() {
        return line;
    }
}
