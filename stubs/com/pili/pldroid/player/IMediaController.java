package com.pili.pldroid.player;

import com.pili.pldroid.player.widget.PLVideoView;

/**
 * Stand-in for PLDroid's media controller: the player hands itself over when it is given one.
 */
public interface IMediaController {
    void setMediaPlayer(PLVideoView player);
}
