/*
 * Shows and edits the signed-in user's profile: phone, nickname, signature and avatar. When the
 * views are set up, it asks the server for the profile and fills the labels and the avatar.
 * Nickname and signature are edited in separate screens; their results come back through
 * onActivityResult and are announced with an UPDATE_USER_INFO event. Tapping the avatar opens a
 * popup for the gallery or the camera, which asks for the matching permission on API 23 and up.
 * The picked file is shown, sent to JMessage and uploaded as Base64. Each server call signs a
 * string built from the session's user id, token and a fresh timestamp.
 */
package com.drarelin.app.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiConstants;

import app.event.EventType;
import app.event.AppEvent;

import http.HttpClient;
import http.RequestParams;

import callback.ResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.UserInfo;
import com.drarelin.app.bean.UserInfoBean;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.ImageLoader;
import com.drarelin.app.utils.BitmapUtil;
import com.drarelin.app.utils.LogUtils;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.PhotoPickerUtil;
import com.drarelin.app.views.CustomPopup;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Description: 个人信息界面
 */
public class MyInfoActivity extends BaseFragmentActivity {

    /**
     * Request codes for the nickname and signature editors. onActivityResult tells them apart from
     * the picker codes 23 and 33, which fall to its else branch.
     */
    private static final int REQUEST_CODE_NICKNAME = 111;
    private static final int REQUEST_CODE_SIGN = 112;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_nickname)
    TextView tvNickName;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_action)
    TextView tvShareAction;
    @BindView(R.id.v_nickname)
    RelativeLayout vNickname;
    @BindView(R.id.v_sign)
    RelativeLayout vSign;

    /**
     * Assigned in initViews and passed to every PhotoUtil.start in this class. The popup buttons
     * read it when tapped, which is after initViews has run.
     */
    PhotoCallback photoCallback;
    /**
     * Kept so the picker callback can close the popup after a pick or a cancel. It is null until
     * the avatar is first tapped, hence the null checks there.
     */
    private CustomPopup popupWindow;

    private Uri imageUri;

    @OnClick(R.id.profile_image)
    public void clickProfileImage(View view) {
        // A new popup is built on each tap and replaces the field. It is shown at the bottom at
        // full width and height, so the touch listener below decides when a tap outside the
        // content closes it.
        popupWindow = new CustomPopup.Builder()
                .setContext(this)
                .setContentView(R.layout.view_pick_image)
                .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setHeight(LinearLayout.LayoutParams.MATCH_PARENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build()
                .showAtLocation(R.layout.activity_myinfo, Gravity.BOTTOM, 0, 0);

        final LinearLayout rootLayout = (LinearLayout) popupWindow.findViewById(R.id.pop_root_ly);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The content panel's bounds are compared with the touch point. For example, with
                // the panel spanning top 800 to bottom 1200, lifting a finger at y 300 dismisses
                // the popup, while y 900 within the panel's left and right keeps it.
                View popLayout = rootLayout.findViewById(R.id.pop_content_ly);
                int left = popLayout.getLeft();
                int right = popLayout.getRight();
                int top = popLayout.getTop();
                int bottom = popLayout.getBottom();
                int x = (int) event.getX();
                int y = (int) event.getY();
                //判断当前手指点击的位置，如果不在弹窗范围内，就将其消失掉
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom || x < left || x > right) {
                        popupWindow.dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including the down event, so
                // the up event that is checked above keeps arriving here.
                return true;
            }
        });
        ((TextView) popupWindow.findViewById(R.id.pop_pic)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 only the permission request happens here. The gallery picker then
                // starts from onRequestPermissionsResult under code 43. Older versions start it at
                // once with request code 33, one image, with crop and compress set.
                if (Build.VERSION.SDK_INT >= 23) {
                    // 动态请求权限
                    ActivityCompat.requestPermissions(MyInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 43);
                } else {
                    PhotoUtil.begin()
                            .setNeedCropWhenOne(true)
                            .setCropMuskOvalWhenOne(true)
                            .setMaxSelectCount(1)
                            .setNeedCompress()
                            .build()
                            .start(MyInfoActivity.this, 33, photoCallback);
                }

            }
        });
        ((TextView) popupWindow.findViewById(R.id.pop_camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as the gallery button. Code 23 is used for both the camera permission
                // request and the camera start, and onRequestPermissionsResult uses it to relaunch
                // the camera.
                if (Build.VERSION.SDK_INT >= 23) {
                    // 动态请求权限
                    ActivityCompat.requestPermissions(MyInfoActivity.this, new String[]{Manifest.permission.CAMERA}, 23);
                } else {
                    PhotoUtil.cropAvatar(true)
                            .start(MyInfoActivity.this, 23, photoCallback);
                }

            }
        });
        ((TextView) popupWindow.findViewById(R.id.pop_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is checked, since each request asks for one
        // permission. An empty array, as when the request is interrupted, counts as denied and
        // shows the toast.
        switch (requestCode) {
            case 23: // CAMERA PERMISSION
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtil.cropAvatar(true)
                            .start(MyInfoActivity.this, 23, photoCallback);
                } else {
                    ToastUtils.show(MyInfoActivity.this, "相机权限禁用了。请务必开启相机权限");
                }
                break;
            case 43: // Folder Permission
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtil.begin()
                            .setNeedCropWhenOne(true)
                            .setCropMuskOvalWhenOne(true)
                            .setMaxSelectCount(1)
                            .setNeedCompress()
                            .build()
                            .start(MyInfoActivity.this, 33, photoCallback);
                } else {
                    ToastUtils.show(MyInfoActivity.this, "存取权限禁用了。请务必开启相");
                }
                break;
            default:
                // Codes other than 23 and 43 are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @OnClick(R.id.tv_action)
    public void clickAction(View view) {
        // Sends the nickname and signature currently shown in the labels. Only userid, token, time
        // and uname go into the signed string; supersign is sent without being signed. Example:
        // user 7, token t, time 1000 and name Ann give
        // edituser_ajax.php?userid=7&token=t&time=1000&uname=Ann followed by the fixed suffix.
        String userId = MyApplication.userSession.getUserId();
        String token = MyApplication.userSession.getLoginToken();
        String uName = tvNickName.getText().toString();
        String superSign = tvSign.getText().toString();
        long timestampk = TimeUtils.getTimestamp();
        String needSignStr = "edituser_ajax.php?userid=" + userId + "&token=" + token
                + "&time=" + timestampk + "&uname=" + uName + "SIGN_SALT_PLACEHOLDER";
        RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.editUserPath);
        requestParams.put("dopost", "edit_user")
                .put("token", token)
                .put("userid", userId)
                .put("uname", uName)
                .put("timestampk", timestampk)
                .put("sign", SignUtils.sign(needSignStr))
                .put("supersign", superSign);
        HttpClient.execute(requestParams, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, Response rawResponse) {
                // Only code "1" gives feedback; any other code, or a null body, passes without a
                // message.
                if (response != null && response.getCode().equals("1")) {
                    ToastUtils.show(MyInfoActivity.this, "信息更新成功");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_myinfo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        // The toolbar action is hidden here, so clickAction cannot be tapped while it stays GONE.
        tvShareAction.setVisibility(View.GONE);
        loadUserInfo();
        // Every picker flow reports through this wrapped callback. The gallery and camera buttons
        // and the permission result all pass the same field.
        photoCallback = PhotoPickerUtil.wrapCallback(new PhotoCallback() {
            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> filePaths, int requestCode) {

            }

            @Override
            public void onSuccessSingle(String originalPath, String filePath, int requestCode) {
                //选中一张图片
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // Both the camera flow (23) and the gallery flow (33) land here. The code uses
                // filePath, not originalPath.
                if (requestCode == 23 || requestCode == 33) {
                    try {
                        // The same filePath feeds the preview, the JMessage update and, through
                        // the decoded bitmap, the server upload.
                        Uri originalUri = Uri.fromFile(new File(filePath));
                        // decodeStream returns null if the file cannot be decoded; that null is
                        // then passed to both setImageBitmap and uploadAvatar.
                        // The picture is read, then its stream closed.
                        Bitmap bitmap;
                        try (InputStream in = getContentResolver().openInputStream(originalUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        // The preview is set before either upload finishes, so it shows the new
                        // picture even if both uploads later fail.
                        profileImage.setImageBitmap(bitmap);
                        //同步更新 JMessage 头像
                        JMessageClient.updateUserAvatar(new File(filePath), new BasicCallback() {
                            @Override
                            public void gotResult(int status, String desc) {
                                // The JMessage result is only logged; its status does not affect
                                // the server upload below.
                                Log.e("jmessage update avatar ", "code=" + status + ",msg=" + desc);
                            }
                        });
                        // The decoded bitmap, not the file, is what uploadAvatar encodes and
                        // sends.
                        uploadAvatar(bitmap);
                    } catch (IOException e) {
                        // If the file cannot be opened, nothing is shown or uploaded, and the
                        // popup has already been closed.
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFail(String errMsg, Throwable error, int requestCode) {

            }

            @Override
            public void onCancel(int requestCode) {
                // A cancel only closes the popup. onFail and onSuccessMulti do nothing, so those
                // outcomes leave the popup as it is.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });// callback结束

        vNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back under REQUEST_CODE_NICKNAME with the new name in the
                // "uname" extra.
                Intent intent = new Intent(MyInfoActivity.this, ModifyNameActivity.class);
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
            }
        });
        vSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back under REQUEST_CODE_SIGN with the text in the "sign" extra.
                Intent intent = new Intent(MyInfoActivity.this, ModifyUserSignActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SIGN);
            }
        });
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("个人信息");
    }

    //获取用户信息
    public void loadUserInfo() {
        // Nothing is requested when logged out, so the labels and avatar keep whatever the layout
        // sets.
        if (MyApplication.userSession.isLoggedIn()) {
            long timestamp = TimeUtils.getTimestamp();
            String token = MyApplication.userSession.getLoginToken();
            String userId = MyApplication.userSession.getUserId();
            // Example: user 7, token t and time 1000 give
            // getuserinfo.php?userid=7&token=t&time=1000 plus the fixed suffix. timestampk carries
            // the same 1000, so the two agree.
            String needSignStr = "getuserinfo.php?userid=" + userId + "&token=" + token
                    + "&time=" + timestamp + "SIGN_SALT_PLACEHOLDER";
            RequestParams requestParams = HttpClient
                    .newGetRequest(ApiConstants.userInfoPath);
            requestParams.put("token", token).put("userid", userId)
                    .put("timestampk", timestamp)
                    .put("sign", SignUtils.sign(needSignStr));
            HttpClient.execute(requestParams, new ResponseCallback<UserInfoBean>() {

                @Override
                public void onSuccess(UserInfoBean response, Response rawResponse) {
                    // Logs the response as text, "null" included, before the null check.
                    LogUtils.log(String.valueOf(response));
                    if (response != null && response.getMsg() != null) {
                        UserInfo userInfo = response.getMsg();
                        // An empty or null face path shows the default head icon. Otherwise the
                        // path is appended to the base URL, so a face of /u/1.jpg loads that base
                        // followed by /u/1.jpg.
                        if (TextUtils.isEmpty(userInfo.getFace())) {
                            profileImage.setImageResource(R.drawable.icon_head_un_login);
                        } else {
                            ImageLoader.load(MyInfoActivity.this, ApiConstants.miniProgramBaseUrl + userInfo.getFace(), profileImage);
                        }
                        // The account line shows the phone number from the profile.
                        tvUserName.setText(userInfo.getPhone());
                        tvNickName.setText(userInfo.getUname());
                        tvSign.setText(userInfo.getSupersign());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped, including those for the picker codes, which
        // then do not reach PhotoUtil.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_NICKNAME) {
                if (data != null) {
                    String nickName = data.getStringExtra("uname");
                    tvNickName.setText(nickName);
                    // The event tells other subscribers that the profile changed; this screen only
                    // sets its own label.
                    EventBus.getDefault().post(new AppEvent(EventType.UPDATE_USER_INFO));
                }
            } else if (requestCode == REQUEST_CODE_SIGN) {
                if (data != null) {
                    String sign = data.getStringExtra("sign");
                    tvSign.setText(sign);
                    EventBus.getDefault().post(new AppEvent(EventType.UPDATE_USER_INFO));
                }
            } else {
                // Codes other than the two editor codes go to PhotoUtil, which reports the pick
                // through photoCallback. Any exception it throws is swallowed.
                try {
                    //获取选择器返回的数据
                    PhotoUtil.onActivityResult(this, requestCode, resultCode, data);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
    }

    //上传头像
    private void uploadAvatar(Bitmap bitmap) {
        //上传对话框进度
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog can be cancelled while the request keeps running; every callback path below
        // dismisses it.
        progressDialog.setTitle("图片上传");
        progressDialog.setMessage("正在上传中，请稍等......");
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The Base64 text goes into the POST as imgBase64. As in the other calls, only userid,
        // token and time are signed, not the image.
        final String imgBase64 = BitmapUtil.toBase64(bitmap, 50);
        long timestamp = TimeUtils.getTimestamp();
        String userId = MyApplication.userSession.getUserId();
        String token = MyApplication.userSession.getLoginToken();
        String needSignStr = "edit_face.php?userid=" + userId + "&token="
                + token + "&time=" + timestamp + "SIGN_SALT_PLACEHOLDER";
        RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.editFacePath);
        requestParams.put("dopost", "save").put("token", token).put("userid", userId)
                .put("imgBase64", imgBase64).put("timestampk", timestamp)
                .put("sign", SignUtils.sign(needSignStr));
        HttpClient.execute(requestParams, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, Response rawResponse) {
                // Any code other than "1" is a failed upload, told as the network failure is.
                if (response != null && response.getCode().equals("1")) {
                    ToastUtils.show(MyInfoActivity.this, "上传头像成功");
                    progressDialog.dismiss();
                    EventBus.getDefault().post(new AppEvent(EventType.UPDATE_USER_INFO));
                } else {
                    ToastUtils.show(MyInfoActivity.this, "上传头像失败");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // After the base handling, the toast and the dismissal match the non-"1" branch of
                // onSuccess.
                super.onFailure(call, t);
                ToastUtils.show(MyInfoActivity.this, "上传头像失败");
                progressDialog.dismiss();
            }
        });
    }

}
