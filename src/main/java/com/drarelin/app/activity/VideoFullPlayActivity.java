package com.drarelin.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarelin.app.R;
import com.drarelin.app.bean.VedioInfoBean;
import com.drarelin.app.utils.VideoNormalMediaController;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * The course's video full screen (extras "videoInfo" and "currentPosition"); the position it got
 * to goes back as "currentPosition".
 */
public class VideoFullPlayActivity extends Activity {
    private PLVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full_play);
        videoView = (PLVideoView) findViewById(R.id.full_videoplayer);
        VedioInfoBean info = (VedioInfoBean) getIntent().getSerializableExtra("videoInfo");
        if (info == null || info.getMsg() == null) {
            finish();
            return;
        }
        VideoNormalMediaController controller = new VideoNormalMediaController(this, false, false);
        controller.setAnchorView(findViewById(R.id.full_video_root));
        videoView.setMediaController(controller);
        videoView.setVideoPath(info.getMsg().getVodurl());
        videoView.seekTo(getIntent().getLongExtra("currentPosition", 0));
        videoView.start();
    }

    @Override
    public void finish() {
        if (videoView != null) {
            setResult(RESULT_OK, new Intent().putExtra("currentPosition", videoView.getCurrentPosition()));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
