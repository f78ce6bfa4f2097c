/*
 * Shows one news article, reading its ID and view count from the launching intent and firing three
 * separate POST requests when views are set up. One fetches the article HTML for the web view, one
 * fetches metadata (share image, source, author) and one fetches the first page of comments. The
 * share button depends on metadata state: once a share image URL is known, the image is loaded and
 * sent as a Bitmap to a main-thread handler, which opens the share popup. Until then the popup
 * opens without an image. The comment button leads to the login screen or the comment screen,
 * depending on the session.
 */
package com.drarelin.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import http.HttpClient;
import http.RequestParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.CommentListBean;
import com.drarelin.app.bean.NewsBean;
import com.drarelin.app.bean.NewsClickBean;
import com.drarelin.app.share.SharePopupHelper;
import com.drarelin.app.share.ShareHelper;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.BitmapUtil;
import com.drarelin.app.utils.LogUtils;
import com.drarelin.app.share.sina.SinaShareHelper;
import com.sina.weibo.sdk.share.WbShareCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Response;

import api.ApiConstants;

import callback.ResponseCallback;

import com.drarelin.app.utils.ActivityUtils;

/**
 * Also receives the Weibo share results, which are reported as toasts.
 */
public class NewsDetailActivity extends BaseFragmentActivity implements WbShareCallback {

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_views)
    TextView tvViews;

    @BindView(R.id.tv_category)
    TextView tvCategory;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_action)
    TextView tvShareAction;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.tv_noComment)
    TextView tv_noComment;
    @BindView(R.id.tv_laiyuan)
    TextView tv_laiyuan;
    @BindView(R.id.tv_zuozhe)
    TextView tv_zuozhe;
    /**
     * Defaults to 0 when the intent carries no ID extra, and that 0 is still sent as the article
     * id.
     */
    private int newsId;
    /**
     * The view count shown on screen comes from the caller, not from the article response.
     */
    private int views;

    private ShareHelper shareHelper;
    private SinaShareHelper sinaShareHelper;
    /**
     * link and title stay null until the article response arrives, and shareImage until the
     * metadata response sets it.
     */
    private String link;
    private String title;
    private String shareImage;

    /**
     * Goes to the login screen when logged out; otherwise opens the comment screen with the
     * article ID and the title as currently displayed, which is still empty if the article has not
     * loaded yet.
     */
    @OnClick(R.id.tv_comment)
    public void clickAction(View view) {
        if (!MyApplication.userSession.isLoggedIn()) {
            ActivityUtils.startActivity(this, AccountLoginActivity.class, 0);
        } else {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("title", tvTitle.getText());
            intent.putExtra("ID", newsId);
            startActivity(intent);
        }
    }

    /**
     * A tap before the metadata response arrives finds shareImage null, so the popup opens with no
     * bitmap.
     */
    @OnClick(R.id.tv_action)
    public void clickShareAction(View view) {
        if (shareImage != null){
            // the share image is loaded first and delivered to the handler as a Bitmap
            BitmapUtil.loadBitmap(handler,shareImage);
        }else {
            SharePopupHelper.showSharePopup(this, R.layout.activity_newsdetail, shareHelper, sinaShareHelper, title, title, link, null,shareImage);
        }
    }

    /**
     * Created without a Looper during activity construction, so it runs on the main thread and may
     * touch views and open the popup.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A picture that arrives after the user left the screen opens nothing.
            if (isFinishing()) {
                return;
            }
            // Only BitmapUtil sends to this handler, and it puts the loaded image in obj.
            Bitmap bitmap = (Bitmap) msg.obj;
            SharePopupHelper.showSharePopup(NewsDetailActivity.this, R.layout.activity_newsdetail, shareHelper, sinaShareHelper, title, title, link,bitmap,shareImage);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newsdetail;
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle(getString(R.string.news));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        shareHelper = ShareHelper.getInstance(this);

        sinaShareHelper = SinaShareHelper.getInstance(this);

        // Clears the share control's text, leaving only what the layout supplies, such as an icon
        // or background.
        tvShareAction.setText("");

        newsId = getIntent().getIntExtra("ID", 0);
        views = getIntent().getIntExtra("post_meta_views", 0);
        // Zero is fully transparent ARGB, so the page background behind the web view shows
        // through.
        webView.setBackgroundColor(0);
        WebSettings webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        // Uses cached copies of resources even when expired, and goes to the network only when
        // nothing is cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Single-column layout together with overview mode fits wide content to the screen width.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        loadNewsDetail(newsId);
        showBackArrow();
    }

    /**
     * The three requests are independent, and none of their callbacks reads another's result, so
     * each part of the screen fills in as its own response arrives.
     */
    private void loadNewsDetail(int id) {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.newsViewPath);
        params.put("id", String.valueOf(id));
        LogUtils.log(ApiConstants.miniProgramBaseUrl + ApiConstants.newsViewPath + "?id=" + id);
        HttpClient.execute(params, new ResponseCallback<NewsBean>() {
            @Override
            public void onSuccess(NewsBean response, Response apiResponse) {
                LogUtils.log(response.toString());
                link = response.getLink();
                LogUtils.log(link);
                tvTitle.setText(response.getTitle());
                title = response.getTitle();
                // Only the first category is shown; an article without one shows none.
                if (response.getTerms() != null && response.getTerms().getCategory() != null && !response.getTerms().getCategory().isEmpty()) {
                    tvCategory.setText(response.getTerms().getCategory().get(0).getName());
                }
                // The count is the one passed in the intent, followed by a fixed suffix.
                tvViews.setText(views + "浏览");
                tvDate.setText(response.getDate_bd());

                // relative image paths in the content are made absolute and images are scaled to the screen width
                String replace = response.getContent().replace("/uploads/allimg", ApiConstants.miniProgramBaseUrl + "/uploads/allimg")
                        .replace("/ueditor/php/upload/image", ApiConstants.webBaseUrl + "/ueditor/php/upload/image")
                        .replace("<img", "<img style=\"max-width:100%;height:auto\"");
                try {
                    // With a null base URL, relative paths cannot resolve, which is why image
                    // paths are rewritten to absolute URLs before this call.
                    webView.loadDataWithBaseURL(null, replace, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The metadata response supplies the share image URL and the source and author lines.
        RequestParams dingParams = HttpClient.newPostRequest(ApiConstants.newsViewClicksPath);
        dingParams.put("id", String.valueOf(id));
        HttpClient.execute(dingParams, new ResponseCallback<NewsClickBean>() {
            @Override
            public void onSuccess(NewsClickBean response, Response apiResponse) {
                NewsClickBean.MsgEntity msg = response.getMsg();
                // With no msg, shareImage stays null and the source and author views keep their
                // layout visibility.
                if (msg == null) {
                    return;
                }
                shareImage =  msg.getShareimage();
                // Each label is made visible and then hidden again when its value is empty, so
                // only fields that are present appear.
                tv_laiyuan.setVisibility(View.VISIBLE);
                tv_zuozhe.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(msg.getArticle_source())) {
                    tv_laiyuan.setText("来源：" + msg.getArticle_source());
                } else {
                    tv_laiyuan.setText("来源：未知");
                    tv_laiyuan.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(msg.getArticle_writer())) {
                    tv_zuozhe.setText("作者：" + msg.getArticle_writer());
                } else {
                    tv_zuozhe.setText("作者：未知");
                    tv_zuozhe.setVisibility(View.GONE);
                }
            }
        });


        // Asks for page 1 with a page size of 10, so at most the first ten comments are shown
        // here.
        RequestParams snyParams = HttpClient.newPostRequest(ApiConstants.feedbackZxMsgPath);
        snyParams.put("itemid", String.valueOf(id)).put("dopost", "getlist").put("page", "1").put("pagesize", "10");

        HttpClient.execute(snyParams, new ResponseCallback<CommentListBean>() {
            @Override
            public void onSuccess(CommentListBean response, Response apiResponse) {
                // An empty result keeps the "no comments" placeholder; comments replace it.
                if (response == null || response.getMsg() == null || response.getMsg().size() <= 0) {
                    return;
                }
                tv_noComment.setVisibility(View.GONE);
                ll_comment.setVisibility(View.VISIBLE);
                // Each comment gets its own inflated row, appended to ll_comment in response
                // order.
                for (int i = 0; i < response.getMsg().size(); i++) {
                    // With a null parent, the root layout params from the item layout are dropped,
                    // and addView gives the row default LinearLayout params.
                    View viewComment = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.item_comment_info, null);
                    TextView tv_usernameInfo = viewComment.findViewById(R.id.tv_usernameInfo);
                    TextView tv_msg = viewComment.findViewById(R.id.tv_msg);
                    TextView tv_sendDate = viewComment.findViewById(R.id.tv_sendDate);
                    CircleImageView circleImageView = viewComment.findViewById(R.id.img_face);
                    View view = viewComment.findViewById(R.id.v_divider);
                    // Hides the divider on the last row only: with 3 comments, rows 0 and 1 keep
                    // their dividers and row 2 does not.
                    if (i == response.getMsg().size()-1) {
                        view.setVisibility(View.GONE);
                    }
                    // An empty name, text or date is replaced by the same placeholder text.
                    if (!TextUtils.isEmpty(response.getMsg().get(i).getUname())) {
                        tv_usernameInfo.setText(response.getMsg().get(i).getUname());
                    } else {
                        tv_usernameInfo.setText("暂无数据");
                    }
                    if (!TextUtils.isEmpty(response.getMsg().get(i).getMsg())) {
                        tv_msg.setText(response.getMsg().get(i).getMsg());
                    } else {
                        tv_msg.setText("暂无数据");
                    }
                    if (!TextUtils.isEmpty(response.getMsg().get(i).getSenddate())) {
                        tv_sendDate.setText(response.getMsg().get(i).getSenddate());
                    } else {
                        tv_sendDate.setText("暂无数据");

                    }
                    // With no face URL, the avatar keeps whatever the item layout sets; with a
                    // URL, the default avatar shows while loading and on error.
                    if (!TextUtils.isEmpty(response.getMsg().get(i).getFace())) {
                        Glide.with(NewsDetailActivity.this)
                                .load(response.getMsg().get(i).getFace())
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.my_default)
                                        .error(R.drawable.my_default))
                                .into(circleImageView);
                    }
                    ll_comment.addView(viewComment);
                }
            }
        });

    }

    /**
     * These three Weibo share callbacks only show a toast for success, cancel or failure.
     */
    @Override
    public void onWbShareSuccess() {
        ToastUtils.show(this, "分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.show(this, "取消分享");
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.show(this, "分享失败");
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops any pending bitmap message, so a popup cannot be posted for this activity
            // after it is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            // Only asks the runtime to collect; it does not force a collection.
            System.gc();
        }

        super.onDestroy();
    }
}
