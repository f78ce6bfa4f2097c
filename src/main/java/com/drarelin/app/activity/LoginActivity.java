/*
 * Phone-number and verification-code login screen: the send-code button hands the phone field to a
 * VerifyCodeTimer, and the login button posts phone, code, a timestamp and a signature over those
 * values to the login endpoint. On a response that carries a msg, the token and user id are
 * written into the shared MyApplication.userSession and a per-user message database is created.
 * The session is then marked logged in and the activity finishes with RESULT_OK. Text links switch
 * to registration (request code 2) or to account login.
 */
package com.drarelin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.LoginBean;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.VerifyCodeTimer;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

public class LoginActivity extends BaseFragmentActivity {
    @BindView(R.id.profile_image)
    CircleImageView circleImageView;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_send_verify_code)
    Button btnSendVerifyCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;

    @OnClick(R.id.btn_login)
    public void clickLogin(View view) {
        // All fields below go out in one POST; the timestamp is sent as timestampk, while the
        // signed text carries the same value under time.
        RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.loginMdoPath);
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        long now = TimeUtils.getTimestamp();
        // The signed text joins the endpoint name, phone, code and the same timestamp sent in the
        // request, so changing any of those fields means rebuilding it; e.g. phone 555 and code
        // 1234 give login_mdo.php?userid=555&vdcode=1234&time=<now> followed by the fixed trailing
        // text.
        String sign = "login_mdo.php?userid=" + phone + "&vdcode=" + code + "&time=" + now + "SIGN_SALT_PLACEHOLDER";
        requestParams.put("fmdo", "login")
                .put("dopost", "login")
                .put("userid", phone)
                .put("vdcode", code)
                .put("timestampk", now)
                .put("sign", SignUtils.sign(sign));
        HttpClient.execute(requestParams, new ResponseCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean, Response response) {
                // A response without a bean or msg does nothing, so the screen stays open with no
                // toast.
                if (loginBean!=null&&loginBean.getMsg()!=null){
                    String token = loginBean.getMsg().getToken();
                    String uid = loginBean.getMsg().getUserid();
                    // Token and id are stored before the message database is built from the id;
                    // the edit screens read both back from the session for their signed requests.
                    MyApplication.userSession.setLoginToken(token);
                    MyApplication.userSession.setUserId(uid);
                    MyApplication.instance.createMessageDatabase(uid);
                    ToastUtils.show(LoginActivity.this,"登录成功");
                    // The logged-in flag is set only after the session data and database exist,
                    // and RESULT_OK then tells the caller that login succeeded.
                    MyApplication.userSession.setLoggedIn(true);
                    setResult(RESULT_OK);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The base failure handling runs first, then a generic login-failed toast.
                super.onFailure(call, t);
                ToastUtils.show(LoginActivity.this,"登录失败");

            }

            @Override
            public void onError(Call<ResponseBody> call, String msg) {
                super.onError(call, msg);
                // The error text passed to onError is shown as-is.
                ToastUtils.show(LoginActivity.this,msg);
            }
        });

    }


    @OnClick(R.id.btn_send_verify_code)
    public void clickSendVerifyCode(View view) {
        // Relies on initViews having created verifyCodeTimer, which reads the phone from etPhone
        // and drives btnSendVerifyCode.
        verifyCodeTimer.sendCode(VerifyCodeTimer.TYPE_LOGIN);

    }

    @OnClick(R.id.tv_register)
    public void clickRegister(View view) {
        // Request code 2 is the value onActivityResult checks for.
        ActivityUtils.startActivity(this, RegisterActivity.class, 2);

    }
    @OnClick(R.id.tv_tip)
    public void clickAccountLogin(View view){
        ActivityUtils.startActivity(this,AccountLoginActivity.class);
        // Finishing replaces this screen with account login instead of leaving it underneath.
        finish();
    }
    private VerifyCodeTimer verifyCodeTimer;

    @Override
    public void configureToolbar() {
        setToolbarTitle("登录酷果");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        // Needs the bound etPhone and btnSendVerifyCode, so it is built in initViews rather than
        // at the field declaration.
        verifyCodeTimer = new VerifyCodeTimer(this, etPhone, btnSendVerifyCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the registration screen opened with request 2 prompts the
        // user to log in; every other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 2) {
            ToastUtils.show(this, "请登录");
        }
    }
}
