/*
 * Shows one course video: it loads the course details and comment pages from the server, plays the
 * video with a trial-time limit for users without access, and lets the user share, comment on or
 * buy the course. initViews reads the course id from the intent, then loadVideoInfo fetches the
 * details; its callback stores the share fields and calls bindVideoInfo, which sets the labels,
 * playback URL, access flag and trial length before initPlayer configures the player. The player's
 * info listener samples the position into currentPosition and pauses playback past the trial
 * limit, showing the buy tip. Buying goes through showPayDialog, which records the chosen method
 * in payType; submitOrder then fetches a signed order and hands it to the WeChat or Alipay SDK,
 * and an Alipay result comes back through payHandler, which reloads the details on success.
 * Comments are paged through commentPage, which advances only after a non-empty page arrives.
 */
package com.drarelin.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CommentAdapter;

import api.ApiConstants;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.AlipayBeforeBean;
import com.drarelin.app.bean.VedioDetailCommentBean;
import com.drarelin.app.bean.VedioInfoBean;
import com.drarelin.app.bean.WxPayBeforeBean;
import com.drarelin.app.share.SharePopupHelper;
import com.drarelin.app.share.ShareHelper;
import com.drarelin.app.share.sina.SinaShareHelper;
import com.drarelin.app.utils.VideoNormalMediaController;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.AuthResult;
import com.drarelin.app.utils.DensityUtils;
import com.drarelin.app.utils.BitmapUtil;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.PayResult;
import com.drarelin.app.views.CustomPopup;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import com.jude.easyrecyclerview.decoration.DividerDecoration;

import okhttp3.Response;
import okhttp3.ResponseBody;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import retrofit2.Call;

import java.util.List;
import java.util.Map;

/**
 *视频详情
 */
