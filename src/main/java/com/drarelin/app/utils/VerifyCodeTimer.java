/*
 * Sends an SMS verification code for registration, password change or login, and turns the send
 * button into a countdown that ticks once per second and keeps the button unclickable until the
 * count runs out. sendCode checks the phone field, builds a signed POST for the chosen type, sends
 * it and restarts the Timer. Each tick moves to the Handler's thread to update the button.
 * countDown is shared by the ticks and the request callbacks, and resetSendButton restores the
 * button and sets the count back to 60.
 */
package com.drarelin.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.drarelin.app.R;
import com.drarelin.app.bean.BaseBean;

import java.util.Timer;
import java.util.TimerTask;

import api.ApiConstants;
import okhttp3.Response;
import okhttp3.ResponseBody;
import callback.ResponseCallback;
import http.HttpClient;
import http.RequestParams;
import retrofit2.Call;

/**
 * 类描述：倒计时工具类
 */
public class VerifyCodeTimer {
    /**
     * Seconds left in the countdown. It drops by one on each displayed update and goes back to 60
     * on reset.
     */
    private int countDown = 60;//发送间隔
    private Timer timer = new Timer();
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that creates this
     * object. Timer ticks run on a background thread and go through it to change the button.
     */
    private Handler handler = new Handler();
    private Context context;
    private EditText phoneEdit;
    private Button sendButton;
    private String phone;

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_EDIT_PASSWORD = 2;
    public static final int TYPE_LOGIN = 3;

    public VerifyCodeTimer(Context context, EditText phoneEdit, Button sendButton) {
        this.context = context;
        this.phoneEdit = phoneEdit;
        this.sendButton = sendButton;
    }

    public void sendCode(int type) {
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {//判断手机号是否输了
            ToastUtils.show(context, R.string.tip_please_input_phone);
            return;
        }
        // Example: "1380000" fails the length check, and "23800000000" fails because it does not
        // start with 1. Any string of 11 or more characters that starts with 1 passes.
        if (phone.length() < 11 || !phone.startsWith("1")) {//简单校验
            ToastUtils.show(context, R.string.tip_phone_regex_not_right);
            return;
        }
        // The same timestamp goes into the signed string and into the timestampk field, so the two
        // always match.
        String timestamp = String.valueOf(TimeUtils.getTimestamp());
        String sign = null;
        RequestParams params = null;
        // Each branch signs the endpoint name, phone and timestamp joined with a fixed suffix. Any
        // other type value leaves params null, and that null is still passed to execute.
        switch (type) {
            case TYPE_REGISTER:
                sign = "isreg_ajax.php?phone=" + phone + "&time=" + timestamp + "YOUR_SIGN_SECRET";
                params = HttpClient.newPostRequest(ApiConstants.isRegisteredPath);
                params.put("dopost","getcode")
                        .put("phone", phone)
                        .put("timestampk", timestamp)
                        .put("sign", SignUtils.sign(sign));
                break;
            case TYPE_EDIT_PASSWORD:
                sign = "smseditpwd_ajax.php?phone=" + phone + "&time=" + timestamp + "YOUR_SIGN_SECRET";
                params = HttpClient.newPostRequest(ApiConstants.smsEditPasswordPath);
                params.put("dopost","editpwdcode")
                        .put("phone", phone)
                        .put("timestampk", timestamp)
                        .put("sign", SignUtils.sign(sign));
                break;
            case TYPE_LOGIN:
                sign = "smslogin_ajax.php?phone=" + phone + "&time=" + timestamp + "YOUR_SIGN_SECRET";
                params = HttpClient.newPostRequest(ApiConstants.smsLoginPath);
                params.put("dopost","logincode").put("phone", phone)
                        .put("timestampk", timestamp)
                        .put("sign", SignUtils.sign(sign));
                break;
        }
        HttpClient.execute(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Response responseInfo) {
                if(baseBean!=null&&baseBean.getCode().equals("1")){//发送验证码成功
                    ToastUtils.show(context,"验证码发送成功，请查收");
                }else {//发送验证码失败
                    ToastUtils.show(context,"验证码发送失败，请重试");
                    updateCountDown();//倒计时控制
                }
            }

            @Override
            public void onError(Call<ResponseBody> errorInfo, String message) {
                super.onError(errorInfo, message);
                ToastUtils.show(context,message);
                updateCountDown();//倒计时控制
            }
        });
        // The first run happens at once (delay 0) and shows 60, then 59 a second later, and so on.
        // After the tick that shows 1, countDown is 0 and the button resets.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        updateCountDown();//更新倒计时状态
                        if (countDown < 1) {//倒计时结束 恢复状态
                            resetSendButton();
                        }
                    }
                });
            }
        };
        // A cancelled Timer rejects new tasks, so it is replaced with a new one. Cancelling first
        // also stops any countdown still running from an earlier send.
        timer.cancel();
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }

    /**
     * 更新倒计时状态
     */
    private void updateCountDown() {
        // This is a post-decrement: the current value is formatted into count_down, and only then
        // does countDown drop by one.
        sendButton.setText(String.format(context.getResources().getString(R.string.count_down), countDown--));
        sendButton.setClickable(false);
        sendButton.setTextColor(Color.parseColor("#ffffff"));
        sendButton.setBackgroundResource(R.drawable.gray_btn_bg);
    }

    /**
     * 恢复初始状态
     */
    private void resetSendButton() {
        timer.cancel();
        sendButton.setText("重新发送");
        sendButton.setTextColor(Color.parseColor("#ffffff"));
        sendButton.setBackgroundResource(R.drawable.login_btn_bg);
        // Sets the count back to full so the next sendCode starts again from 60.
        countDown = 60;
        sendButton.setClickable(true);
    }

}
