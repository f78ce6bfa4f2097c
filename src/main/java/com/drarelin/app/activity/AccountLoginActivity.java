/*
 * Drives the login and register tabs of one screen. A login posts the phone and either the
 * password or an SMS code to the login path, along with a timestamp and a signature built from the
 * same values. On success the returned token and user id go into the shared user session, and a
 * per-user message database is created before the IM step starts. That step chains loginIm,
 * mirrorNickname and loggedIn. Every shown branch after the server login ends in loggedIn, which
 * closes the screen with RESULT_OK. Registration posts the form and, on success, fills the login
 * phone field and returns to the login tab.
 */
package com.drarelin.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.LoginBean;
import com.drarelin.app.bean.UserInfoBean;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.VerifyCodeTimer;

import org.greenrobot.eventbus.EventBus;

import api.ApiConstants;
import app.event.EventType;
import app.event.AppEvent;
import app.event.JMessageLoginEvent;
import butterknife.BindView;
import callback.ResponseCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import http.HttpClient;
import http.RequestParams;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The login screen: log in with phone and password, or with phone and an SMS code (tv_tip_2
 * switches), or register (the second tab). After the server's login the session is stored and the
 * user is logged in to the IM as well (registered there on first use).
 */
public class AccountLoginActivity extends BaseFragmentActivity {
    /** IM user "not exist", as the IM answers. */
    private static final int IM_USER_NOT_EXIST = 801003;

    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    @BindView(R.id.et_username)
    EditText etUserName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.profile_image)
    CircleImageView circleImageView;
    @BindView(R.id.btn_send_verify_code_loginWithYzm)
    Button btn_send_verify_code_loginWithYzm;
    @BindView(R.id.tv_tip_2)
    TextView tv_tip_2;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.login_head_back)
    ImageView login_head_back;
    @BindView(R.id.rl_p_module_login)
    RelativeLayout rl_p_module_login;
    @BindView(R.id.rl_p_module_register)
    RelativeLayout rl_p_module_register;
    @BindView(R.id.tv_head_login)
    TextView tv_login;
    @BindView(R.id.tv_head_register)
    TextView tv_head_register;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd_re)
    EditText etPwd_Re;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.et_nickname)
    EditText etNickName;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.btn_send_verify_code)
    Button btnSendVerifyCode;
    @BindView(R.id.login_head_iv_indicator)
    ImageView login_head_iv_indicator;

    /** Whether the login module asks for an SMS code instead of the password. */
    private boolean codeLogin;
    /**
     * Sends and counts down the login module's SMS code; it is given the login phone field and the
     * login module's own send button.
     */
    private VerifyCodeTimer loginCodeTimer;
    /**
     * Counterpart of loginCodeTimer for the register module, so the two modules keep separate
     * timers.
     */
    private VerifyCodeTimer registerCodeTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        loginCodeTimer = new VerifyCodeTimer(this, etUserName, btn_send_verify_code_loginWithYzm);
        registerCodeTimer = new VerifyCodeTimer(this, etPhone, btnSendVerifyCode);
        // Run before the screen is used so that the hint, the code button and tv_tip_2 match
        // codeLogin, which starts false (password mode).
        showLoginMode();
        // The view argument is not read, so null is enough; the screen opens on the login tab.
        changeToLogin(null);
    }

    public void clickBack(View view) {
        finish();
    }

    public void clickForgetPwd(View view) {
        ActivityUtils.startActivity(this, ForgetPwdActivity.class);
    }

    /** The SMS-code login screen. */
    public void clickAccountLogin(View view) {
        // Finishes this screen instead of leaving it under LoginActivity on the back stack.
        ActivityUtils.startActivity(this, LoginActivity.class);
        finish();
    }

    /** Switches the login module between password and SMS code. */
    public void tv_tip_2(View view) {
        codeLogin = !codeLogin;
        showLoginMode();
    }

    private void showLoginMode() {
        // Clearing the field keeps a password typed in one mode from being sent as a code in the
        // other, and the reverse.
        etPwd.setText("");
        etPwd.setHint(codeLogin ? "请输入验证码" : "请输入密码");
        btn_send_verify_code_loginWithYzm.setVisibility(codeLogin ? View.VISIBLE : View.GONE);
        tv_tip_2.setText(codeLogin ? "用密码登录" : "用验证码登录");
    }

    public void btn_send_verify_code_loginWithYzm(View view) {
        // Login codes use TYPE_LOGIN, while the register module's button below uses TYPE_REGISTER.
        loginCodeTimer.sendCode(VerifyCodeTimer.TYPE_LOGIN);
    }

    public void clickSendVerifyCode(View view) {
        registerCodeTimer.sendCode(VerifyCodeTimer.TYPE_REGISTER);
    }

    public void changeToLogin(View view) {
        rl_p_module_login.setVisibility(View.VISIBLE);
        rl_p_module_register.setVisibility(View.GONE);
        tv_login.setSelected(true);
        tv_head_register.setSelected(false);
        moveIndicator(tv_login);
    }

    public void changeToRegister(View view) {
        rl_p_module_login.setVisibility(View.GONE);
        rl_p_module_register.setVisibility(View.VISIBLE);
        tv_login.setSelected(false);
        tv_head_register.setSelected(true);
        moveIndicator(tv_head_register);
    }

    private void moveIndicator(final View tab) {
        // Posting defers the read until the tab has been laid out; during initViews its left and
        // width can still be 0.
        tab.post(new Runnable() {
            @Override
            public void run() {
                // Centres the indicator under the tab. For example, a tab with left 200 and width
                // 300 and an indicator 60 wide gives 200 + (300 - 60) / 2 = 320.
                login_head_iv_indicator.setTranslationX(tab.getLeft() + (tab.getWidth() - login_head_iv_indicator.getWidth()) / 2f);
            }
        });
    }

    /**
     * The register module's login link only switches tabs; it does not log in.
     */
    public void clickLogin_Re(View view) {
        changeToLogin(view);
    }

    public void clickLogin(View view) {
        final String phone = etUserName.getText().toString().trim();
        final String secret = etPwd.getText().toString().trim();
        // The phone is checked before the secret, and either empty value returns before any
        // request is made.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.tip_please_input_phone);
            return;
        }
        if (TextUtils.isEmpty(secret)) {
            ToastUtils.show(this, codeLogin ? "请输入验证码" : "请输入密码");
            return;
        }
        long now = TimeUtils.getTimestamp();
        // The same field name goes into both the signature string and the parameters, so the two
        // always agree on which secret was sent.
        String field = codeLogin ? "vdcode" : "pwd";
        // The string lists path, userid, the secret field, then time, followed by a fixed suffix.
        // For phone 13800000000 in password mode at time 1000, it starts
        // "login_mdo.php?userid=13800000000&pwd=…&time=1000". The same timestamp is sent as
        // "timestampk".
        String sign = "login_mdo.php?userid=" + phone + "&" + field + "=" + secret + "&time=" + now + "SIGN_SALT_PLACEHOLDER";
        RequestParams params = HttpClient.newPostRequest(ApiConstants.loginMdoPath)
                .put("fmdo", "login")
                .put("dopost", "login")
                .put("userid", phone)
                .put(field, secret)
                .put("timestampk", now)
                .put("sign", SignUtils.sign(sign));
        // The dialog is passed down through loginIm and mirrorNickname to loggedIn, which
        // dismisses it; the early exits here dismiss it themselves.
        final android.app.Dialog dialog = createLoadingDialog(0, false);
        dialog.show();
        HttpClient.execute(params, new ResponseCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean, Response response) {
                // Only code "1" with a msg body counts as a login; a null bean falls into the
                // failure toast as well.
                if (loginBean == null || !"1".equals(loginBean.getCode()) || loginBean.getMsg() == null) {
                    dialog.dismiss();
                    ToastUtils.show(AccountLoginActivity.this, "登录失败，请检查手机号和密码");
                    return;
                }
                MyApplication.userSession.setLoginToken(loginBean.getMsg().getToken());
                MyApplication.userSession.setUserId(loginBean.getMsg().getUserid());
                MyApplication.userSession.setAccount(phone);
                MyApplication.userSession.setLoggedIn(true);
                // Created for the returned user id before the IM login starts.
                MyApplication.instance.createMessageDatabase(loginBean.getMsg().getUserid());
                loginIm(loginBean.getMsg().getUserid(), dialog);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure gets a generic toast, while onError below shows the server's
                // message.
                super.onFailure(call, t);
                dialog.dismiss();
                ToastUtils.show(AccountLoginActivity.this, "登录失败");
            }

            @Override
            public void onError(Call<ResponseBody> call, String message) {
                super.onError(call, message);
                dialog.dismiss();
                ToastUtils.show(AccountLoginActivity.this, message);
            }
        });
    }

    /**
     * Logs the user in to the IM, registering the IM user on first use; the IM password is derived
     * from the user id. The screen closes either way: the app works without the IM.
     */
    private void loginIm(final String userId, final android.app.Dialog dialog) {
        // Computed once and used for both the IM register call and the login retry, so the two
        // always use the same password.
        final String imPassword = SignUtils.sign("im:" + userId);
        JMessageClient.login(userId, imPassword, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                // An unknown IM user is registered with the same id and password, and the login is
                // then tried again.
                if (status == IM_USER_NOT_EXIST) {
                    JMessageClient.register(userId, imPassword, new BasicCallback() {
                        @Override
                        public void gotResult(int status, String desc) {
                            if (status == 0) {
                                // The retry reuses the same dialog, so it is still dismissed by
                                // whichever branch ends the chain.
                                loginIm(userId, dialog);
                            } else {
                                loggedIn(dialog, false);
                            }
                        }
                    });
                    return;
                }
                // Status 0 is success; any other status closes the screen with the IM flag false.
                if (status == 0) {
                    mirrorNickname(dialog);
                } else {
                    loggedIn(dialog, false);
                }
            }
        });
    }

    /** Gives the IM user the account's nickname, as ModifyNameActivity mirrors later changes. */
    private void mirrorNickname(final android.app.Dialog dialog) {
        // Reads the token and user id that clickLogin has just stored in the session.
        long now = TimeUtils.getTimestamp();
        String token = MyApplication.userSession.getLoginToken();
        String userId = MyApplication.userSession.getUserId();
        // The signature covers userid, token and time, in that order, plus a suffix.
        String sign = "getuserinfo.php?userid=" + userId + "&token=" + token + "&time=" + now + "YOUR_SIGN_SALT";
        RequestParams params = HttpClient.newPostRequest(ApiConstants.userInfoPath).put("token", token).put("userid", userId)
                .put("timestampk", now).put("sign", SignUtils.sign(sign));
        HttpClient.execute(params, new ResponseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean, Response response) {
                // The nickname is updated only if the reply has a msg and the IM client has user
                // info. The update passes a null callback, so its result is not awaited.
                UserInfo me = JMessageClient.getMyInfo();
                if (bean != null && bean.getMsg() != null && me != null) {
                    me.setNickname(bean.getMsg().getUname());
                    JMessageClient.updateMyInfo(UserInfo.Field.nickname, me, null);
                }
                // Called with true in every outcome of this request, because the IM login itself
                // has already succeeded.
                loggedIn(dialog, true);
            }

            @Override
            public void onError(Call<ResponseBody> call, String message) {
                super.onError(call, message);
                loggedIn(dialog, true);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                loggedIn(dialog, true);
            }
        });
    }

    /**
     * JMessageLoginEvent is posted only after a successful IM login. LOGIN_STATE_CHANGE and
     * RESULT_OK are sent either way, because the server login has already succeeded.
     */
    private void loggedIn(android.app.Dialog dialog, boolean imLoggedIn) {
        dialog.dismiss();
        ToastUtils.show(this, "登录成功");
        if (imLoggedIn) {
            EventBus.getDefault().post(new JMessageLoginEvent());
        }
        EventBus.getDefault().post(new AppEvent(EventType.LOGIN_STATE_CHANGE));
        setResult(RESULT_OK);
        finish();
    }

    public void clickRegister_Re(View view) {
        final String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPwd_Re.getText().toString().trim();
        String pwdAgain = etPwdAgain.getText().toString().trim();
        String nickName = etNickName.getText().toString().trim();
        // The repeated password is not checked for emptiness here; with pwd non-empty, an empty
        // repeat fails the equality check below.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(nickName)) {
            ToastUtils.show(this, "请填写完整");
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            ToastUtils.show(this, "两次输入的密码不一致");
            return;
        }
        long timestamp = TimeUtils.getTimestamp();
        // The signature covers userid, time, uname, pwd and mobile_code, in that order; email and
        // supersign are sent empty but are not signed.
        String sign = "reg_ajax.php" + "?userid=" + phone + "&time=" + timestamp + "&uname=" + nickName + "&pwd=" + pwd
                + "&mobile_code=" + code + "YOUR_SIGN_SALT";
        RequestParams params = HttpClient.newPostRequest(ApiConstants.registerPath)
                .put("dopost", "reg_user")
                .put("userid", phone)
                .put("userpwd", pwd)
                .put("userpwdok", pwdAgain)
                .put("uname", nickName)
                .put("mobile_code", code)
                .put("timestampk", timestamp)
                .put("sign", SignUtils.sign(sign))
                .put("email", "")
                .put("supersign", "");
        HttpClient.execute(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Response response) {
                // On code "1" the phone is copied into the login field and the login tab is shown;
                // any other reply toasts the server's msg.
                if (bean != null && "1".equals(bean.getCode())) {
                    ToastUtils.show(AccountLoginActivity.this, "注册成功，请登录");
                    etUserName.setText(phone);
                    changeToLogin(null);
                } else {
                    ToastUtils.show(AccountLoginActivity.this, bean == null ? "注册失败" : bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.show(AccountLoginActivity.this, "注册失败");
            }
        });
    }

    /**
     * Empty: this screen sets no toolbar title.
     */
    @Override
    public void configureToolbar() {
    }
}
