/*
 * Sets a new password using an SMS code. The user enters the phone, requests a code through a
 * VerifyCodeTimer of type TYPE_EDIT_PASSWORD, then types the code and the new password twice.
 * submit validates the input and posts phone, code and password with a timestamp and a signature.
 * No token from the user session is sent. A reply with code "1" closes the screen, and any other
 * reply shows the server's msg.
 */
package com.drarelin.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.VerifyCodeTimer;

import api.ApiConstants;
import callback.ResponseCallback;
import http.HttpClient;
import http.RequestParams;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Sets a new password with an SMS code sent to the account's phone.
 */
public class ForgetPwdActivity extends BaseFragmentActivity {
    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private EditText etPwdAgain;
    private VerifyCodeTimer codeTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        etPwdAgain = findViewById(R.id.et_pwd_again);
        Button sendCode = findViewById(R.id.btn_send_verify_code);
        // The timer is given the phone field and this button, which it uses for the countdown.
        codeTimer = new VerifyCodeTimer(this, etPhone, sendCode);
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeTimer.sendCode(VerifyCodeTimer.TYPE_EDIT_PASSWORD);
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("修改密码");
    }

    private void submit() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        // Phone, code and password must all be non-empty; the repeat is checked only by equality
        // below.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
            ToastUtils.show(this, "请填写完整");
            return;
        }
        if (!pwd.equals(etPwdAgain.getText().toString().trim())) {
            ToastUtils.show(this, "两次输入的密码不一致");
            return;
        }
        long time = TimeUtils.getTimestamp();
        // The signature covers phone and time, plus a suffix; the code and the password are not
        // part of it.
        String sign = "smseditpwd_ajax.php?phone=" + phone + "&time=" + time + "YOUR_SIGN_SECRET";
        RequestParams params = HttpClient.newPostRequest(ApiConstants.smsEditPasswordPath)
                .put("dopost", "editpwd")
                .put("phone", phone)
                .put("mobile_code", code)
                .put("userpwd", pwd)
                .put("timestampk", time)
                .put("sign", SignUtils.sign(sign));
        HttpClient.execute(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Response response) {
                // On a rejected reply the server's msg is shown, or a generic text if there is no
                // bean.
                if (bean != null && "1".equals(bean.getCode())) {
                    ToastUtils.show(ForgetPwdActivity.this, "密码已修改");
                    finish();
                } else {
                    ToastUtils.show(ForgetPwdActivity.this, bean == null ? "修改失败" : bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure gets a generic toast and leaves the form filled in.
                ToastUtils.show(ForgetPwdActivity.this, "修改失败");
            }
        });
    }
}
