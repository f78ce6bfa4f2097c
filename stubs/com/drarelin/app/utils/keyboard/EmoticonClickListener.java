package com.drarelin.app.utils.keyboard;

/**
 * Stand-in for the emoticon keyboard library's click listener: the emoticon, the click mode and
 * whether it was the delete key.
 */
public interface EmoticonClickListener {
    void onEmoticonClick(Object emoticon, int mode, boolean isDelete);
}
