/*
 * Shows the account page: initData first paints the header from cached MyApplication.userSession
 * values, then every resume and each UPDATE_USER_INFO event sends a signed user-info request whose
 * reply updates both the views and the session. Menu rows open other activities, most of them only
 * after a login check that sends a logged-out user to AccountLoginActivity instead. Logout and
 * user-info requests are signed with SignUtils over a string built from the same user id, token
 * and timestamp they send. A successful logout, or a user-info reply with error code "8", runs
 * clearLocalUserData, which wipes the session, resets the header and posts LOGIN_STATE_CHANGE.
 */
package com.drarelin.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiConstants;

import app.event.EventType;
import app.event.AppEvent;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.FeedbackActivity;
import com.drarelin.app.activity.ForgetPwdActivity;
import com.drarelin.app.activity.InnActivity;
import com.drarelin.app.activity.MyCommentActivity;
import com.drarelin.app.activity.MyDeliveryActivity;
import com.drarelin.app.activity.MyInfoActivity;
import com.drarelin.app.activity.MyPublicActivity;
import com.drarelin.app.activity.MyResumeActivity;
import com.drarelin.app.activity.PurchaseHistoryActivity;
import com.drarelin.app.activity.VipListActivity;
import com.drarelin.app.activity.ZpBannerActivity;
import com.drarelin.app.base.BaseFragment;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.OtherLink;
import com.drarelin.app.bean.UserInfo;
import com.drarelin.app.bean.UserInfoBean;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.ImageLoader;
import com.drarelin.app.utils.JPushHelper;
import com.drarelin.app.utils.LogUtils;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.views.CommonItemView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {

    @BindView(R.id.item_info) CommonItemView itemInfoView;
    @BindView(R.id.item_editpwd) CommonItemView itemEditPwd;
    @BindView(R.id.item_pay) CommonItemView itemPay;
    @BindView(R.id.item_member) CommonItemView itemHuiyuan;
    @BindView(R.id.item_house) CommonItemView itemHouse;
    @BindView(R.id.item_feedback) CommonItemView itemFeedback;

    @BindView(R.id.profile_image) CircleImageView profileImage;
    @BindView(R.id.tv_username) TextView tvUserName;
    @BindView(R.id.tv_title_toolbar) TextView title;
    @BindView(R.id.tv_action) TextView action;
    @BindView(R.id.item_logout) CommonItemView itemLogout;
    @BindView(R.id.v_divider) View vDivider;
    @BindView(R.id.item_my_comment) CommonItemView itemMyComment;
    @BindView(R.id.item_by_vip) CommonItemView item_by_vip;
    @BindView(R.id.iv_is_vip) ImageView iv_is_vip;
    @BindView(R.id.item_by_record) CommonItemView item_by_record;
    @BindView(R.id.v_buy_vip) LinearLayout v_buy_vip;
    @BindView(R.id.v_buy_record) LinearLayout v_buy_record;
    @BindView(R.id.item_my_public) CommonItemView item_my_public;
    @BindView(R.id.item_my_delivery) CommonItemView item_my_delivery;
    @BindView(R.id.item_my_resume) CommonItemView item_my_resume;
    @BindView(R.id.tv_to_sign_arrow) ImageView iv_to_sign_arrow;
    @BindView(R.id.tv_sign_supersign) TextView tv_sign_supersign;
    @BindView(R.id.tv_vip_exp) TextView tv_vip_exp;

    /**
     * Snapshot of the session's VIP flag, taken once in initData to decide whether the buy-VIP and
     * purchase-record sections show; it is not updated when refreshUserInfo later stores a new VIP
     * value in the session.
     */
    private boolean isVip;

    /**
     * Takes no arguments, so the fragment carries no bundle and all its state comes from the
     * session and the server.
     */
    public static BaseFragment newInstance() {
        return new MyFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Page URLs written by loadOtherLinks when the server answers with code 1; until then they
     * hold empty strings. The recharge and member rows read them at click time, so a later
     * response changes what the next click opens.
     */
    private String memberUrl = "";
    private String rechargeUrl  = "";
    private String helpUrl = "";

    /**
     * Opens login with request code 0 only when logged out; for a logged-in user this tap does
     * nothing here.
     */
    @OnClick(R.id.rl_my_head)
    public void rl_my_head(View v) {
        if (!MyApplication.userSession.isLoggedIn()) {
            ActivityUtils.startActivity(getBaseActivity(), AccountLoginActivity.class, 0);
        }
    }

    /**
     * Ends the session on the server and clears local data only on success; on failure the local
     * session stays logged in and the base callback handles the error.
     */
    private void logout() {
        long timestamp = TimeUtils.getTimestamp();
        String token = MyApplication.userSession.getLoginToken();
        String userId = MyApplication.userSession.getUserId();

        // The signed string is the endpoint name with userid, token and time in that order, then a
        // fixed suffix; for user 42, token abc and time 1000 it is
        // loginout_do.php?userid=42&token=abc&time=1000 followed by the suffix. The same three
        // values are sent below, the time under the key timestampk, so the string layout and these
        // fields must change together.
        String signSource = "loginout_do.php?userid=" + userId + "&token=" + token + "&time=" + timestamp + "YOUR_SIGN_SALT";

        RequestParams params = HttpClient.newPostRequest(ApiConstants.logoutPath).put("fmdo", "login").put("dopost", "exit")
                .put("token", token).put("userid", userId).put("timestampk", timestamp).put("sign", SignUtils.sign(signSource));
        HttpClient.execute(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, Response headers) {
                // Local state is wiped before the event is posted, so subscribers already see a
                // logged-out session when they handle it.
                clearLocalUserData();
                sendLogoutStat();
                EventBus.getDefault().post(new AppEvent(EventType.LOGIN_STATE_CHANGE));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Raises a local notification with type 3; the shared static JPushHelper.notifyId is bumped
     * first so this notification does not reuse the previous id.
     */
    private void sendLogoutStat() {
        JPushHelper.PushParams pushParams = new JPushHelper.PushParams();
        pushParams.type = 3;
        pushParams.alert = true;
        JPushHelper.notifyId = JPushHelper.notifyId + 1;
        JPushHelper.getInstance().sendNotify(getContext(), JPushHelper.notifyId, pushParams);
    }

    /**
     * Registers on EventBus here; BaseFragment.onDestroyView unregisters, so each view lifetime
     * has one registration.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        title.setText("我的乐途");
        action.setVisibility(View.GONE);
        // Taken from the cached session, so a VIP change on the server reaches these sections only
        // after refreshUserInfo has stored it and initData runs again.
        isVip = MyApplication.userSession.isVip();
        // Cached values can be empty, for example after clearLocalUserData; these checks then keep
        // whatever the views already show instead of blanking them.
        if (!TextUtils.isEmpty(MyApplication.userSession.getProfileImage())) {
            ImageLoader.load(getBaseActivity(), MyApplication.userSession.getProfileImage(), profileImage);
        }
        if (!TextUtils.isEmpty(MyApplication.userSession.getUserName())) {
            tvUserName.setText(MyApplication.userSession.getUserName());
        }
        if (!TextUtils.isEmpty(MyApplication.userSession.getUserSign())) {
            tv_sign_supersign.setText(MyApplication.userSession.getUserSign());
        }
        // Runs asynchronously; the URLs arrive later through its callback.
        loadOtherLinks();

        if (isVip) {
            v_buy_vip.setVisibility(View.GONE);
            v_buy_record.setVisibility(View.GONE);
        } else {
            v_buy_vip.setVisibility(View.VISIBLE);
            v_buy_record.setVisibility(View.VISIBLE);
        }

        // 个人信息
        itemInfoView.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                // Logged-out users go to login with request code 0; onActivityResult only hands
                // results to the superclass, so returning from login does not reopen the target
                // page.
                if (!MyApplication.userSession.isLoggedIn()) {
                    ActivityUtils.startActivity(getBaseActivity(), AccountLoginActivity.class, 0);
                } else {
                    ActivityUtils.startActivity(getBaseActivity(), MyInfoActivity.class);
                }
            }
        });
        // 修改密码
        itemEditPwd.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() { // 忘记密码 & 修改密码
                // Reuses the forgotten-password screen as the change-password page, passing its
                // header text under head_text_hint; unlike most rows, the login launch here passes
                // no request code.
                if (MyApplication.userSession.isLoggedIn()) {
                    Intent intent = new Intent(getBaseActivity(), ForgetPwdActivity.class);
                    intent.putExtra("head_text_hint", "修改密码");
                    ActivityUtils.startActivity(getBaseActivity(), intent);
                } else {
                    ActivityUtils.startActivity(getBaseActivity(), AccountLoginActivity.class);
                }
            }
        });

        // 我的...
        itemMyComment.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                if (!MyApplication.userSession.isLoggedIn()) {
                    ActivityUtils.startActivity(getBaseActivity(), AccountLoginActivity.class, 0);
                } else {
                    ActivityUtils.startActivity(getBaseActivity(), MyCommentActivity.class);
                }
            }
        });
        item_my_public.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                if (!MyApplication.userSession.isLoggedIn()) {
                    ActivityUtils.startActivity(getBaseActivity(), AccountLoginActivity.class, 0);
                } else {
                    ActivityUtils.startActivity(getBaseActivity(), MyPublicActivity.class);
                }
            }
        });

        // 充值
        itemPay.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                // Passes whatever rechargeUrl holds at click time, including the empty initial
                // value before loadOtherLinks answers.
                if (rechargeUrl != null) {
                    Intent intent = new Intent(getContext(), ZpBannerActivity.class);
                    intent.putExtra("title", "乐途充值");
                    intent.putExtra("url", rechargeUrl);
                    startActivity(intent);
                }
            }
        });
        // 会员
        itemHuiyuan.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                if (memberUrl != null) {
                    Intent intent = new Intent(getContext(), ZpBannerActivity.class);
                    intent.putExtra("title", "乐途会员");
                    intent.putExtra("url", memberUrl);
                    startActivity(intent);
                }
            }
        });

        // 客栈和意见反馈
        itemHouse.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                // Opens without a login check, as does the feedback row below.
                Intent intent = new Intent(getContext(), InnActivity.class);
                startActivity(intent);
            }
        });
        itemFeedback.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getBaseActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        });

        // 会员中心 购买会员记录
        item_by_vip.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                // The VIP list opens without a login check, while the purchase record below
                // requires login.
                ActivityUtils.startActivity(getBaseActivity(), VipListActivity.class, 0);
            }
        });
        item_by_record.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                if (MyApplication.userSession.isLoggedIn()) {
                    ActivityUtils.startActivity(getBaseActivity(), PurchaseHistoryActivity.class, 0);
                } else {
                    ActivityUtils.startActivity(getBaseActivity(), AccountLoginActivity.class, 0);
                }
            }
        });

        // 投递简历 & 我的简历
        item_my_delivery.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                if (MyApplication.userSession.isLoggedIn()) {
                    ActivityUtils.startActivity(getBaseActivity(), MyDeliveryActivity.class, 0);
                } else {
                    ActivityUtils.startActivity(getBaseActivity(), AccountLoginActivity.class, 0);
                }
            }
        });
        item_my_resume.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                if (MyApplication.userSession.isLoggedIn()) {
                    ActivityUtils.startActivity(getBaseActivity(), MyResumeActivity.class, 0);
                } else {
                    ActivityUtils.startActivity(getBaseActivity(), AccountLoginActivity.class, 0);
                }
            }
        });

        // 退出
        itemLogout.setItemViewClickListener(new CommonItemView.ItemViewClickListener() {
            @Override
            public void onItemClick() {
                // Asks for confirmation first; the button that calls logout is set as the negative
                // button, while the positive one only dismisses.
                new AlertDialog.Builder(getBaseActivity()).setTitle("提示").setMessage("你确定要退出吗？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog closes before the request starts; the outcome arrives
                        // asynchronously in logout's callback.
                        logout();
                    }
                }).create().show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from onResume and on UPDATE_USER_INFO. For a logged-in session it switches the header
     * to its logged-in layout at once, then fills it from the reply; for a logged-out one it only
     * swaps the avatar and sign views, leaving name, logout row and divider as they are.
     */
    public void refreshUserInfo() {
        if (MyApplication.userSession.isLoggedIn()) {
            itemLogout.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
            iv_to_sign_arrow.setVisibility(View.GONE);
            tv_sign_supersign.setVisibility(View.VISIBLE);
            // The VIP expiry line stays hidden until a reply has isvip equal to 1.
            tv_vip_exp.setVisibility(View.GONE);

            long timestamp = TimeUtils.getTimestamp();
            String token = MyApplication.userSession.getLoginToken();
            String userId = MyApplication.userSession.getUserId();

            // Same signing layout as logout, with getuserinfo.php as the endpoint name.
            String signSource = "getuserinfo.php?userid=" + userId + "&token=" + token + "&time=" + timestamp + "YOUR_SIGN_SALT";

            RequestParams params = HttpClient.newPostRequest(ApiConstants.userInfoPath).put("token", token).put("userid",
                    userId).put("timestampk", timestamp).put("sign", SignUtils.sign(signSource));
            // Logs the request's path only: its token and sign stay out of the system log.
            Log.e("Android-Star", ApiConstants.userInfoPath);
            // The body is taken as a raw String and parsed by hand, so a reply in another shape
            // than UserInfoBean can still be read as an error in the catch block.
            HttpClient.execute(params, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String response, Response headers) {
                    LogUtils.log(response);

                    if (!TextUtils.isEmpty(response)) {
                        try {
                            Gson gson = new Gson();
                            // Any exception from here on, such as a parse failure or a null
                            // infoBean, lands in the catch block below.
                            UserInfoBean infoBean = gson.fromJson(response, UserInfoBean.class);

                            UserInfo userInfo = infoBean.getMsg();
                            if (userInfo != null) {
                                if (TextUtils.isEmpty(userInfo.getFace())) {
                                    profileImage.setImageResource(R.drawable.icon_head);
                                } else {
                                    // The server sends a path relative to miniProgramBaseUrl; the
                                    // full URL is loaded and cached, so initData can load the
                                    // cached value as it is. For a face of /a.jpg the session
                                    // stores miniProgramBaseUrl followed by /a.jpg.
                                    ImageLoader.load(getBaseActivity(), ApiConstants.miniProgramBaseUrl + userInfo.getFace(), profileImage);
                                    MyApplication.userSession.setProfileImage(ApiConstants.miniProgramBaseUrl + userInfo.getFace());
                                }
                                tvUserName.setText(userInfo.getUname());

                                String signature = userInfo.getSupersign();
                                if (!TextUtils.isEmpty(signature)) {
                                    tv_sign_supersign.setText(signature);
                                    tv_sign_supersign.setVisibility(View.VISIBLE);
                                } else {
                                    tv_sign_supersign.setVisibility(View.GONE);
                                }
                                // Only the value 1 means VIP; any other number hides the badge.
                                if (userInfo.getIsvip() == 1) {
                                    tv_vip_exp.setVisibility(View.VISIBLE);
                                    tv_vip_exp.setText(userInfo.getExptimevip());
                                    iv_is_vip.setVisibility(View.VISIBLE);
                                } else {
                                    iv_is_vip.setVisibility(View.GONE);
                                }
                                // The session follows the server values even when they are empty,
                                // so the next initData shows what this reply said.
                                MyApplication.userSession.setUserName(userInfo.getUname());
                                MyApplication.userSession.setUserSign(userInfo.getSupersign());
                                MyApplication.userSession.setVip(userInfo.getIsvip() == 1);

                            }
                        } catch (Exception e) {
                            Gson gson = new Gson();
                            // The body is read again as a generic error. Code "8" clears local
                            // login state, and other codes, or a body that is no JSON, are ignored.
                            BaseBean errorResponse;
                            try {
                                errorResponse = gson.fromJson(response, BaseBean.class);
                            } catch (JsonSyntaxException notJson) {
                                return;
                            }
                            if (errorResponse == null) return;
                            if ("8".equals(errorResponse.getCode())) {
                                clearLocalUserData();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    super.onFailure(call, e);
                }
            });
        } else {
            // This branch does not touch tvUserName, itemLogout or vDivider; clearLocalUserData is
            // what resets those.
            profileImage.setImageResource(R.drawable.icon_head_un_login);

            iv_to_sign_arrow.setVisibility(View.VISIBLE);
            tv_sign_supersign.setVisibility(View.GONE);
            tv_vip_exp.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the member, recharge and help page URLs without login data or a signature. Only a
     * non-null reply with code 1 replaces the fields; any other reply keeps the earlier values.
     */
    public void loadOtherLinks() {
        RequestParams params = HttpClient.newPostRequest("/appapi/otherlink_ajax.php");
        HttpClient.execute(params, new ResponseCallback<OtherLink>() {
            @Override
            public void onSuccess(OtherLink response, Response headers) {
                if (response != null && response.getCode() == 1) {
                    memberUrl = response.getMsg().getHuiyuan();
                    rechargeUrl = response.getMsg().getChongzhi();
                    helpUrl = response.getMsg().getHelp();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen, such as coming back from login or
        // profile editing, sends a new signed request.
        refreshUserInfo();
    }

    /**
     * Resets every session field this fragment reads and puts the header into its logged-out look;
     * used after a successful logout and when the user-info reply carries code 8.
     */
    private void clearLocalUserData() {
        MyApplication.userSession.setLoginToken("");
        MyApplication.userSession.setAccount("");
        MyApplication.userSession.setLoggedIn(false);
        MyApplication.userSession.setProfileImage("");
        MyApplication.userSession.setUserName("");
        MyApplication.userSession.setUserSign("");
        MyApplication.userSession.setVip(false);

        profileImage.setImageResource(R.drawable.icon_head_un_login);
        tvUserName.setText("未登录");
        itemLogout.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);

        tv_vip_exp.setVisibility(View.GONE);
        iv_is_vip.setVisibility(View.GONE);
        tv_sign_supersign.setText("快来开启属于你的乐途时光吧~");
        tv_sign_supersign.setVisibility(View.VISIBLE);

        // 通知其他界面
        EventBus.getDefault().post(new AppEvent(EventType.LOGIN_STATE_CHANGE));
    }
    /**
     * Delivered on the main thread because the handler touches views. Only UPDATE_USER_INFO is
     * handled; other types, including the LOGIN_STATE_CHANGE this class posts, fall through the
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(AppEvent event) {
        switch (event.getType()) {
            case UPDATE_USER_INFO:
                refreshUserInfo();
                break;
        }
    }
}
