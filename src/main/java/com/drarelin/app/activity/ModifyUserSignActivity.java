/*
 * Screen for changing the user's personal signature, capped at 30 characters by an input filter.
 * Saving posts the session's user id, token and name, the new text as supersign and a signed
 * timestamp to the user-edit endpoint, behind a loading dialog. On code "1" the text is written to
 * the JMessage profile and the shared session. The activity then finishes with RESULT_OK carrying
 * it under "sign".
 */
package com.drarelin.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiConstants;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

public class ModifyUserSignActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_action)
    TextView action;
    @BindView(R.id.et_sign)
    EditText etSign;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_user_sign;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        action.setVisibility(View.VISIBLE);
        action.setText("保存");
        // LengthFilter keeps input at 30 characters at most, so longer pasted text is cut to fit
        // before it can be sent.
        etSign.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // The watcher only writes debug logs of edit counts and text under tag ccc and leaves the
        // input unchanged.
        etSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("ccc", "beforeTextChanged: count = " + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("ccc", "onTextChanged: count= " + count);

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("ccc", "afterTextChanged: s = " + s.toString());

            }
        });
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("修改个性签名");
    }

    @OnClick(R.id.tv_action)
    public void clickAction(View view) {
        // There is no empty check, so a blank signature is sent and, on success, stored.
        final String signature = etSign.getText().toString();
        final Dialog dialog = createLoadingDialog(0, true);
        dialog.show();
        String userid = MyApplication.userSession.getUserId();
        String token = MyApplication.userSession.getLoginToken();
        String uname = MyApplication.userSession.getUserName();
        //本次时间戳
        long now = TimeUtils.getTimestamp();
        //签名生成字段
        String signSource = "edituser_ajax.php?userid=" + userid + "&token=" + token + "&time=" + now + "&uname=" + uname + "SIGN_SALT_PLACEHOLDER";
        // The JMessage profile is captured now and modified only in the success callback.
        final UserInfo userInfo = JMessageClient.getMyInfo();
        // The signed text covers userid, token, time and the unchanged session name but not the
        // new signature, which travels only in supersign; e.g. uname Ann gives
        // edituser_ajax.php?userid=<id>&token=<token>&time=<now>&uname=Ann followed by the
        // trailing text.
        RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.editUserPath);
        requestParams.put("dopost", "edit_user")
                .put("token", token)
                .put("userid", userid)
                .put("uname", uname)
                .put("timestampk", now)
                .put("sign", SignUtils.sign(signSource))
                .put("supersign", signature);
        HttpClient.execute(requestParams, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Response response) {
                // Dismissal comes first, so the dialog closes whatever code the server returns.
                dialog.dismiss();
                // Success requires code "1"; otherwise a failure toast is shown and the screen
                // remains.
                if (baseBean != null && baseBean.getCode().equals("1")) {
                    ToastUtils.show(ModifyUserSignActivity.this, "修改个性签名成功");
                    userInfo.setSignature(signature);
                    MyApplication.userSession.setUserSign(signature);
                    // The JMessage callback is empty, so the session keeps the new signature even
                    // if that update fails.
                    JMessageClient.updateMyInfo(UserInfo.Field.signature, userInfo, new BasicCallback() {
                        @Override
                        public void gotResult(int status, String desc) {

                        }
                    });
                    // The caller receives the new text under the sign extra.
                    Intent intent = new Intent();
                    intent.putExtra("sign", signature);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show(ModifyUserSignActivity.this, "修改个性签名失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures close the dialog, then defer to the base failure handling
                // without finishing.
                dialog.dismiss();
                super.onFailure(call, t);
            }
        });
    }
}
