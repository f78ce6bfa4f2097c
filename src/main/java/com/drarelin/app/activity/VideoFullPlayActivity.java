/*
 * Plays the course's video full screen, starting from the passed position, and returns the
 * position reached whenever the screen closes so the caller can resume there. Users who are
 * neither VIP nor hold the right to the course are stopped at the trial limit. That limit is
 * checked only when the player reports an info event.
 */
package com.drarelin.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.bean.VedioInfoBean;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.VideoNormalMediaController;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * The course's video full screen (extras "videoInfo" and "currentPosition"); the position it got
 * to goes back as "currentPosition".
 */
public class VideoFullPlayActivity extends Activity {
    /**
     * Kept as a field so finish and onDestroy can read the position and stop playback.
     */
    private PLVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full_play);
        videoView = findViewById(R.id.full_videoplayer);
        VedioInfoBean info = (VedioInfoBean) getIntent().getSerializableExtra("videoInfo");
        // Without the course details there is no video address, so the screen closes.
        if (info == null || info.getMsg() == null) {
            finish();
            return;
        }
        VideoNormalMediaController controller = new VideoNormalMediaController(this, false, false);
        controller.setAnchorView(findViewById(R.id.full_video_root));
        videoView.setMediaController(controller);
        // Non-members without the right to watch stop at the end of the trial, as on the course
        // screen.
        final VedioInfoBean.MsgBean course = info.getMsg();
        // Fixed once at start: VIP status or isright == 1 lifts the trial limit for the whole
        // session.
        final boolean mayWatch = MyApplication.userSession.isVip() || course.getIsright() == 1;
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // testtime counts seconds and the position milliseconds, hence the * 1000: a trial
                // of 30 stops once the position reaches 30000.
                if (!mayWatch && videoView.isPlaying() && videoView.getCurrentPosition() >= Long.valueOf(course.getTesttime()) * 1000) {
                    videoView.pause();
                    ToastUtils.show(VideoFullPlayActivity.this, "请购买VIP观看完整视频");
                    finish();
                }
            }
        });
        videoView.setVideoPath(course.getVodurl());
        // Seeks before start so playback resumes at the caller's position; the default is 0 when
        // the extra is absent.
        videoView.seekTo(getIntent().getLongExtra("currentPosition", 0));
        videoView.start();
    }

    @Override
    public void finish() {
        // Back and the trial stop both end in finish, so the caller gets the position reached
        // either way.
        if (videoView != null) {
            setResult(RESULT_OK, new Intent().putExtra("currentPosition", videoView.getCurrentPosition()));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Releases the player when the screen is destroyed.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
