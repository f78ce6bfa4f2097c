package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player listener told of how much is buffered.
 */
public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
