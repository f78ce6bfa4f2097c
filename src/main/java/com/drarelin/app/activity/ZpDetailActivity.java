/*
 * Shows one job posting named by the "id" intent extra, together with its comments, chat and
 * resume-delivery actions, a VIP gate on the contact area, and sharing. initData reads the id,
 * builds the comment list and loads the first page of comments. Each onResume fetches the detail
 * again, stores it in detailBean and binds it, and showViewCount then either shows the contact
 * area or hides it behind a VIP tip with a countdown. The delivery, chat and comment clicks read
 * detailBean, so they do nothing until a detail load has succeeded. Sharing runs a share-image
 * request, an optional bitmap load through imageHandler, and then a popup whose button saves the
 * image to the pictures directory.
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
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.DetailCommentAdapter;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.ZpDetailBean;
import com.drarelin.app.bean.ZpDetailCommentBean;
import com.drarelin.app.bean.ZpShareImageBean;
import com.drarelin.app.share.SharePopupHelper;
import com.drarelin.app.share.ShareHelper;
import com.drarelin.app.share.sina.SinaShareHelper;
import com.drarelin.app.utils.ActivityUtils;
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

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Callback;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ZpDetailActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, WbShareCallback {

    /**
     * Used both for the first comment load in initData and for every later page requested by
     * onRefresh.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * bindDetail copies title, shareUrl and aid from the detail. title serves as both the popup
     * title and its text, and aid is the id sent to the share-image request.
     */
    private String title;
    private String shareUrl;
    private String aid;
    /**
     * shareImage is the detail's share picture, which shareDetail copies into shareImagePath.
     * shareImageUrl holds the msg of the share-image response and is the address
     * downloadShareImage fetches.
     */
    private String shareImage;
    private String shareImagePath;
    private String shareImageUrl;

    /**
     * Identifies the posting in the detail, comment-list and comment-page requests.
     */
    private String id;

    /**
     * Reassigned by clickShareAction and by downloadShareImage. Every share path that ends
     * dismisses whichever dialog is current.
     */
    private Dialog loadingDialog;

    private SinaShareHelper sinaShareHelper;
    private ShareHelper shareHelper;

    private DetailCommentAdapter commentAdapter;

    /**
     * The next comment page to request. It starts at 1 and rises by one after each non-null
     * response, so a pull to refresh appends the following page instead of reloading page 1.
     */
    private int commentPage = 1;
    /**
     * Null until loadDetail first succeeds. A failed or code -1 reload keeps the previous value.
     */
    private ZpDetailBean detailBean;
    /**
     * Set by showViewCount and handed to the share popup.
     */
    private boolean viewLimitReached;
    /**
     * Read once in initData. When true, the isgovip flag does not hide the contact area.
     */
    private boolean isReviewVersion;
    /**
     * Becomes true as soon as the countdown is subscribed. From then on, goToVip shows a tappable
     * tip instead of starting a second countdown.
     */
    private boolean timerStarted;

    /**
     * Inserted into both VIP tips. showViewCount switches it to "投递" when the view limit is hit,
     * and to "查看" when membership is required.
     */
    private String vipActionText = "查看";

    /**
     * Kept so onDestroy can stop the countdown.
     */
    private Disposable countdownSubscription;

    @BindView(R.id.tv_delivery_resume)
    TextView tvDelivery;

    @BindView(R.id.iv_contact)
    ImageView ivContact;

    @BindView(R.id.zp_detail_address)
    TextView zpDetailAddress;
    @BindView(R.id.zp_detail_business_information)
    LinearLayout zpDetailBusinessInformation;
    @BindView(R.id.zp_detail_business_information_authentication)
    TextView zpDetailBusinessInformationAuthentication;
    @BindView(R.id.zp_detail_business_information_capital)
    TextView zpDetailBusinessInformationCapital;
    @BindView(R.id.zp_detail_business_information_legal_person)
    TextView zpDetailBusinessInformationLegalPerson;;

    @BindView(R.id.zp_detail_business_information_name)
    TextView zpDetailBusinessInformationName;
    @BindView(R.id.zp_detail_business_information_time)
    TextView zpDetailBusinessInformationTime;
    @BindView(R.id.zp_detail_business_information_title)
    TextView zpDetailBusinessInformationTitle;
    @BindView(R.id.zp_detail_comment)
    RelativeLayout zpDetailComment;
    @BindView(R.id.zp_contact_views)
    TextView zpDetailContactViews;
    @BindView(R.id.zp_detail_education)
    TextView zpDetailEducation;
    @BindView(R.id.zp_detail_experience)
    TextView zpDetailExperience;
    @BindView(R.id.zp_detail_no_comment)
    TextView zpDetailNoComment;
    @BindView(R.id.zp_detail_num)
    TextView zpDetailNum;
    @BindView(R.id.zp_detail_position_name)
    TextView zpDetailPositionName;
    @BindView(R.id.zp_detail_position_pay)
    TextView zpDetailPositionPay;
    @BindView(R.id.zp_detail_webview)
    WebView zpDetailWebview;
    @BindView(R.id.zp_comment_list)
    EasyRecyclerView zpCommentList;
    @BindView(R.id.tv_action)
    TextView tvShareAction;
    @BindView(R.id.tv_go_to_vip_tip)
    TextView tvGoToVip;
    @BindView(R.id.v_content)
    LinearLayout vContent;

    /**
     * Shows a loading dialog and starts the share chain, which ends in shareDetail or in a
     * dismissal on failure.
     */
    @OnClick(R.id.tv_action)
    public void clickShareAction(View view) {
        loadingDialog = createLoadingDialog(0, true);
        loadingDialog.show();
        loadShareImage();
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle(getResources().getString(R.string.zp_position_detail));
        // initData later sets this label to "分享".
        tvShareAction.setText("");
    }

    @Override
    protected void initData(Bundle bundle) {
        // The posting id must be present for the detail and comment requests to name a posting.
        id = getIntent().getStringExtra("id");
        shareHelper = ShareHelper.getInstance(this);
        sinaShareHelper = SinaShareHelper.getInstance(this);

        tvShareAction.setText("分享");

        isReviewVersion = MyApplication.userSession.isReviewVersion();
        showBackArrow();
        initCommentList();

        zpDetailComment.setOnClickListener(this);
        tvDelivery.setOnClickListener(this);
        ivContact.setOnClickListener(this);

        // Only comments load here. The detail loads in onResume, so it refreshes each time the
        // user returns, for example from login or VipListActivity.
        loadComments(id, commentPage, PAGE_SIZE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The login token goes into the parameter named userName. An empty token or user id
        // selects the detail path in loadDetail.
        loadDetail(MyApplication.userSession.getLoginToken(), MyApplication.userSession.getUserId());
    }

    private void initCommentList() {
        zpCommentList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // A 1-pixel divider in color e8e8e8 with zero padding on both sides, not drawn after the
        // last item.
        DividerDecoration dividerItemDecoration = new DividerDecoration(
                getResources().getColor(R.color.color_e8e8e8), 1,
                DensityUtils.dpToPx(getBaseContext(), 0.0F), DensityUtils.dpToPx(getBaseContext(), 0.0F));
        dividerItemDecoration.setDrawLastItem(false);
        zpCommentList.addItemDecoration(dividerItemDecoration);
        // Pull to refresh calls onRefresh, which loads the next comment page.
        zpCommentList.setRefreshListener(this);
        commentAdapter = new DetailCommentAdapter();
        zpCommentList.setAdapter(commentAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zp_detail_comment:
                openCommentPage();
                break;
            case R.id.tv_delivery_resume:
                // Users who are not logged in go to the login screen first.
                if (!MyApplication.userSession.isLoggedIn()) {
                    ActivityUtils.startActivity(this, AccountLoginActivity.class, 0);
                    break;
                }
                // detailBean is null until loadDetail has succeeded: nothing to deliver to yet.
                if (detailBean == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(this, DeliveryResumeActivity.class);
                // The whole msg entity of the loaded detail travels to the delivery screen.
                intent.putExtra("zpdetail", detailBean.getMsg());
                startActivity(intent);
                break;
            case R.id.iv_contact:
                if (!isLoggedIn()) {
                    ActivityUtils.startActivity(this, AccountLoginActivity.class, 0);
                    break;
                }
                // Chat needs the IM client's current user. Without it, a toast asks the user to
                // log in to this account again.
                if (JMessageClient.getMyInfo() == null) {
                    ToastUtils.showLong("您暂时无法与他人沟通！请重登此账号");
                    break;
                }
                // The poster is known only once the detail has loaded.
                if (detailBean == null) {
                    break;
                }
                intent = new Intent(this, ChatActivity.class);
                // The chat target and conversation title come from the poster's chat user in the
                // detail.
                intent.putExtra("targetId", detailBean.getMsg().getChatuser().getChatid());
                intent.putExtra("targetAppKey", "YOUR_JPUSH_APP_KEY");
                intent.putExtra("conv_title", detailBean.getMsg().getChatuser().getUname());
                startActivity(intent);
                break;
        }
    }

    /**
     * Besides filling the views, this caches title, shareUrl, aid and shareImage, which the share
     * flow reads later.
     */
    private void bindDetail(ZpDetailBean.MsgEntity data) {
        Log.d("ccc", "ZpDetailActivity.initData: isReviewVersion = " + isReviewVersion);
        Log.d("ccc", "ZpDetailActivity.initData: Isgovip = " + data.getIsgovip());
        title = data.getTitle();
        shareUrl = data.getShareURL();
        aid = data.getAid();


        zpDetailPositionName.setText(data.getTitle());
        zpDetailPositionPay.setText(data.getCompensation());
        zpDetailExperience.setText(data.getYear());
        zpDetailEducation.setText(data.getEducation());
        zpDetailNum.setText(data.getPersonNumber());
        zpDetailAddress.setText(data.getLocation());

        // 联系方式阅读次数显示处理与申请vip入口
        showViewCount(data);


        shareImage = data.getShareimage();

        // 职位信息
        zpDetailWebview.setBackgroundColor(0);
        zpDetailWebview.setWebChromeClient(new WebChromeClient());
        // No base URL is given, so the formatted HTML is rendered as standalone content.
        zpDetailWebview.loadDataWithBaseURL(null, ContentFormatter.formatContent(data.getContent()), "text/html", "utf-8", null);


        // 公司信息
        zpDetailBusinessInformationName.setText(data.getCompanyName());
        zpDetailBusinessInformationCapital.setText(data.getCompanyPersonNumber());

    }

    /**
     * Decides between showing contact details and the VIP tip. Membership is checked first, then
     * the view limit, then the isgovip flag.
     */
    private void showViewCount(ZpDetailBean.MsgEntity data) {
        // 阅读次数控制
        // 达到上限后不能查看
        int count = 0;
        // A cishu that is null or not a number leaves count at 0 and prints the stack trace.
        try {
            count = Integer.valueOf(data.getCishu());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ccc", "ZpDetailActivity.showData: count = " + count);
        // 如果是会员
        if (1 == data.getJobvip()) {
            showContactInfo("会员查看");
            return;
        }

        // 查看次数达到上限
        if (count >= ApiConstants.maxCount) {
            vipActionText = "投递";
            viewLimitReached = true;
            showVipHint(getString(R.string.view_resume_not_available));
            return;
        }

        viewLimitReached = false;

        // 非审核版本且需要会员才能查看
        if (!isReviewVersion && 1 == data.getIsgovip()) {
            vipActionText = "查看";
            viewLimitReached = true;
            showVipHint(getString(R.string.view_resume_not_available));
            return;
        }

        // 其它情况正常查看
        String hint = String.format(Locale.CHINA, "已查看%d次", count);
        showContactInfo(hint);

    }

    /**
     * 职位开通vip权限
     */
    private void showVipHint(String text) {
        // Swaps the content area for the tip and hides the contact, delivery and share buttons.
        // The given text is shown in red in the view-count field.
        tvGoToVip.setVisibility(View.VISIBLE);
        vContent.setVisibility(View.GONE);

        // The initial "3s" matches the first value the countdown in goToVip emits.
        String tip = getString(R.string.zp_go_to_vip_tip, vipActionText, "3s");
        tvGoToVip.setText(Html.fromHtml(tip));

        // 开始倒计时
        goToVip();

        ivContact.setVisibility(View.GONE);
        tvDelivery.setVisibility(View.GONE);
        tvShareAction.setVisibility(View.GONE);
        zpDetailContactViews.setText(text);
        zpDetailContactViews.setTextColor(getResources().getColor(R.color.color_text_red));
    }

    /**
     * 显示联系方式
     */
    private void showContactInfo(String hint) {
        tvGoToVip.setVisibility(View.GONE);
        vContent.setVisibility(View.VISIBLE);
        ivContact.setVisibility(View.VISIBLE);
        tvDelivery.setVisibility(View.VISIBLE);
        tvShareAction.setVisibility(View.VISIBLE);
        zpDetailContactViews.setText(hint);
    }

    /**
     * 首次倒计时结束后跳转到会员页面，之后改为点击提示跳转
     */
    private void goToVip() {
        // 特权倒计时
        Log.d("ccc", "ZpDetailActivity.goToVip: hasShowTimer = " + timerStarted);
        // Only the first call starts the countdown. Later calls, such as a rebind after onResume,
        // turn the tip into a link to VipListActivity.
        if (timerStarted) {
            Log.d("ccc", "ZpDetailActivity.goToVip: ");
            String tip = getString(R.string.zp_buy_vip_tip, vipActionText);
            Log.d("ccc", "ZpDetailActivity.goToVip: tip = " + tip);
            if (tvGoToVip != null) {
                tvGoToVip.setText(Html.fromHtml(tip));
                tvGoToVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtils.startActivity(ZpDetailActivity.this, VipListActivity.class, 0);
                    }
                });
            }
        } else {
            // interval emits 0, 1, 2, ... once per second, starting immediately, and take(4) keeps
            // ticks 0 to 3. The map turns each tick into 4 - tick - 1, so the tip counts 3, 2, 1,
            // 0 over about three seconds. Ticks run on the io scheduler, and the updates are
            // observed on the main thread.
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(4L)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<Long, Long>(){

                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return 4 - aLong - 1;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {

                        @Override
                        public void onNext(Object o) {
                            // The Observer is raw, so values arrive as Object and are cast back to
                            // the Long produced by the map.
                            Long seconds = (Long) o;

                            String tip = getString(R.string.zp_go_to_vip_tip, vipActionText, seconds + "S");
                            if (tvGoToVip != null) {
                                tvGoToVip.setText(Html.fromHtml(tip));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {
                            // When the countdown ends, the tip shows 0, VipListActivity opens and
                            // the tip text is cleared.
                            String tip = getString(R.string.zp_go_to_vip_tip, vipActionText, "0S");
                            if (tvGoToVip != null) {
                                tvGoToVip.setText(Html.fromHtml(tip));
                            }

                            ActivityUtils.startActivity(ZpDetailActivity.this, VipListActivity.class, 0);
                            if (tvGoToVip != null) {
                                tvGoToVip.setText("");
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // The disposable is stored before any value is emitted, so onDestroy
                            // can cancel the countdown at any point.
                            countdownSubscription = disposable;
                        }
                    });
            // Set right after subscribing, so a bind that runs while the first countdown is still
            // going already takes the tappable branch.
            timerStarted = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the countdown, so onComplete cannot open VipListActivity after this
        // screen is destroyed.
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
        }
        super.onDestroy();
    }

    private boolean isLoggedIn() {
        return MyApplication.userSession.isLoggedIn();
    }

    private void showRemainingCount() {
        if (detailBean == null) {
            return;
        }
        if (TextUtils.isEmpty(detailBean.getMsg().getTips())) {
            return;
        }

        int count = isLoggedIn() ? 30 : 20;
        int remaining = count - Integer.valueOf(detailBean.getMsg().getCishu());
        if (!"-1".equals(detailBean.getMsg().getCishu())) {
            ToastUtils.showShort(String.format(getResources().getString(R.string.zp_detail_look_contact), remaining));
        }
    }

    private void openCommentPage() {
        // A user who is not logged in gets a toast and the login screen instead of the comment
        // page.
        if (!isLoggedIn()) {
            ToastUtils.showShort("请登录");
            ActivityUtils.startActivity(this, AccountLoginActivity.class);
            return;
        }

        // The comment page is titled with the company, known once the detail has loaded.
        if (detailBean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), ZpCommentActivity.class);
        intent.putExtra("action_company", detailBean.getMsg().getCompanyName());
        // The comment page gets the same posting id as the comment list.
        intent.putExtra("action_id", id);
        startActivity(intent);
    }

    /**
     * Logged-in users, with both token and user id present, use jobViewPath. Anyone else uses
     * jobViewDetailPath. The request is signed in both cases.
     */
    private void loadDetail(String userName, String userId) {
        long timeStamp = TimeUtils.getTimestamp();
        String ustId = AppUtils.getUstId(getApplicationContext());

        String path = ApiConstants.jobViewDetailPath;
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userId)) {
            path = ApiConstants.jobViewPath;
        }

        // The signed string joins "jobView", the user id, the posting id, the timestamp and a
        // suffix, in that order. The same timestamp goes out as timestampk next to the sign.
        String sign = "jobView" + userId + id + timeStamp + "YOUR_SIGN_SALT";

        RequestParams params = HttpClient.newPostRequest(path);
        params.put("id", id)
                .put("token", userName)
                .put("userid", userId)
                .put("timestampk", String.valueOf(timeStamp))
                .put("sign", SignUtils.sign(sign))
                .put("ustid", ustId);


        HttpClient.execute(params, new ResponseCallback<ZpDetailBean>() {
            @Override
            public void onSuccess(ZpDetailBean zpDetailBean, Response apiResponse) {
                // A null body or code -1 leaves the screen and detailBean as they were.
                if (zpDetailBean == null || zpDetailBean.getCode() == -1) {
                    return;
                }

                // Stored before binding, so the click handlers can use the detail as soon as it is
                // shown.
                detailBean = zpDetailBean;

                bindDetail(zpDetailBean.getMsg());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                super.onFailure(call, throwable);
            }

            @Override
            public void onError(Call<ResponseBody> call, String error) {
                super.onError(call, error);
            }
        });
    }

    /**
     * Asks for a share image for the aid cached by bindDetail. Every failure path dismisses the
     * loading dialog, so the share chain never leaves it open.
     */
    private void loadShareImage() {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.createShareImgPath);
        params.put("id", aid);
        HttpClient.execute(params, new ResponseCallback<ZpShareImageBean>() {
            @Override
            public void onSuccess(ZpShareImageBean data, Response apiResponse) {
                // On a null body or code -1 there is nothing to share: the loading dialog shown by
                // clickShareAction closes.
                if (data == null || data.getCode() == -1) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                // The returned msg is the address that the popup's save button later downloads.
                shareImageUrl = data.getMsg();
                shareDetail();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onFailure(call, throwable);
            }

            @Override
            public void onError(Call<ResponseBody> call, String error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onError(call, error);
            }
        });
    }

    /**
     * 分享
     */
    private void shareDetail() {
        // With a share picture, the popup waits for the bitmap. Without one, it opens at once with
        // a null bitmap.
        shareImagePath = shareImage;

        if (shareImagePath != null) {
            // The bitmap arrives asynchronously in imageHandler, which dismisses the dialog and
            // opens the popup.
            BitmapUtil.loadBitmap(imageHandler, shareImagePath);
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            SharePopupHelper.showSharePopupWithImage(this, R.layout.activity_detail, shareHelper, sinaShareHelper, title, title, shareUrl, null, shareImagePath, shareImageUrl, viewLimitReached, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup's button saves the share image from shareImageUrl.
                    downloadShareImage();
                }
            });
        }
    }

    /**
     * Downloads shareImageUrl into FileUtils.picturesDir. OkHttp runs the callbacks off the main
     * thread, which is why the toasts go through runOnUiThread.
     */
    private void downloadShareImage() {
        loadingDialog = createLoadingDialog(0, true);
        loadingDialog.show();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get().url(shareImageUrl).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;

                try {
                    byte[] buf = new byte[2048];
                    int len;
                    // An error status carries no picture: it is told as a failed save.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }

                    // The file name is the part after the last slash, for example
                    // ".../img/abc.jpg" becomes "abc.jpg". An existing file of that name is
                    // overwritten.
                    String fileName = shareImageUrl.substring(shareImageUrl.lastIndexOf('/') + 1);
                    File file = new File(FileUtils.picturesDir, fileName);
                    inputStream = response.body().byteStream();
                    fileOutputStream = new FileOutputStream(file);
                    // The body is copied in chunks of up to 2048 bytes until read returns -1.
                    while ((len = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                    }
                    fileOutputStream.flush();

                    // The media-scanner broadcast makes the new file show up in gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong("保存图片成功");
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong("保存图片失败");
                        }
                    });
                } finally {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Both streams are closed whatever the outcome, and any close error is
                    // ignored.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }

            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so the popup is opened on the UI thread.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A picture that arrives after the user left the screen opens nothing.
            if (isFinishing()) {
                return;
            }
            // msg.obj is expected to carry the Bitmap loaded by BitmapUtil.loadBitmap.
            Bitmap bitmap = (Bitmap) msg.obj;
            SharePopupHelper.showSharePopupWithImage(ZpDetailActivity.this, R.layout.activity_detail, shareHelper, sinaShareHelper, title, title, shareUrl, bitmap, shareImagePath, shareImageUrl, viewLimitReached, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadShareImage();
                }
            });
        }
    };


    /**
     * Fetches one page of comments for the posting and appends it to the adapter. Nothing is ever
     * cleared, so pages accumulate in the list.
     */
    private void loadComments(String id, int page, int pageSize) {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.feedbackMsgPath);
        params.put("dopost", "getlist")
                .put("itemid", id)
                .put("page", String.valueOf(page))
                .put("pagesize", String.valueOf(pageSize));


        HttpClient.execute(params, new ResponseCallback<ZpDetailCommentBean>() {
            @Override
            public void onSuccess(ZpDetailCommentBean data, Response apiResponse) {
                // A null body shows the empty-comments label and does not advance the page.
                if (data == null) {
                    zpDetailNoComment.setVisibility(View.VISIBLE);
                    return;
                }
                zpDetailNoComment.setVisibility(View.GONE);

                // The page advances before the comments are appended, so the next refresh asks for
                // the following page.
                commentPage++;
                commentAdapter.appendComments(data.getMsg());

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                super.onFailure(call, throwable);
            }

            @Override
            public void onError(Call<ResponseBody> call, String error) {
                super.onError(call, error);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Loads the page after the last one received, not the first page again.
        loadComments(id, commentPage, PAGE_SIZE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo share results arrive either as a new intent or as an activity result. Both are
        // passed to sinaShareHelper with this activity as the callback, which ends in one of the
        // three toasts below.
        sinaShareHelper.handleResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data may be null here. It is passed on unchanged.
        sinaShareHelper.handleResultIntent(data, this);
    }

    @Override
    public void onWbShareSuccess() {
        // The three callbacks only report the Weibo outcome as a toast.
        ToastUtils.showShort("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showShort("分享取消");
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showShort("分享失败");
    }
}
