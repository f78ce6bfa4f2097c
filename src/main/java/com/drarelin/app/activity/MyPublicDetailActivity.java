/*
 * Shows one job posting's details and its paged comment list, and offers a share flow for it.
 * initData starts the detail request and the first comment page. The detail reply fills the text
 * views and WebView, and it stores the title, share URL, aid and share image URL that sharing
 * reads later. Tapping the action label asks the server for a share image link for aid, loads the
 * preview bitmap through imageHandler, and opens the share popup, whose extra button saves the
 * image to FileUtils.saveDir. Weibo share results come back through onNewIntent or
 * onActivityResult and end in one of three toasts.
 */
package com.drarelin.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.DetailCommentAdapter;

import http.HttpClient;
import http.RequestParams;

import api.ApiConstants;

import callback.ResponseCallback;

import retrofit2.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.ZpDetailBean;
import com.drarelin.app.bean.ZpDetailCommentBean;
import com.drarelin.app.bean.ZpShareImageBean;
import com.drarelin.app.share.SharePopupHelper;
import com.drarelin.app.share.ShareHelper;
import com.drarelin.app.share.sina.SinaShareHelper;
import com.drarelin.app.utils.AppUtils;
import com.drarelin.app.utils.BitmapUtil;
import com.drarelin.app.utils.ContentFormatter;
import com.drarelin.app.utils.DensityUtils;
import com.drarelin.app.utils.FileUtils;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sina.weibo.sdk.share.WbShareCallback;

