package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player listener told that the video is ready, and how long that took (ms).
 */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
