package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player listener told of a player event (3: the first frame is shown).
 */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