import com.jude.easyrecyclerview.decoration.DividerDecoration;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class MyPublicDetailActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, WbShareCallback {

    /**
     * Sent as pagesize with every comment request; the page itself comes from pageNumber.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Set by fillDetail and stays null until a detail reply succeeds; the share popup uses it as
     * both title and text.
     */
    private String title;
    private String shareUrl;
    private SinaShareHelper sinaShareHelper;
    private ShareHelper shareHelper;
    /**
     * Copied from shareImageUrl in showShareDialog; a non-null value selects the bitmap-loading
     * path.
     */
    private String shareImagePath;
    private String shareImageUrl;
    /**
     * Link returned by the share-image request; downloadShareImage fetches it and names the saved
     * file after its last path segment.
     */
    private String shareImageDownloadUrl;

    @BindView(R.id.zp_detail_position_name)
    TextView zpDetailPositionName;
    @BindView(R.id.zp_detail_position_pay)
    TextView zpDetailPositionPay;
    @BindView(R.id.zp_detail_experience)
    TextView zpDetailExperience;
    @BindView(R.id.zp_detail_education)
    TextView zpDetailEducation;
    @BindView(R.id.zp_detail_num)
    TextView zpDetailNum;
    @BindView(R.id.zp_detail_address)
    TextView zpDetailAddress;
    @BindView(R.id.zp_contact_views)
    TextView zpDetailContactViews;
    @BindView(R.id.zp_detail_business_information_name)
    TextView zpDetailBusinessInformationName;
    @BindView(R.id.zp_detail_business_information_capital)
    TextView zpDetailBusinessInformationCapital;
    @BindView(R.id.zp_comment_list)
    EasyRecyclerView zpCommentList;
    @BindView(R.id.zp_detail_webview)
    WebView zpDetailWebview;
    @BindView(R.id.zp_detail_no_comment)
    TextView zpDetailNoComment;
    @BindView(R.id.v_content)
    LinearLayout vContent;
    @BindView(R.id.tv_action)
    TextView tvShareAction;

    /**
     * The loading dialog stays up until the share-image request fails, returns no usable bean, or
     * the popup opens; each of those paths dismisses it.
     */
    @OnClick(R.id.tv_action)
    public void clickShareAction(View view) {
        progressDialog = createLoadingDialog(0, true);
        progressDialog.show();
        requestShareImage();
    }

    /**
     * Posting id from the launching intent's "id" extra, sent by the detail request and by every
     * comment page request.
     */
    private String itemId;
    /**
     * Id sent by the share-image request; only the detail reply sets it.
     */
    private String aid;
    private DetailCommentAdapter commentAdapter;
    /**
     * Shared by the share and download flows; each flow replaces the reference, so later dismiss
     * calls act on the newest dialog.
     */
    private Dialog progressDialog;
    /**
     * Last successful detail reply; showContactTip returns early while it is null.
     */
    private ZpDetailBean detailBean;

    @Override
    public void configureToolbar() {
        setToolbarTitle(getResources().getString(R.string.zp_position_detail));
        // The label starts empty here; initData later sets its text.
        tvShareAction.setText("");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must be read first, because requestDetail and loadComments both send itemId.
        itemId = getIntent().getStringExtra("id");
        // If the token or the user id is empty, requestDetail picks a different endpoint.
        requestDetail(MyApplication.userSession.getLoginToken(), MyApplication.userSession.getUserId());
        shareHelper = ShareHelper.getInstance(this);
        sinaShareHelper = SinaShareHelper.getInstance(this);
        tvShareAction.setText("分享");
        showBackArrow();
        setupCommentList();
        // pageNumber is still 1 here; each non-null page reply raises it, so pull-to-refresh
        // fetches the following page.
        loadComments(itemId, pageNumber, PAGE_SIZE);
    }

    private void setupCommentList() {
        zpCommentList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // Dividers are 1 pixel high in the e8e8e8 colour, with zero left and right padding.
        DividerDecoration itemDecoration = new DividerDecoration(
                getResources().getColor(R.color.color_e8e8e8),
                1,
                DensityUtils.dpToPx(getBaseContext(), 0.0F),
                DensityUtils.dpToPx(getBaseContext(), 0.0F)
        );
        itemDecoration.setDrawLastItem(false);
        zpCommentList.addItemDecoration(itemDecoration);
        // Pull-to-refresh calls onRefresh, which loads the next page instead of reloading page 1.
        zpCommentList.setRefreshListener(this);
        commentAdapter = new DetailCommentAdapter();
        zpCommentList.setAdapter(commentAdapter);
    }

    private void fillDetail(ZpDetailBean.MsgEntity msg) {
        title = msg.getTitle();
        shareUrl = msg.getShareURL();
        aid = msg.getAid();
        zpDetailPositionName.setText(msg.getTitle());
        zpDetailPositionPay.setText(msg.getCompensation());
        zpDetailExperience.setText(msg.getYear());
        zpDetailEducation.setText(msg.getEducation());
        zpDetailNum.setText(msg.getPersonNumber());
        zpDetailAddress.setText(msg.getLocation());
        // The count falls back to 0 when cishu is null or not an integer. For example, "12" shows
        // 12, while "abc" logs the parse error and shows 0.
        int cishu = 0;
        try {
            cishu = Integer.valueOf(msg.getCishu());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Locale.CHINA fixes how the number is formatted, whatever the device locale.
        zpDetailContactViews.setText(String.format(Locale.CHINA, "已查看%d次", cishu));
        shareImageUrl = msg.getShareimage();

        // Colour 0 is fully transparent, so the layout behind the WebView shows through the HTML.
        zpDetailWebview.setBackgroundColor(0);
        zpDetailWebview.setWebChromeClient(new WebChromeClient());
        // The content is reformatted by ContentFormatter and loaded as HTML with no base URL, so
        // relative links in it have nothing to resolve against.
        zpDetailWebview.loadDataWithBaseURL(null, ContentFormatter.format(msg.getContent()), "text/html", "utf-8", null);

        zpDetailBusinessInformationName.setText(msg.getCompanyName());
        zpDetailBusinessInformationCapital.setText(msg.getCompanyPersonNumber());
    }

    private boolean isVip() {
        return MyApplication.userSession.isVip();
    }

    /**
     * The limit is 30 for VIP users and 20 for others, minus cishu. For example, a non-VIP user
     * with cishu "5" sees 15. No toast appears when tips is empty or when cishu is "-1".
     */
    private void showContactTip() {
        if (detailBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(detailBean.getMsg().getTips())) {
            int limit = isVip() ? 30 : 20;
            int remain = limit - Integer.valueOf(detailBean.getMsg().getCishu());
            if (!"-1".equals(detailBean.getMsg().getCishu())) {
                ToastUtils.showShort(String.format(getResources().getString(R.string.zp_detail_look_contact), remain));
            }
        }
    }

    /**
     * Posts a signed detail request. On success it stores the bean and fills the views; a null
     * bean or code -1 leaves the screen unchanged.
     */
    private void requestDetail(String token, String userId) {
        long timestamp = TimeUtils.getTimestamp();
        String ustId = AppUtils.getUstId(getApplicationContext());
        String path;
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            path = ApiConstants.jobViewDetailPath;
        } else {
            path = ApiConstants.jobViewPath;
        }
        // The same timestamp goes into this signature input and the timestampk field, so both come
        // from one read. A null user id is appended as the text null.
        String source = "jobView" + userId + itemId + timestamp + "YOUR_SIGN_SALT";
        RequestParams params = HttpClient.newPostRequest(path);
        params.put("id", itemId).put("token", token).put("userid", userId)
                .put("timestampk", String.valueOf(timestamp)).put("sign", SignUtils.sign(source)).put("ustid", ustId);
        HttpClient.execute(params, new ResponseCallback<ZpDetailBean>() {
            @Override
            public void onSuccess(ZpDetailBean bean, Response response) {
                if (bean == null || bean.getCode() == -1) {
                    return;
                }

                detailBean = bean;
                fillDetail(bean.getMsg());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onError(Call<ResponseBody> call, String errorMessage) {
                super.onError(call, errorMessage);
            }

        });
    }

    /**
     * Asks for a share image link for aid. Success stores the link and continues in
     * showShareDialog; every other outcome only closes the loading dialog.
     */
    private void requestShareImage() {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.createShareImgPath);
        params.put("id", aid);
        HttpClient.execute(params, new ResponseCallback<ZpShareImageBean>() {
            @Override
            public void onSuccess(ZpShareImageBean bean, Response response) {
                if (bean == null || bean.getCode() == -1) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                shareImageDownloadUrl = bean.getMsg();
                showShareDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                super.onFailure(call, t);
            }

            @Override
            public void onError(Call<ResponseBody> call, String errorMessage) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                super.onError(call, errorMessage);
            }
        });
    }

    /**
     * Expects msg.obj to hold the Bitmap posted by BitmapUtil.loadBitmap, then opens the share
     * popup with that preview.
     */
    private Handler imageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed before the finishing check, so it closes even when the popup is
            // skipped.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A picture that arrives after the user left the screen opens nothing.
            if (isFinishing()) {
                return;
            }
            Bitmap bmp = (Bitmap) msg.obj;
            SharePopupHelper.showSharePopupWithImage(MyPublicDetailActivity.this, R.layout.activity_detail, shareHelper, sinaShareHelper, title, title, shareUrl,
                    bmp, shareImagePath, shareImageDownloadUrl, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadShareImage();
                        }
                    });
        }
    };

    /**
     * With a preview URL, the popup waits for the bitmap through imageHandler; without one, it
     * opens at once with no bitmap.
     */
    private void showShareDialog() {
        shareImagePath = shareImageUrl;
        if (shareImagePath != null) {
            BitmapUtil.loadBitmap(imageHandler, shareImagePath);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            SharePopupHelper.showSharePopupWithImage(this, R.layout.activity_detail, shareHelper, sinaShareHelper, title, title, shareUrl,
                    null, shareImagePath, shareImageDownloadUrl, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadShareImage();
                        }
                    });
        }
    }

    /**
     * Downloads the share image into FileUtils.saveDir, asks the media scanner to index the file,
     * and reports success or failure with a toast on the UI thread.
     */
    private void downloadShareImage() {
        progressDialog = createLoadingDialog(0, true);
        progressDialog.show();
        OkHttpClient apiClient = new OkHttpClient();
        // OkHttp's enqueue runs these callbacks on a worker thread, which is why the toasts below
        // go through runOnUiThread.
        apiClient.newCall(new Request.Builder().get().url(shareImageDownloadUrl).build()).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len;
                        FileOutputStream fos = null;
                        try {
                            // An error status carries no picture: it is told as a failed save.
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            // The file name is everything after the last slash, so a link ending
                            // in /share/abc.png saves as abc.png. A link with no slash keeps its
                            // whole text, because lastIndexOf returns -1. An existing file of the
                            // same name is overwritten.
                            String filename = shareImageDownloadUrl.substring(shareImageDownloadUrl.lastIndexOf('/') + 1);
                            final File file = new File(FileUtils.saveDir, filename);
                            is = response.body().byteStream();
                            fos = new FileOutputStream(file);
                            // Copies in 2048-byte chunks until read returns -1 at the end of the
                            // stream.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                            //通知更新媒体库
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(Uri.fromFile(file));
                            sendBroadcast(mediaScanIntent);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLong("保存图片成功");
                                }
                            });

                        } catch (Exception e) {
                            // Any exception in the try block ends here, including the thrown HTTP
                            // status, and shows the failure toast.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLong("保存图片失败");
                                }
                            });
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Both streams are closed whatever happened above; errors from close
                            // are ignored.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                            }
                        }

                    }
                });
    }

    /**
     * Next comment page to request, starting at 1.
     */
    private int pageNumber = 1;

    /**
     * Posts a getlist request for one page. A non-null reply hides the empty label and appends its
     * comments; a null reply shows the empty label.
     */
    private void loadComments(String itemId, int page, int size) {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.feedbackMsgPath);
        params.put("dopost", "getlist").put("itemid", itemId).put("page", String.valueOf(page))
                .put("pagesize", String.valueOf(size));
        HttpClient.execute(params, new ResponseCallback<ZpDetailCommentBean>() {
            @Override
            public void onSuccess(ZpDetailCommentBean bean, Response response) {
                if (bean != null) {
                    zpDetailNoComment.setVisibility(View.GONE);
                    // Raised only on a non-null reply, so a failed or null reply makes the next
                    // refresh ask for the same page again.
                    pageNumber++;
                    commentAdapter.appendComments(bean.getMsg());
                } else {
                    zpDetailNoComment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onError(Call<ResponseBody> call, String errorMessage) {
                super.onError(call, errorMessage);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadComments(itemId, pageNumber, PAGE_SIZE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo share results can arrive as a new intent or as an activity result. Both go to
        // sinaShareHelper with this activity as the WbShareCallback.
        sinaShareHelper.handleResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sinaShareHelper.handleResultIntent(data, this);
    }

    @Override
    public void onWbShareSuccess() {
        // Each share outcome only shows a short toast.
        com.blankj.utilcode.util.ToastUtils.showShort("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        com.blankj.utilcode.util.ToastUtils.showShort("分享取消");
    }

    @Override
    public void onWbShareFail() {
        com.blankj.utilcode.util.ToastUtils.showShort("分享失败");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_public_detail;
    }
}
