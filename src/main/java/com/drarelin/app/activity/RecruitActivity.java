/*
 * Collects a job posting (company details, work location, facilities, contact email, salary, years
 * of experience, education, headcount and a rich-text description) and posts it to the job publish
 * endpoint. Tapping the image opens a popup offering album or camera. On API 23 and above a
 * permission request runs first, and onRequestPermissionsResult starts the picker. The picker
 * callback decodes the chosen file, shows it, and hands it to uploadJobLogo, which stores the
 * returned src in jobLogo. clickAction runs validateInput and only then builds the publish
 * request, adding joblogo only if an upload has already come back successfully. Both requests
 * carry a sign computed by SignUtils from a string of user id, login token and timestamp.
 */
package com.drarelin.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.UploadJobLogoBean;
import com.drarelin.app.utils.BitmapUtil;
import com.drarelin.app.utils.PhotoPickerUtil;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.views.CustomPopup;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import cn.qqtheme.framework.listener.OnItemPickListener;

import cn.qqtheme.framework.picker.SinglePicker;

/**
 * Form screen whose views are bound by RecruitActivity_ViewBinding, which also routes taps on
 * tv_action and img_takepickture to clickAction and clickImage.
 */
public class RecruitActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutResId() {
        // The binding looks up every id below with required lookups, so this layout must contain
        // all of them or binding throws.
        return R.layout.activity_recruit;
    }
    @BindView(R.id.tv_action)
    TextView action;
    @BindView(R.id.ev_recruitTitle)
    EditText recruitTitle;
    @BindView(R.id.ev_recruitMaile)
    EditText recruitMaile;
    @BindView(R.id.ev_recruitPhone)
    EditText recruitPhone;
    @BindView(R.id.et_reruitInfo)
    EditText recruitInfo;
    @BindView(R.id.rich_editor)
    RichEditor mRichEditor;
    @BindView(R.id.ev_companyname)
    EditText companyname;
    @BindView(R.id.ev_companytype)
    EditText companytype;
    @BindView(R.id.ev_companynumber)
    EditText companynumber;
    @BindView(R.id.ev_companyrange)
    EditText ev_companyrange;
    @BindView(R.id.ev_workcity)
    EditText workcity;
    @BindView(R.id.ev_workrange)
    EditText workrange;
    @BindView(R.id.ev_deveices)
    EditText deveices;
    @BindView(R.id.ev_companyadress)
    EditText companyadress;
    @BindView(R.id.ev_recruitsalary)
    EditText salary;
    @BindView(R.id.ev_agelimit)
    EditText ev_agelimit;
    @BindView(R.id.ev_inputeducation)
    TextView inputeducation;
    @BindView(R.id.ev_recruitingnumbers)
    EditText recruitingnumbers;
    /**
     * Picker over five fixed education levels. Its pick writes into inputeducation, which
     * validateInput requires and clickAction sends as "education".
     */
    private SinglePicker<String> educationPicker;
    @BindView(R.id.img_takepickture)
    RoundedImageView takepickture;
    /**
     * Rebuilt on every clickImage and dismissed from the picker callbacks, which null-check it
     * because no popup exists before the first tap.
     */
    private CustomPopup popupWindow;
    /**
     * Wrapped by PhotoPickerUtil and passed to every picker start, both the direct ones and those
     * launched after a permission grant.
     */
    PhotoCallback pickCallback;
    /**
     * Server path of the uploaded logo. It stays null until an upload response reports success,
     * and it is sent as "joblogo" only when non-empty.
     */
    private String jobLogo;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        // The toolbar action view doubles as the publish button; its click reaches clickAction
        // through the binding.
        action.setVisibility(View.VISIBLE);
        action.setText("发布");
        // Work is done only on single-image success and on cancel; failure and multi-selection
        // callbacks do nothing.
        pickCallback = PhotoPickerUtil.wrapCallback(new PhotoCallback() {
            @Override
            public void onSuccessSingle(String originalPath, String path, int requestCode) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // 23: camera, 33: album
                if (requestCode == 23 || requestCode == 33) {
                    // The returned path is wrapped in a file Uri so the content resolver can open
                    // it the same way as any other Uri.
                    Uri photoUri = null;
                    try {
                        photoUri = Uri.fromFile(new File(path));
                        // decodeStream returns null if the file cannot be decoded; uploadJobLogo
                        // ignores a null bitmap, but the image view is still cleared.
                        // The picture is read, then its stream closed.
                        Bitmap bitmap;
                        try (InputStream in = getContentResolver().openInputStream(photoUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        // The same bitmap is shown and then uploaded. An IOException while opening
                        // the file skips both steps.
                        takepickture.setImageBitmap(bitmap);
                        uploadJobLogo(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String msg, Throwable throwable, int requestCode) {

            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> paths, int requestCode) {

            }

            @Override
            public void onCancel(int requestCode) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });
        // The editor's HTML is what validateInput checks, what is sent as msgcontent, and what is
        // appended to the signed string.
        mRichEditor.setPlaceholder("请输入招聘信息");
        mRichEditor.setEditorFontSize(14);
        mRichEditor.setPadding(10, 10, 10, 10);
        educationPicker = new SinglePicker<>(this,new String[]{
                "中专","大专","本科","研究生","博士及以上"});
        // With looping off, the list stops at the first and last level instead of wrapping around.
        educationPicker.setCanLoop(false);
        educationPicker.setTitleText("请选择");
        educationPicker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                inputeducation.setText(item);
            }
        });
        educationPicker.setItemWidth(200);
        // This field is filled only through the picker, which opens on each tap.
        inputeducation.setOnClickListener(view->
                educationPicker.show()
        );
        //工作年限
        ev_agelimit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // The headcount is capped at three characters, so "999" is the longest accepted entry and
        // a fourth digit is rejected as it is typed.
        recruitingnumbers.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach PhotoUtil, which dispatches them to pickCallback.
        // Exceptions it throws are swallowed so that the super call below still runs.
        if (resultCode != RESULT_OK) {
            return;
        }

        try {
            PhotoUtil.onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void configureToolbar() {
        setToolbarTitle("发布招聘");
    }

    @OnClick(R.id.tv_action)
    public void clickAction(View view) {
        // Validation stops at the first missing or malformed field with a toast, and no request is
        // sent.
        if (!validateInput())
            return;
        String token = MyApplication.userSession.getLoginToken();
        String userId = MyApplication.userSession.getUserId();
        // One timestamp feeds both the signed string and the "timestampk" field; the two must
        // match for the sign to correspond to the request.
        long timestamp = TimeUtils.getTimestamp();
        // source string of the request signature
        String params = "zhaopinpublish_ajax.php?userid=" + userId +"&token="+token+ "&time=" + timestamp + "&msg=" +mRichEditor.getHtml() + "YOUR_SIGN_SALT";
        // Every field except joblogo is added in one chain. Text values are trimmed, and shareurl
        // and shareimage are sent as empty strings.
        RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.jobPublishPath);
        requestParams.put("title", recruitTitle.getText().toString().trim())
                .put("token", token)
                .put("userid", userId)
                .put("timestampk", timestamp)
                .put("dopost", "save")
                .put("zhaopincontact", recruitMaile.getText().toString().trim())
                .put("sign", SignUtils.sign(params))
                .put("compensation", salary.getText().toString().trim())
                .put("location", companyadress.getText().toString().trim())
                .put("yearjob", ev_agelimit.getText().toString().trim())
                .put("education", inputeducation.getText().toString().trim())
                .put("personnumber", recruitingnumbers.getText().toString().trim())
                .put("shareurl","")
                .put("shareimage", "")
                .put("city",workcity.getText().toString().trim())
                .put("area", workrange.getText().toString().trim())
                .put("companynature", companytype.getText().toString().trim())
                .put("companypersonnumber", companynumber.getText().toString().trim())
                .put("field", ev_companyrange.getText().toString().trim())
                .put("hardware", deveices.getText().toString().trim())
                .put("companyname",companyname.getText().toString().trim())
                .put("msgcontent",mRichEditor.getHtml());
        // jobLogo is set only inside the upload success callback, so a publish tapped before the
        // upload returns carries no logo.
        if (!TextUtils.isEmpty(jobLogo))
            requestParams.put("joblogo",jobLogo);
        HttpClient.execute(requestParams, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Response response) {
                // The code is compared as the string "1". On success the activity finishes; any
                // other code shows a failure toast and leaves the form filled.
                if ("1".equals(baseBean.getCode())) {
                    ToastUtils.showShort("发布成功，请耐心等待审核");
                    RecruitActivity.this.finish();
                } else  {
                    ToastUtils.showShort("发布失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.showShort("发布失败");
            }

            // Server-side errors show the server's own message rather than the generic failure
            // text.
            @Override
            public void onError(Call<ResponseBody> call, String errMessage) {
                super.onError(call, errMessage);
                ToastUtils.showShort(errMessage);
            }
        });
    }
    /**
     * Checks the fields in a fixed order, each required to be non-empty. Facilities are limited to
     * four items and the email must pass RegexUtils.isEmail. Returns true only when every check
     * passes, and only the first failure is reported.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(recruitTitle.getText())) {
            ToastUtils.showLong("请填写招聘标题");
            return false;
        }
        if (TextUtils.isEmpty(companyname.getText())) {
            ToastUtils.showLong("请填写公司名称");
            return false;
        }
        if (TextUtils.isEmpty(companytype.getText())) {
            ToastUtils.showLong("请填写公司性质");
            return false;
        }
        if (TextUtils.isEmpty(companynumber.getText())) {
            ToastUtils.showLong("请填写公司人数");
            return false;
        }
        if (TextUtils.isEmpty(ev_companyrange.getText())) {
            ToastUtils.showLong("请填写公司领域");
            return false;
        }
        if (TextUtils.isEmpty(workcity.getText())) {
            ToastUtils.showLong("请填写工作城市");
            return false;
        }
        if (TextUtils.isEmpty(workrange.getText())) {
            ToastUtils.showLong("请填写工作区域");
            return false;
        }
            if (TextUtils.isEmpty(deveices.getText())) {
                ToastUtils.showLong("请填写设施条件");
                return false;
            }
            else {
                // full-width bars count as separators too
                String deveice = deveices.getText().toString().trim();
                // Example: "a｜b|c|d|e" becomes "a|b|c|d|e" and splits into 5 parts, which is
                // rejected. String.split drops trailing empty strings, so "a|b|c|d|" counts as 4
                // and passes.
                if (deveice.contains("｜")) {
                    deveice = deveice.replaceAll("｜", "|");
                }
                if (deveice.split("\\|").length >4) {
                    ToastUtils.showLong("设施条件最多填写4个");
                    return false;
                }
            }
        if (TextUtils.isEmpty(companyadress.getText())) {
            ToastUtils.showLong("请填写公司地址");
            return false;
        }
        if (TextUtils.isEmpty(recruitMaile.getText())) {
            ToastUtils.showLong("请填写邮箱地址");
            return false;
        }
        // The format check runs on the untrimmed text, while clickAction sends the trimmed value.
        if (!RegexUtils.isEmail(recruitMaile.getText().toString())) {
            ToastUtils.showLong("邮箱地址格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(salary.getText())) {
            ToastUtils.showLong("请填写期望薪资");
            return false;
        }
        if (TextUtils.isEmpty(ev_agelimit.getText())) {
            ToastUtils.showLong("请填写工作年限");
            return false;
        }
        if (TextUtils.isEmpty(inputeducation.getText())) {
            ToastUtils.showLong("请选择要求学历");
            return false;
        }
        if (TextUtils.isEmpty(recruitingnumbers.getText())) {
            ToastUtils.showLong("请填写招聘人数");
            return false;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either editor state blocks
        // publishing.
        if(TextUtils.isEmpty(mRichEditor.getHtml())) {
            ToastUtils.showLong("请填写招聘信息");
            return false;
        }
        return true;
    }
    /**
     * Builds a full-screen popup anchored at the bottom with three choices: album, camera and
     * cancel. pickCallback later dismisses it through the popupWindow field.
     */
    @OnClick(R.id.img_takepickture)
    public void clickImage( View view) {
        popupWindow = new CustomPopup.Builder().setContext(this).setContentView(R.layout.view_pick_image).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setFocusable(true).setOutsideTouchable(true).build().showAtLocation(R.layout.activity_myinfo, Gravity.BOTTOM, 0, 0);
        LinearLayout popRoot = (LinearLayout) popupWindow.findViewById(R.id.pop_root_ly);
        // a touch released outside the content area closes the popup
        popRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View View = popRoot.findViewById(R.id.pop_content_ly);
                int left = View.getLeft();
                int right = View.getRight();
                int top = View.getTop();
                int bottom = View.getBottom();
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom || x < left || x > right) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        TextView select_pic = (TextView) popupWindow.findViewById(R.id.pop_pic);
        TextView select_camera = (TextView) popupWindow.findViewById(R.id.pop_camera);
        TextView select_cancel = (TextView) popupWindow.findViewById(R.id.pop_cancel);
        select_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and above this only requests storage permission with code 43, and the
                // album picker starts from onRequestPermissionsResult. Older versions start it
                // here with code 33: one image, oval crop, compressed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(RecruitActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            43);
                } else {
                    PhotoUtil.begin()
                            .setNeedCropWhenOne(true)
                            .setCropMuskOvalWhenOne(true)
                            .setMaxSelectCount(1)
                            .setNeedCompress()
                            .build()
                            .start(RecruitActivity.this, 33, pickCallback);
                }
            }
        });
        select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera follows the same pattern: request code 23 for the permission on API
                // 23 and above, otherwise start the cropping camera directly with picker code 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(RecruitActivity.this, new String[]{Manifest.permission.CAMERA},
                            23);
                } else {
                    PhotoUtil.cropAvatar(true)
                            .start(RecruitActivity.this, 23, pickCallback);
                }
            }
        });
        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Permission code 23 leads to the camera picker and code 43 to the album picker, which itself
     * uses code 33. Only the first grant result is checked, a denial shows a toast, and any other
     * code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 23:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtil.cropAvatar(true)
                            .start(RecruitActivity.this, 23, pickCallback);
                } else {
                    ToastUtils.showShort("相机权限禁用了。请务必开启相机权限");
                }
                break;

            case 43:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtil.begin()
                            .setNeedCropWhenOne(true)
                            .setCropMuskOvalWhenOne(true)
                            .setMaxSelectCount(1)
                            .setNeedCompress()
                            .build()
                            .start(this, 33, pickCallback);
                } else {
                    ToastUtils.showShort("存取权限禁用了。请务必开启相");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    /**
     * Runs only for a non-null, unrecycled bitmap; otherwise it returns silently and jobLogo keeps
     * its previous value.
     */
    private void uploadJobLogo( Bitmap bitmap ) {
        if( bitmap != null && !bitmap.isRecycled() ) {
            String token = MyApplication.userSession.getLoginToken();
            String userId = MyApplication.userSession.getUserId();
            long timestamp = TimeUtils.getTimestamp();
            // The upload's signed string covers only user id, token and time, not the image data.
            String params = "sdimg_ajax.php" + "?userid=" + userId + "&token=" + token + "&time=" + timestamp + "YOUR_SIGN_SALT";
            RequestParams requestParams = HttpClient.newPostRequest(ApiConstants.imageUploadPath);

            // The Base64 text from BitmapUtil is sent as the imgBase64 field of the same POST.
            String imageBase64 = BitmapUtil.toBase64( bitmap, 10);
            requestParams.put( "token", token ).put( "userid", userId ).put( "timestampk", timestamp ).put( "dopost", "upload" ).put( "sign", SignUtils.sign( params ) ).put( "imgBase64", imageBase64  );
            HttpClient.execute( requestParams, new ResponseCallback<UploadJobLogoBean>() {
                @Override
                public void onSuccess(UploadJobLogoBean uploadBean, Response response) {
                    // The upload response code is compared as a number, unlike the string
                    // comparison in clickAction. A later successful upload overwrites jobLogo.
                    if ( uploadBean != null && 1 == uploadBean.getCode() ) {
                        ToastUtils.showShort( "上传成功" );
                        RecruitActivity.this.jobLogo =uploadBean.getMsg().getSrc();
                    } else {
                        ToastUtils.showShort( "上传失败" );
                    }
                }
            } );
        }
    }

}
