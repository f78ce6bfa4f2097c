/*
 * Registration screen that requests an SMS verification code and submits nickname, phone, code and
 * password to the register endpoint. clickSendVerifyCode delegates to the VerifyCodeTimer built in
 * initViews around the phone field and send button. clickRegister does no local checks: it builds
 * a signed string from phone, timestamp, nickname, trimmed password and code, then posts the
 * fields. On server code "1" it sets RESULT_OK and finishes so the launching screen can react.
 */
package com.drarelin.app.activity;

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

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.VerifyCodeTimer;
import com.drarelin.app.utils.SignUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class RegisterActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }
    @BindView(R.id.btn_send_verify_code)
    Button btnSendVerifyCode;
    @BindView(R.id.profile_image)
    CircleImageView circleImageView;
    @BindView(R.id.et_nickname)
    EditText etNickName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;

    /**
     * Created in initViews, so sending a code relies on initViews having run first.
     */
    private VerifyCodeTimer verifyCodeHelper;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        verifyCodeHelper = new VerifyCodeTimer(this, etPhone, btnSendVerifyCode);
    }
    @Override
    public void configureToolbar() {
        setToolbarTitle("注册飞鱼");
    }
    @OnClick({R.id.tv_login})
    public void clickLogin(View view) {
        String verifyCode = etCode.getText().toString();

    }
    @OnClick(R.id.btn_send_verify_code)
    public void clickSendVerifyCode(View view) {
        // TYPE_REGISTER tells the timer which kind of code to request; the timer reads the phone
        // number from etPhone itself.
        verifyCodeHelper.sendCode(VerifyCodeTimer.TYPE_REGISTER);
    }
    @OnClick({R.id.btn_ok})
    public void clickRegister(View view) {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        // Only the password is trimmed. That trimmed value goes into both the signed string and
        // userpwd, while the confirmation field is sent exactly as typed.
        String pwd = etPwd.getText().toString().trim();
        String pwdAgain = etPwdAgain.getText().toString();
        String nickName = etNickName.getText().toString();
        long timestamp = TimeUtils.getTimestamp();
        // source string of the request signature
        String params = "reg_ajax.php" + "?userid=" + phone + "&time="
                + timestamp + "&uname=" + nickName + "&pwd=" +pwd
                +"&mobile_code=" + code + "YOUR_SIGN_SALT";
        // The phone number doubles as userid. email and supersign are sent as empty strings.
        RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.registerPath);
        requestParams.put("dopost", "reg_user")
                .put("userid", phone)
                .put("userpwd", pwd)
                .put("userpwdok", pwdAgain)
                .put("uname", nickName)
                .put("mobile_code", code)
                .put("timestampk", timestamp)
                .put("sign", SignUtils.sign(params))
                .put("email", "")
                .put("supersign","");
        HttpClient.execute(requestParams, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Response response) {
                // A null body or any code other than "1" shows nothing and leaves the screen open.
                if (baseBean != null && baseBean.getCode().equals("1")) {
                    ToastUtils.show(RegisterActivity.this, "注册成功");
                    // RESULT_OK lets the caller that started this activity for a result know that
                    // registration succeeded.
                    RegisterActivity.this.setResult(RESULT_OK);
                    RegisterActivity.this.finish();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.show(RegisterActivity.this, "注册失败");
            }
            @Override
            public void onError(Call<ResponseBody> call, String errMessage) {
                // Server-side errors show the server's message rather than the generic failure
                // toast.
                super.onError(call, errMessage);
                ToastUtils.show(RegisterActivity.this,errMessage);
            }
        });
    }
}
