/*
 * Builds a minimal control bar for a PLVideoView: one text button that pauses or starts the
 * player. The button shows "暂停" while the player plays and "播放" otherwise. setMediaPlayer supplies
 * the player, and setAnchorView moves the bar into the anchor's view group. Until a player is set,
 * clicks do nothing.
 */
package com.drarelin.app.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * The video's control bar: a play/pause button at the bottom of the anchor view.
 */
public class VideoNormalMediaController extends FrameLayout implements IMediaController {
    private final TextView playPause;
    private PLVideoView player;

    /**
     * useFastForward and disableProgressBar choose extra controls that this bar doesn't have.
     */
    public VideoNormalMediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
        playPause = new TextView(context);
        playPause.setText("播放");
        playPause.setTextColor(0xFFFFFFFF);
        playPause.setBackgroundColor(0x88000000);
        // This is 8 dp in pixels, with half of it used vertically: at density 3.0 the padding is
        // 24 by 12 pixels.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        playPause.setPadding(padding, padding / 2, padding, padding / 2);
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                // The label follows isPlaying as read right after the toggle, not the branch that
                // was taken.
                playPause.setText(player.isPlaying() ? "暂停" : "播放");
            }
        });
    }

    @Override
    public void setMediaPlayer(PLVideoView player) {
        this.player = player;
    }

    public void setAnchorView(View anchor) {
        // The bar is detached from any earlier parent first, since a view may have only one parent
        // and adding it to a second throws.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // An anchor that is not a ViewGroup leaves the bar detached and not shown.
        if (anchor instanceof ViewGroup) {
            ((ViewGroup) anchor).addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
