/*
 * Lets a user post a message about an item. initData reads the item id and company name from the
 * intent and fills the about text; clicking the commit button rejects empty text and calls
 * submitComment. submitComment sends a signed POST built from the session token, user id and a
 * timestamp. On a success code it clears the input, shows a confirmation dialog and finishes two
 * seconds later. successDialog is shared between that callback and onPause.
 */
package com.drarelin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.MyZpCommentBean;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.views.CommentSuccessDialog;
import com.blankj.utilcode.util.ToastUtils;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

/**
 * 留言板评论界面
 */

public class ZpCommentActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String ACTION_ID = "action_id";
    public static final String ACTION_COMPANY = "action_company";
    @BindView(R.id.zp_comment_commit)
    Button mBtnCommit;
    @BindView(R.id.zp_comment_et)
    EditText mEtComment;
    @BindView(R.id.tv_action)
    TextView tvShareAction;
    @BindView(R.id.zp_comment_about)
    TextView mTvAbout;

    private CommentSuccessDialog successDialog;
    private String actionId;
    /**
     * Created in initData; submitComment's success path posts the delayed close through it, so a
     * request must not complete before initData has run.
     */
    private Handler mainHandler;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void configureToolbar() {
        setToolbarTitle(getResources().getString(R.string.zp_comment_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showBackArrow();
        mainHandler = new Handler(Looper.getMainLooper());
        mBtnCommit.setOnClickListener(this);
        tvShareAction.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            actionId = intent.getStringExtra(ACTION_ID);
            String company = intent.getStringExtra(ACTION_COMPANY);
            if (!TextUtils.isEmpty(company)) {
                // For company ABC, the argument is “ABC” in full-width quotation marks,
                // substituted into the zp_comment_about format string.
                String about = String.format(getResources().getString(R.string.zp_comment_about),
                        "“" + company + "”");
                mTvAbout.setText(about);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnCommit) {
            String comment = mEtComment.getText().toString();
            // Only a zero-length string is rejected; text made only of spaces is still submitted.
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showShort(v.getResources().getString(R.string.zp_comment_not_null));
                return;
            }
            submitComment(comment);
        }
    }

    private void submitComment(String msg) {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.feedbackMsgPath);
        String token = MyApplication.userSession.getLoginToken();
        String userId = MyApplication.userSession.getUserId();
        long time = TimeUtils.getTimestamp();

        // The signing input joins user id, item id, token, time and the raw message in this fixed
        // order plus a constant suffix. The same time value is also sent as timestampk, so
        // changing either the order or one of the sent values changes the sign that goes with the
        // request.
        String rule = "feedback_msg.php?userid=" + userId + "&itemid=" + actionId
                + "&token=" + token + "&time=" + time + "&msg=" + msg + "SIGN_SALT_PLACEHOLDER";
        params.put("token", token).put("msgcontent", msg).put("itemid", actionId)
                .put("dopost", "send").put("userid", userId).put("timestampk", String.valueOf
                (time)).put("sign", SignUtils.sign(rule));
        HttpClient.execute(params, new ResponseCallback<MyZpCommentBean>() {
            @Override
            public void onSuccess(MyZpCommentBean t, Response response) {
                // A code of 1 means the comment was accepted.
                if (t.getCode() == 1) {//评论提交成功，显示提示框后关闭界面
                    mEtComment.getText().clear();
                    // The dialog and delayed finish are set up only when no dialog exists yet, so
                    // a repeated success does not schedule a second finish.
                    if (successDialog == null) {
                        successDialog = new CommentSuccessDialog(ZpCommentActivity.this);
                        successDialog.show();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // onPause may already have dismissed the dialog, hence the
                                // isShowing check; finish runs either way.
                                if (successDialog != null && successDialog.isShowing()) {
                                    successDialog.dismiss();
                                }
                                finish();
                            }
                        }, 2000);
                    }
                }
                // The server message is shown for every response, whether or not the code was 1.
                ToastUtils.showShort(t.getMsg());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onError(Call<ResponseBody> call, String content) {
                super.onError(call, content);
                ToastUtils.showShort(content);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses a visible dialog when the screen leaves the foreground; the pending runnable
        // still finishes the activity when it fires.
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }

    }

}
