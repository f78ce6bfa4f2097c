/*
 * Screen for changing the user's nickname: initViews turns the toolbar action into a save button.
 * Clicking it posts the new name, the session's user id, token and stored signature, and a signed
 * timestamp to the user-edit endpoint, while a loading dialog stays up. When the server returns
 * code "1", the name is pushed to the JMessage profile and the shared session. The activity then
 * finishes with RESULT_OK carrying the name under "uname".
 */
package com.drarelin.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ModifyNameActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_action)
    TextView action;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        // tv_action is shown and labeled as the save button; clickAction is its handler.
        action.setVisibility(View.VISIBLE);
        action.setText("保存");
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("修改昵称");
    }

    @OnClick(R.id.tv_action)
    public void clickAction(View view) {
        final String nickname = etNickname.getText().toString();
        // Empty input stops before any dialog or request, with a toast saying the nickname cannot
        // be empty.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(this, "昵称不能为空");
            return;
        }
        final Dialog dialog = createLoadingDialog(0, true);
        dialog.show();
        // The JMessage profile is fetched now and captured by the callback, which changes it only
        // on success.
        final UserInfo userInfo = JMessageClient.getMyInfo();
        String userid = MyApplication.userSession.getUserId();
        String token = MyApplication.userSession.getLoginToken();
        // The stored personal signature is sent unchanged as supersign alongside the new name.
        String supersign = MyApplication.userSession.getUserSign();
        //本次时间戳
        long now = TimeUtils.getTimestamp();
        //签名生成字段
        String sign = "edituser_ajax.php?userid=" + userid + "&token=" + token + "&time=" + now + "&uname=" + nickname + "SIGN_SALT_PLACEHOLDER";
        // The signed text includes the new nickname, so the sign covers uname; e.g. userid 7 and
        // name Ann give edituser_ajax.php?userid=7&token=<token>&time=<now>&uname=Ann followed by
        // the trailing text.
        RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.editUserPath);
        requestParams.put("dopost", "edit_user")
                .put("token", token)
                .put("userid", userid)
                .put("uname", nickname)
                .put("timestampk", now)
                .put("sign", SignUtils.sign(sign))
                .put("supersign", supersign);
        HttpClient.execute(requestParams, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Response response) {
                // Dismissal comes first, so the dialog closes whether or not the code means
                // success.
                dialog.dismiss();
                // Only code "1" counts as success; a null bean or any other code shows the failure
                // toast and keeps the screen open.
                if (baseBean != null && baseBean.getCode().equals("1")) {
                    ToastUtils.show(ModifyNameActivity.this, "修改昵称成功");
                    userInfo.setNickname(nickname);
                    MyApplication.userSession.setUserName(nickname);
                    // The JMessage update result is ignored, so a failure there neither undoes the
                    // saved nickname nor stops the activity from finishing.
                    JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
                        @Override
                        public void gotResult(int status, String desc) {

                        }
                    });
                    // The caller receives the new name under the uname extra.
                    Intent intent = new Intent();
                    intent.putExtra("uname", nickname);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show(ModifyNameActivity.this, "修改昵称失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures close the dialog, then fall back to the base failure handling;
                // the screen stays open.
                dialog.dismiss();
                super.onFailure(call, t);
            }
        });
    }
}
