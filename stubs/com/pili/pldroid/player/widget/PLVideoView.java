package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/**
 * Stand-in for the PLDroid player view (not served). It decodes nothing: it keeps the path, its
 * playing state and the position, which runs with the clock while it plays. start() on a path
 * that isn't a URL or a file is an error; otherwise the player is prepared and shows its first
 * frame (info 3), then reports its frame rate (info 10002) each second while it plays.
 * stopPlayback ends the play as a completion.
 */
public class PLVideoView extends FrameLayout {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_VIDEO_FPS = 10002;
    public static final int ERROR_CODE_OPEN_FAILED = -2;
    /**
     * Fixed, where the real player reports the rate it measures.
     */
    private static final int FRAME_RATE = 25;

    private String path = "";
    private boolean playing;
    private boolean prepared;
    private long position;
    private long startedAt;
    private int aspectRatio;
    private PLOnPreparedListener onPrepared;
    private PLOnInfoListener onInfo;
    private PLOnCompletionListener onCompletion;
    private PLOnVideoSizeChangedListener onSizeChanged;
    private PLOnBufferingUpdateListener onBuffering;
    private PLOnErrorListener onError;
    private final Handler ticks = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                ticks.postDelayed(this, 1000);
                if (onInfo != null) {
                    onInfo.onInfo(MEDIA_INFO_VIDEO_FPS, FRAME_RATE);
                }
            }
        }
    };

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        pause();
        this.path = path == null ? "" : path;
        this.position = 0;
        this.prepared = false;
    }

    public void start() {
        if (playing) {
            return;
        }
        Uri uri = Uri.parse(path);
        if (path.isEmpty() || uri.getScheme() == null && !new java.io.File(path).isFile()) {
            if (onError != null) {
                onError.onError(ERROR_CODE_OPEN_FAILED);
            }
            return;
        }
        if (!prepared) {
            prepared = true;
            if (onPrepared != null) {
                onPrepared.onPrepared(0);
            }
            if (onBuffering != null) {
                onBuffering.onBufferingUpdate(100);
            }
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        ticks.postDelayed(tick, 1000);
        if (onInfo != null) {
            onInfo.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            ticks.removeCallbacks(tick);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long to) {
        position = to;
        startedAt = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        // Runs on with the clock without end: there is no duration here and play never completes
        // by itself, unlike the real player.
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    public void stopPlayback() {
        boolean wasPlaying = playing;
        pause();
        prepared = false;
        if (wasPlaying && onCompletion != null) {
            onCompletion.onCompletion();
        }
    }

    /**
     * Only stored, so it changes nothing, unlike the real view, which fits the video to this
     * ratio.
     */
    public void setDisplayAspectRatio(int ratio) {
        this.aspectRatio = ratio;
    }

    public void setMediaController(IMediaController controller) {
        controller.setMediaPlayer(this);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletion = listener;
    }

    /**
     * Never called in this stub; the real player reports the video's size.
     */
    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onSizeChanged = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBuffering = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onError = listener;
    }
}
