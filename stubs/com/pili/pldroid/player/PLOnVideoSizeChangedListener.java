package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player listener told of the video's size.
 */
public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
