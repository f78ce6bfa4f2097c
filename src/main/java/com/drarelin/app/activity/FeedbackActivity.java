/*
 * Posts the user's feedback text and an optional contact to the feedback path. The request also
 * carries the session's user id and token, a timestamp and a signature. A reply with code "1"
 * closes the screen; any other reply or a transport failure shows a toast and keeps the text so it
 * can be sent again.
 */
package com.drarelin.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;

import api.ApiConstants;
import callback.ResponseCallback;
import http.HttpClient;
import http.RequestParams;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Sends the user's feedback and a way to reach them to the server.
 */
public class FeedbackActivity extends BaseFragmentActivity {
    private EditText etContent;
    private EditText etContact;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        etContent = findViewById(R.id.et_feedback);
        etContact = findViewById(R.id.et_contact);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("意见反馈");
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        // Only the content is required; the contact may be empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请填写内容");
            return;
        }
        String userId = MyApplication.userSession.getUserId();
        long time = TimeUtils.getTimestamp();
        // Only userid and time, plus a suffix, go into the signature; the text and the contact are
        // not signed.
        String sign = "feedback_ajax.php?userid=" + userId + "&time=" + time + "YOUR_SIGN_SALT";
        RequestParams params = HttpClient.newPostRequest(ApiConstants.feedbackPath)
                .put("userid", userId)
                .put("token", MyApplication.userSession.getLoginToken())
                .put("msg", content)
                .put("contact", etContact.getText().toString().trim())
                .put("timestampk", time)
                .put("sign", SignUtils.sign(sign));
        HttpClient.execute(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Response response) {
                // Only code "1" counts as accepted; a null bean gets the failure toast.
                if (bean != null && "1".equals(bean.getCode())) {
                    ToastUtils.show(FeedbackActivity.this, "感谢您的反馈");
                    finish();
                } else {
                    ToastUtils.show(FeedbackActivity.this, "提交失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.show(FeedbackActivity.this, "提交失败");
            }
        });
    }
}
