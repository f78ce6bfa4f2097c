package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player listener told that the video played to its end.
 */
public interface PLOnCompletionListener {
    void onCompletion();
}
