/*
 * Lets a logged-in user write a comment on one item and post it to the server. initViews reads the
 * item's title and "ID" from the launching intent. Tapping submit checks that the text is not
 * empty, then calls submitComment. That method builds a signed POST from the session's user id and
 * token, the current timestamp and the text. On success the field is cleared, the keyboard is
 * hidden and the server's message is shown, and the screen stays open.
 */
package com.drarelin.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.CommentSubmitBean;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.SignUtils;

import okhttp3.Response;

public class CommentActivity extends BaseFragmentActivity {
    @BindView(R.id.tv_title_toolbar)
    TextView tv_title;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.tv_commontTitle)
    TextView tv_commontTitle;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_action)
    TextView tvShareAction;
    /**
     * Item being commented on, taken from the "ID" extra; it is 0 when that extra is absent.
     */
    private int itemId;

    @OnClick({R.id.tv_submit})
    public void clickAction(View v) {
        // An empty field stops here with a toast, so no request is sent with an empty message.
        if (et_comment == null || TextUtils.isEmpty(et_comment.getText())) {
            ToastUtils.show(this, "请填写内容");
            return;
        }
        submitComment(itemId);
    }

    @OnClick({R.id.ll_comment})
    public void clickLL(View v) {
        et_comment.setFocusable(true);
        // Tapping the comment area toggles the soft keyboard: it opens if hidden and closes if
        // shown, but with HIDE_NOT_ALWAYS only a keyboard the user did not force open is hidden.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_newscomment;
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("写评论");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvShareAction.setVisibility(View.GONE);
        // The header is set only when a non-empty "title" extra is present; otherwise the layout's
        // own text stays.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("title")))
            tv_commontTitle.setText("关于\"" + getIntent().getStringExtra("title") + "\"的评论");
        et_comment.setHint("快来发布你的想法吧...");
        this.itemId = getIntent().getIntExtra("ID", 0);
        showBackArrow();
    }

    private void submitComment(int itemid) {
        String timeStamp = String.valueOf(TimeUtils.getTimestamp());
        String token = MyApplication.userSession.getLoginToken();
        String userId = MyApplication.userSession.getUserId();
        // The signed string holds the same values sent below, in a fixed order, plus a constant
        // suffix. For example, user "7", item 12, token "t", time "1700" and text "hi" give
        // "feedback_zxmsg.php?userid=7&itemid=12&token=t&time=1700&msg=hi" plus the suffix. Any
        // change to these values or their order must also be made in the params.
        String originalKeyStr = "feedback_zxmsg.php?userid=" + userId + "&itemid=" + this.itemId + "&token=" + token + "&time=" + timeStamp + "&msg=" + et_comment.getText().toString() + "SIGN_SALT_PLACEHOLDER";

        RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.feedbackZxMsgPath);
        // The timestamp is sent as "timestampk" and the text as "msgcontent", and "dopost" is
        // always "send". The sign covers the same values.
        requestParams.put("itemid", String.valueOf(itemid)).put("token", token).put("msgcontent", et_comment.getText().toString()).put("userid", userId).put("dopost", "send").put("timestampk", timeStamp).put("sign", SignUtils.sign(originalKeyStr));
        HttpClient.execute(requestParams, new ResponseCallback<CommentSubmitBean>() {
            @Override
            public void onSuccess(CommentSubmitBean response, Response apiResponse) {
                // Clearing the text means another tap on submit is stopped by the empty check
                // until new text is typed.
                et_comment.setText("");
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                ToastUtils.show(CommentActivity.this, response.getMsg());
            }
        });

    }
}
