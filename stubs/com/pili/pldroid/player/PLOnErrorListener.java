package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player listener told of an error; true when handled.
 */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