public class CourseDetailActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.iv_sp_play)
    ImageView iv_sp_play;
    @BindView(R.id.tv_buy_vip)
    TextView tvBuyVip;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.zp_detail_comment)
    RelativeLayout zpDetailComment;
    @BindView(R.id.iv_full)
    ImageView ivFull;
    @BindView(R.id.iv_fire_flag)
    ImageView iv_fire_flag;
    @BindView(R.id.iv_sp_play_running)
    ImageView iv_sp_play_running;
    @BindView(R.id.tv_click_count)
    TextView tv_click_count;
    @BindView(R.id.tv_click_to_by)
    TextView tv_click_to_by;
    @BindView(R.id.bn_to_by_vip)
    Button btn_buy_vip;
    private String courseTitle;
    private String shareImage;
    private String vodContent;
    private String shareUrl;
    @BindView(R.id.iv_shipin_fx_zx)
    ImageView iv_shipin_fx_zx;
    @BindView(R.id.iv_shipin_back)
    ImageView iv_shipin_back;
    @BindView(R.id.tv_noComment)
    TextView tv_noComment;
    @BindView(R.id.tv_all_comment)
    TextView tv_all_comment;
    @BindView(R.id.v_buy_video)
    RelativeLayout vBuyVideo;
    @BindView(R.id.tv_vedioDetaile)
    TextView tv_vedioDetaile;
    @BindView(R.id.tv_price_11_unit)
    TextView tv_price_11_unit;
    @BindView(R.id.tv_vip_red)
    TextView tv_vip_red;
    @BindView(R.id.tv_gkxz)
    TextView tv_gkxz;
    @BindView(R.id.tv_price_11)
    TextView tv_price_11;
    @BindView(R.id.v_vip_tip)
    LinearLayout vipBuyTip;
    @BindView(R.id.zp_comment_list)
    EasyRecyclerView zpCommentList;
    @BindView(R.id.tv_vidioInfo)
    TextView tv_vidioInfo;
    @BindView(R.id.rl_video_p)
    RelativeLayout rl_video_p;
    @BindView(R.id.tv_vodcontent)
    TextView tv_vodcontent;
    @BindView(R.id.p_sv)
    NestedScrollView p_sv;
    private ShareHelper shareHelper;
    private SinaShareHelper sinaShare;
    /**
     * Receives the bitmap that BitmapUtil.loadBitmap delivers in msg.obj after a share tap, and
     * opens the share popup with it. This path passes the course title as both title and text,
     * while the no-image path in iv_shipin_fx_zx passes vodContent as the text.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A picture that arrives after the user left the screen opens nothing.
            if (isFinishing()) {
                return;
            }
            Bitmap imageBitmap = (Bitmap) msg.obj;
            SharePopupHelper.showSharePopup(CourseDetailActivity.this, R.layout.activity_course, shareHelper, sinaShare, courseTitle, courseTitle, shareUrl, imageBitmap, shareImage);
        }
    };
    @BindView(R.id.videoplayer)
    PLVideoView mVideoView;

    /**
     * Empty until bindVideoInfo copies the server's vodurl here, so a play tap before the details
     * arrive hands the player this empty path.
     */
    private String videoUrl = "";
    private static final String LOG_TAG = "[CourseDetailActivity]";
    private VideoNormalMediaController mediaController;
    private CommentAdapter commentAdapter;
    /**
     * Read once from the session in initViews and not reread anywhere in this class, including
     * after a reload through loadVideoInfo.
     */
    private boolean isVip;
    /**
     * Mirrors currentPosition on each info event; initPlayer seeks to it, so rebinding the details
     * after a reload (for example after a payment) resumes near where playback was.
     */
    private long lastPosition;
    /**
     * Playback position in milliseconds as last sampled by the info listener; it is compared
     * against trialSeconds * 1000 and passed on to the full-screen player.
     */
    private long currentPosition;
    /**
     * A server value of 1 grants full playback regardless of membership; any other value means the
     * trial limit applies.
     */
    private int videoRight;
    private String courseId;
    private VedioInfoBean videoInfo;
    /**
     * Next comment page to request, starting at 1; loadComments increments it only when a page
     * returns at least one comment, so an empty page is requested again with the same number next
     * time.
     */
    private int commentPage = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Trial length in seconds, kept as the server's string and parsed with Long.valueOf at each
     * comparison; for example "30" allows playback up to 30000 ms. It stays "0" until the details
     * are bound.
     */
    private String trialSeconds = "0";

    @Override
    public void configureToolbar() {
        String vidioDetail = getResources().getString(R.string.course);
        setToolbarTitle(vidioDetail);
    }

    /**
     * Opens the payment dialog for this course, using the price text shown in tv_price_11. An
     * empty label gives a price of 0, and "9.9" shows 9.9 in the dialog. courseId is parsed with
     * Integer.parseInt here, so the order code assumes a numeric id.
     */
    @OnClick(R.id.tv_click_to_by)
    public void tv_click_to_by(View v) {
        Log.e("147896325", "tv_click_to_by: " + courseId);
        String trim = tv_price_11.getText().toString();
        if (TextUtils.isEmpty(trim)) {
            showPayDialog(Integer.parseInt(courseId), 0);
        } else {
            showPayDialog(Integer.parseInt(courseId), Float.parseFloat(trim));
        }
    }

    @OnClick(R.id.bn_to_by_vip)
    public void bn_to_by_vip(View v) {
        ActivityUtils.startActivity(this, VipListActivity.class, 0);
    }

    /**
     * Requests the next comment page, then toggles the comment section. If the list and the empty
     * notice are both hidden, it shows whichever fits the adapter's current item count and scrolls
     * to the bottom; otherwise it hides both. The count is read before the new request returns, so
     * it reflects only comments already loaded.
     */
    @OnClick(R.id.tv_all_comment)
    public void tv_all_comment(View v) {
        loadComments(courseId, commentPage, PAGE_SIZE);
        if (tv_noComment.getVisibility() != View.VISIBLE && zpCommentList.getVisibility() != View.VISIBLE) {
            if (zpCommentList.getAdapter().getItemCount() == 0) {
                tv_noComment.setVisibility(View.VISIBLE);
                zpCommentList.setVisibility(View.GONE);
            } else {
                tv_noComment.setVisibility(View.GONE);
                zpCommentList.setVisibility(View.VISIBLE);
            }
            // Posted so the scroll runs after the visibility change has been laid out; scrolling
            // at once would use the old content height and stop short of the newly shown section.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    p_sv.fullScroll(NestedScrollView.FOCUS_DOWN);
                }
            });
        } else {
            zpCommentList.setVisibility(View.GONE);
            tv_noComment.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_shipin_back)
    public void iv_shipin_back(View v) {
        finish();
    }

    /**
     * When a share image URL is known, it is handed to BitmapUtil.loadBitmap together with
     * shareHandler, and the popup opens once the bitmap message arrives. Otherwise the popup opens
     * at once with no bitmap. shareImage stays null until the details load.
     */
    @OnClick(R.id.iv_shipin_fx_zx)
    public void iv_shipin_fx_zx(View v) {
        if (shareImage != null) {
            BitmapUtil.loadBitmap(shareHandler, shareImage);
        } else {
            SharePopupHelper.showSharePopup(this, R.layout.activity_course, shareHelper, sinaShare, courseTitle, vodContent, shareUrl, null, shareImage);
        }
    }

    @OnClick(R.id.iv_sp_play)
    public void iv_sp_play(View v) {
        // A paused video goes on from where it stopped; the path is set only to play from the
        // start.
        if (mVideoView.getCurrentPosition() == 0) {
            mVideoView.setVideoPath(videoUrl);
        }
        mVideoView.start();
        ivFull.setVisibility(View.VISIBLE);
        iv_sp_play.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.iv_sp_play_running)
    public void iv_sp_play_running(View v) {

        // Acts only while the video is playing. It swaps the running indicator for the play
        // button, so that iv_sp_play later resumes from the paused position.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            iv_sp_play_running.setVisibility(View.INVISIBLE);
            iv_sp_play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Permissions are requested here and again in every onRestart. A denial shows a dialog
        // whose dismissal takes the user to this app's system settings page.
        requestPhoneAndStoragePermissions();
    }

    private void requestPhoneAndStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which means the request was interrupted, or any single denied
        // permission shows the rejection dialog once and stops. Other request codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                if (grantResults.length == 0) {
                    String message = getString(R.string.permission_rejected);
                    showDialog(this, message, settingsDismissListener);
                    return;
                }
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_DENIED) {
                        String message = getString(R.string.permission_rejected);
                        showDialog(this, message, settingsDismissListener);
                        return;
                    }
                }
                break;
            default:
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // hot must be read before loadVideoInfo runs, because bindVideoInfo uses it for the fire
        // flag. initCommentList must set the adapter before the comment callback appends to it.
        shareHelper = ShareHelper.getInstance(this);
        sinaShare = SinaShareHelper.getInstance(this);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("id");
        hot = intent.getIntExtra("hot", 0);
        isVip = MyApplication.userSession.isVip();
        // Non-members see the purchase area and the VIP button; bindVideoInfo may hide the VIP
        // button again when the course has no price.
        if (isVip) {
            vBuyVideo.setVisibility(View.GONE);
            btn_buy_vip.setVisibility(View.GONE);
        } else {
            vBuyVideo.setVisibility(View.VISIBLE);
            btn_buy_vip.setVisibility(View.VISIBLE);
        }
        initCommentList();
        zpDetailComment.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        tvBuyVip.setOnClickListener(this);
        ivFull.setOnClickListener(this);
        loadVideoInfo();
        loadComments(courseId, commentPage, PAGE_SIZE);
    }

    private void initCommentList() {
        // Create the layout manager
        zpCommentList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // Create the item decorator
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.color_e8e8e8), 1, DensityUtils.dpToPx(getBaseContext(), 0), DensityUtils.dpToPx(getBaseContext(), 0));
        itemDecoration.setDrawLastItem(false);
        zpCommentList.addItemDecoration(itemDecoration);
        // Pull-to-refresh calls onRefresh, which loads the next page in the sequence rather than
        // reloading page 1.
        zpCommentList.setRefreshListener(this);
        commentAdapter = new CommentAdapter();
        zpCommentList.setAdapter(commentAdapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        requestPhoneAndStoragePermissions();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course;
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the four views registered in initViews.
        switch (v.getId()) {
            case R.id.tv_retry:
                // Retry restarts from zero by seeking, resetting the path and starting again, and
                // hides the buy tip. Because the position starts again at zero, the info listener
                // lets the trial portion play again before it pauses once more at the limit.
                mVideoView.seekTo(0);
                mVideoView.setVideoPath(videoUrl);
                mVideoView.start();
                iv_sp_play.setVisibility(View.INVISIBLE);
                iv_sp_play_running.setVisibility(View.VISIBLE);
                vipBuyTip.setVisibility(View.GONE);
                break;
            case R.id.tv_buy_vip:
                ActivityUtils.startActivity(this, VipListActivity.class, REQUEST_CODE_VIP_LOGIN);
                break;
            case R.id.zp_detail_comment:
                openComment();
                break;
            case R.id.iv_full:
                // Full screen is allowed for a member, for a user with access, or inside the trial
                // window, and only while the buy tip is hidden. For example, with trialSeconds
                // "30", a position of 12000 opens the player and a position of 30000 shows the
                // toast. onActivityResult takes no action for REQUEST_CODE_FULL_PLAY.
                if ((isVip || videoRight == 1 || currentPosition < Long.valueOf(trialSeconds) * 1000) && vipBuyTip.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent();
                    intent.setClass(this, VideoFullPlayActivity.class);
                    intent.putExtra("currentPosition", currentPosition);
                    intent.putExtra("videoInfo", videoInfo);
                    startActivityForResult(intent, REQUEST_CODE_FULL_PLAY);
                } else {
                    ToastUtils.show(this, "请购买VIP观看完整视频");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach super; every other result code returns early. For
        // REQUEST_CODE_VIP_LOGIN the details are reloaded, so the price, access flag and URL
        // reflect the new login or purchase, while isVip is not reread.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_VIP_LOGIN:
                        loadVideoInfo();
                        break;
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When JCVideoPlayer.backPress returns true, the press is treated as consumed and the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and showing the play button lets the user resume from the same spot through
        // iv_sp_play. The position is not zero, so the path is not reset.
        mVideoView.pause();
        iv_sp_play.setVisibility(View.VISIBLE);
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Shows the running indicator only while the video is playing and the play button is hidden,
     * so the two controls never appear together.
     */
    public void showPlayIndicator() {
        if (mVideoView.isPlaying()) {
            if (iv_sp_play.getVisibility() != View.VISIBLE) {
                iv_sp_play_running.setVisibility(View.VISIBLE);
            }
        }

    }

    public void hidePlayIndicator() {
        iv_sp_play_running.setVisibility(View.INVISIBLE);
    }


    private void bindVideoInfo(VedioInfoBean.MsgBean msg) {
        tv_vidioInfo.setText(msg.getTitle());
        // The trial notice is shown only to non-members and only when the server sent a trial
        // time.
        if (!isVip && !TextUtils.isEmpty(msg.getTesttime())) {
            tv_vedioDetaile.setVisibility(View.VISIBLE);
            tv_vedioDetaile.setText("非会员免费观看" + msg.getTesttime() + "秒");
        } else {
            tv_vedioDetaile.setVisibility(View.GONE);
        }
        // The VIP badges appear only for non-members, and only when the course is marked with
        // isvip "1".
        if (!isVip && "1".equals(msg.getIsvip())) {
            tv_gkxz.setVisibility(View.VISIBLE);
            tv_vip_red.setVisibility(View.VISIBLE);
        } else {
            tv_gkxz.setVisibility(View.GONE);
            tv_vip_red.setVisibility(View.GONE);
        }
        tv_click_count.setText(msg.getClick() + "次观看");
        // A missing or zero price hides the whole purchase row and the VIP button; for example
        // "0.00" parses to 0 and hides them, while "19.9" shows the row with that text.
        if (TextUtils.isEmpty(msg.getPrice()) || Float.parseFloat(msg.getPrice()) == 0) {
            tv_click_to_by.setVisibility(View.GONE);
            tv_price_11.setVisibility(View.GONE);
            tv_price_11_unit.setVisibility(View.GONE);
            btn_buy_vip.setVisibility(View.GONE);
        } else {
            tv_click_to_by.setVisibility(View.VISIBLE);
            tv_price_11.setVisibility(View.VISIBLE);
            tv_price_11.setText(msg.getPrice());
            tv_price_11_unit.setVisibility(View.VISIBLE);
        }
        if ("1".equals(msg.getIsshowbuy()) && !isVip) {
            tvBuyVip.setVisibility(View.VISIBLE);
        } else {
            tvBuyVip.setVisibility(View.GONE);
        }
        // hot comes from the launching intent; only the value 1 shows the flag.
        if (1 == hot) {
            iv_fire_flag.setVisibility(View.VISIBLE);
        } else {
            iv_fire_flag.setVisibility(View.GONE);
        }

        String vodcontent = msg.getVodcontent();
        // Converts the HTML description to plain text, collapses each run of repeated line breaks
        // (with any whitespace between them) into one break of the same kind, and then strips a
        // leading break. For example "a\n  \n\nb" becomes "a\nb".
        tv_vodcontent.setText(Html.fromHtml(vodcontent).toString().replaceAll("((\r\n)|\n)[\\s\t ]*(\\1)+", "$1").replaceAll("^((\r\n)|\n)", ""));
        // These three fields must be set before initPlayer, which loads videoUrl; the info
        // listener reads videoRight and trialSeconds on every event.
        videoUrl = msg.getVodurl();
        videoRight = msg.getIsright();
        trialSeconds = msg.getTesttime();
        initPlayer();
    }

    /**
     * Runs each time the details are bound, so every reload replaces the listeners and the media
     * controller. The info listener is the only place where the positions are sampled and the
     * trial limit is enforced, so enforcement happens only when the player reports an info event.
     */
    private void initPlayer() {
        mVideoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {

            }
        });
        mVideoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                currentPosition = mVideoView.getCurrentPosition();
                lastPosition = mVideoView.getCurrentPosition();
                // Non-members without access stop at the end of the trial period
                if (!isVip && videoRight != 1 && mVideoView != null && mVideoView.isPlaying()) {
                    // With trialSeconds "30", the check trips once a sampled position reaches
                    // 30000 ms. Both play controls are then hidden and the buy tip is shown, so
                    // Retry and the buy links are what the user can act on.
                    if (currentPosition >= Long.valueOf(trialSeconds) * 1000) {
                        mVideoView.pause();
                        mVideoView.setVideoPath("");
                        iv_sp_play_running.setVisibility(View.INVISIBLE);
                        iv_sp_play.setVisibility(View.INVISIBLE);
                        vipBuyTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
            }
        });
        mVideoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });
        mVideoView.setOnBufferingUpdateListener(new PLOnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
            }
        });
        mVideoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                return false;
            }
        });

        mVideoView.setDisplayAspectRatio(1);


        mVideoView.setVideoPath(videoUrl);
        // Resumes at the position last sampled before the details were rebound; on the first bind,
        // lastPosition is still 0 and playback starts at the beginning.
        if (lastPosition > 0) {
            mVideoView.seekTo(lastPosition);
        }
        mediaController = new VideoNormalMediaController(this, false, false);
        mediaController.setAnchorView(rl_video_p);
        mVideoView.setMediaController(mediaController);
    }

    private int hot;

    private boolean isLoggedIn() {
        return MyApplication.userSession.isLoggedIn();
    }

    private void loadVideoInfo() {
        // The sign string joins "vodView", the user id, the course id, the timestamp and a fixed
        // suffix, hashed by SignUtils.sign. The same timestamp goes out as timestampk so the
        // server can check the signature.
        long timestampk = TimeUtils.getTimestamp();
        String auth = "vodView" + MyApplication.userSession.getUserId() + courseId + timestampk + "your_sign_salt";
        auth = SignUtils.sign(auth);
        String token = MyApplication.userSession.getLoginToken();
        String userid = MyApplication.userSession.getUserId();
        RequestParams params = HttpClient.newPostRequest(ApiConstants.vodViewPath);
        params.put("id", courseId).put("sign", auth).put("timestampk", String.valueOf(timestampk)).put("token", token).put("userid", userid);
        HttpClient.execute(params, new ResponseCallback<VedioInfoBean>() {
            @Override
            public void onSuccess(VedioInfoBean result, Response apiResponse) {
                // A null reply, or one with code -1, is ignored and leaves every field and view as
                // it was.
                if (result == null || result.getCode() == -1) {
                    return;
                }
                videoInfo = result;
                courseTitle = result.getMsg().getTitle();
                vodContent = result.getMsg().getVodcontent();
                shareUrl = result.getMsg().getShareurl();
                // Keeps only the text before the first "<div>" in the share image field; for
                // example "x.jpg<div>y" becomes "x.jpg", and a value without "<div>" is kept
                // whole.
                shareImage = result.getMsg().getShareimage().split("<div>")[0];
                bindVideoInfo(result.getMsg());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                super.onFailure(call, throwable);
            }

            @Override
            public void onError(Call<ResponseBody> call, String errorMessage) {
                super.onError(call, errorMessage);
            }
        });
    }

    /**
     * Fetches one page of comments for the given item id and appends it to the adapter, so
     * repeated calls build up the list. A null reply or an empty page returns early and leaves
     * commentPage and the empty notice unchanged.
     */
    private void loadComments(String id, int page, int pagesize) {
        RequestParams requestParams = HttpClient.newGetRequest(ApiConstants.feedbackMsgPath);
        requestParams.put("dopost", "getlist").put("itemid", id).put("page", String.valueOf(page)).put("pagesize", String.valueOf(pagesize));
        HttpClient.execute(requestParams, new ResponseCallback<VedioDetailCommentBean>() {
            @Override
            public void onSuccess(VedioDetailCommentBean result, Response apiResponse) {
                if (result == null || result.getMsg() == null || result.getMsg().size() <= 0) {
                    return;
                }
                commentPage++;
                List<VedioDetailCommentBean.MsgBean> msg = result.getMsg();
                if (msg.size() != 0) {
                    tv_noComment.setVisibility(View.GONE);
                    commentAdapter.appendComments(msg);
                } else {
                    tv_noComment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                super.onFailure(call, throwable);
            }

            @Override
            public void onError(Call<ResponseBody> call, String errorMessage) {
                super.onError(call, errorMessage);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Uses the same commentPage counter as the comment toggle, so a refresh and a toggle tap
        // both advance the shared sequence.
        loadComments(courseId, commentPage, PAGE_SIZE);
    }

    private void openComment() {
        // Guests get a toast and the login screen, and no comment screen opens; logged-in users
        // open the comment screen with the course title and id.
        if (!isLoggedIn()) {
            ToastUtils.show(this, "请登录");
            ActivityUtils.startActivity(this, AccountLoginActivity.class);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), VedioCommentActivity.class);
        intent.putExtra("action_company", courseTitle);
        intent.putExtra("action_id", courseId);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Pauses before super.onStop and shows the play button, matching onPause, so the screen is
        // paused whenever it is not visible.
        mVideoView.pause();
        iv_sp_play.setVisibility(View.VISIBLE);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy, while the video view still exists.
        mVideoView.stopPlayback();
        mVideoView.removeAllViews();
        super.onDestroy();
    }

    /**
     * Used both by the buy-VIP link and by the login prompt in the payment dialog, so a RESULT_OK
     * return from either screen reloads the details.
     */
    private static final int REQUEST_CODE_VIP_LOGIN = 111;
    private static final int REQUEST_CODE_FULL_PLAY = 112;

    /**
     * Message codes for payHandler; in this class only the Alipay worker thread sends a message,
     * and it always uses MSG_PAY_RESULT.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_AUTH_RESULT = 2;

    private static final int REQUEST_CODE_PERMISSIONS = 1002;

    /**
     * Payment method for the open dialog: 0 means none, 1 means WeChat and 2 means Alipay. It is
     * set to 1 when the dialog opens and reset to 0 when the dialog is closed or an order request
     * completes.
     */
    private int payType = 0;
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        String result = getString(R.string.pay_success);
                        showAlert(CourseDetailActivity.this, result);
                        loadVideoInfo();
                    } else {
                        String result = getString(R.string.pay_failed);
                        showAlert(CourseDetailActivity.this, result);
                    }
                    break;
                case MSG_AUTH_RESULT:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        String result = getString(R.string.auth_success);
                        showAlert(CourseDetailActivity.this, result);
                        loadVideoInfo();
                    } else {
                        // 其他状态值则为授权失败
                        String result = getString(R.string.auth_failed);
                        showAlert(CourseDetailActivity.this, result);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Opens this app's system details page when the permission dialog closes, so the user can
     * grant the permissions there.
     */
    private DialogInterface.OnDismissListener settingsDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            dialogInterface.dismiss();
        }
    };

    /**
     * Builds a full-screen popup anchored at the bottom of the screen, with WeChat preselected and
     * the price shown as text. pid is the course id passed on to submitOrder.
     */
    public void showPayDialog(final int pid, float price) {
        CustomPopup pay = new CustomPopup.Builder().setContext(this).setContentView(R.layout.select_pay_function).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setFocusable(true).setOutsideTouchable(true).build().showAtLocation(getLayoutResId(), Gravity.BOTTOM, 0, 0);

        final LinearLayout ll_pay_root = (LinearLayout) pay.findViewById(R.id.pop_root_ly);
        ll_pay_root.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        View viewById = ll_pay_root.findViewById(R.id.pop_content_ly);
                        int left = viewById.getLeft();
                        int right = viewById.getRight();
                        int top = viewById.getTop();
                        int bottom = viewById.getBottom();
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // The content panel's bounds are in the root's coordinates, like the touch
                        // point, so a release outside them dismisses the popup; for example, with
                        // the panel's top at 800, a tap at y 300 closes it. Every touch returns
                        // true and is consumed.
                        if (event.getAction() == MotionEvent.ACTION_UP)
                            if ((y < top)||( y > bottom)||(x < left)||( x > right)) {
                                pay.dismiss();
                        }
                        return true;
                    }
                }
        );
        final RelativeLayout rl_pay_wx = (RelativeLayout) pay.findViewById(R.id.rl_pay_wx);
        final ImageView rb_wx_selected = (ImageView) pay.findViewById(R.id.rb_wx_selected);
        final RelativeLayout rl_pay_ali = (RelativeLayout) pay.findViewById(R.id.rl_pay_ali);
        final ImageView rb_ali_selected = (ImageView) pay.findViewById(R.id.rb_ali_selected);
        ImageView iv_close_pay = (ImageView) pay.findViewById(R.id.iv_closePopup);
        Button bn_sure_pay = (Button) pay.findViewById(R.id.bn_sure_pay);
        TextView tv_pay_num = (TextView) pay.findViewById(R.id.tv_pay_num);
        tv_pay_num.setText(price + "");
        rb_wx_selected.setBackground(getResources().getDrawable(R.drawable.cg));
        rb_ali_selected.setBackground(getResources().getDrawable(R.drawable.cg_un));
        payType = 1;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_pay_wx:
                        rb_wx_selected.setBackground(getResources().getDrawable(R.drawable.cg));
                        rb_ali_selected.setBackground(getResources().getDrawable(R.drawable.cg_un));
                        payType = 1;
                        break;
                    case R.id.rl_pay_ali:
                        rb_wx_selected.setBackground(getResources().getDrawable(R.drawable.cg_un));
                        rb_ali_selected.setBackground(getResources().getDrawable(R.drawable.cg));
                        payType = 2;
                        break;
                    case R.id.iv_closePopup:
                        pay.dismiss();
                        payType = 0;
                        break;
                    case R.id.bn_sure_pay:
                        // Confirming while logged out opens the login screen and leaves the dialog
                        // open. Once logged in, an order is placed only for method 1 or 2, and the
                        // dialog closes.
                        if (isLoggedIn()) {
                            if (payType == 1 || payType == 2) {
                                submitOrder(payType, pid);
                                pay.dismiss();
                            }
                        } else {
                            ActivityUtils.startActivity(CourseDetailActivity.this, AccountLoginActivity.class, REQUEST_CODE_VIP_LOGIN);
                        }
                        break;
                }
            }
        };
        rl_pay_wx.setOnClickListener(onClickListener);
        rl_pay_ali.setOnClickListener(onClickListener);
        iv_close_pay.setOnClickListener(onClickListener);
        bn_sure_pay.setOnClickListener(onClickListener);
    }

    private void submitOrder(final int paytype, final int pid) {
        long timestamp = TimeUtils.getTimestamp();
        // Signed the same way as the details request, but with the "buyDo" prefix and the product
        // id; the timestamp is sent as timestampk.
        String auth = "buyDo" + MyApplication.userSession.getUserId() + pid + timestamp + "your_sign_salt";
        auth = SignUtils.sign(auth.trim());
        RequestParams params = HttpClient.newPostRequest(ApiConstants.buyPath);
        params.put("paytype", paytype);
        params.put("pid", pid);
        params.put("sign", auth);
        params.put("timestampk", timestamp);
        params.put("token", MyApplication.userSession.getLoginToken());
        params.put("userid", MyApplication.userSession.getUserId());
        // The reply has a different type for each method, so each method has its own callback; any
        // other paytype sends nothing.
        if (paytype == 1) {
            HttpClient.execute(params, new ResponseCallback<WxPayBeforeBean>() {
                @Override
                public void onSuccess(WxPayBeforeBean result, Response apiResponse) {
                    payType = 0;
                    // Builds the WeChat PayReq from the server's fields and sends it through the
                    // WeChat API. No WeChat payment outcome is routed to payHandler in this class.
                    final IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), result.getMsg().getAppid(), false);
                    PayReq request = new PayReq();
                    request.appId = result.getMsg().getAppid();
                    request.partnerId = result.getMsg().getPartnerid();
                    request.prepayId = result.getMsg().getPrepayid();
                    request.packageValue = result.getMsg().getPackageX();
                    request.nonceStr = result.getMsg().getNoncestr();
                    request.timeStamp = result.getMsg().getTimestamp();
                    request.sign = result.getMsg().getSign();
                    msgApi.sendReq(request);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    payType = 0;
                }

                @Override
                public void onError(Call<ResponseBody> call, String errorMessage) {
                    super.onError(call, errorMessage);
                    payType = 0;
                }
            });
        } else if (paytype == 2) {
            HttpClient.execute(params, new ResponseCallback<AlipayBeforeBean>() {
                @Override
                public void onSuccess(AlipayBeforeBean result, Response apiResponse) {
                    payType = 0;
                    final String msg = result.getMsg();
                    // PayTask.payV2 runs the Alipay flow and waits for its result, so it runs on a
                    // new thread. The result map goes to payHandler, which checks it on the
                    // activity's thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(CourseDetailActivity.this);
                            Map<String, String> result = alipay.payV2(msg, true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = MSG_PAY_RESULT;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    payType = 0;
                    throwable.printStackTrace();
                }

                @Override
                public void onError(Call<ResponseBody> call, String errorMessage) {
                    super.onError(call, errorMessage);
                    payType = 0;
                }
            });
        }
    }

    /**
     * Shows a message with a single confirm button and no dismissal action.
     */
    private static void showAlert(Context ctx, String msg) {
        showDialog(ctx, msg, null);
    }

    /**
     * Static and tied to the Context passed in; the permission flow passes settingsDismissListener
     * so that closing the dialog opens the settings page.
     */
    private static void showDialog(Context ctx, String msg, DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton(R.string.confirm, null).setOnDismissListener(onDismissListener).show();
    }

    private static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }
}
