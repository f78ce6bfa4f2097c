/*
 * Lets a signed-in user edit the recruitment post named by the AID extra. It loads the post, fills
 * the form, lets the user replace the company logo and saves the whole form back. initViews wires
 * the logo-picker callback, the education picker and input limits, then calls getData, whose
 * response goes to fillForm. Tapping the logo opens a popup; on newer platforms a permission
 * request comes first, and onRequestPermissionsResult starts the picker, whose result travels
 * through onActivityResult to pickerCallback and then uploadLogo. logoUrl is shared state:
 * fillForm seeds it, a successful upload replaces it, and clickAction sends it.
 */
package com.drarelin.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiConstants;

import butterknife.BindView;
import butterknife.OnClick;

import callback.ResponseCallback;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.PublicDetailBean;
import com.drarelin.app.bean.UploadJobLogoBean;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ImageLoader;
import com.drarelin.app.utils.BitmapUtil;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.PhotoPickerUtil;
import com.drarelin.app.views.CustomPopup;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import okhttp3.ResponseBody;
import okhttp3.Response;

import retrofit2.Call;

import http.HttpClient;
import http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import cn.qqtheme.framework.listener.OnItemPickListener;

import cn.qqtheme.framework.picker.SinglePicker;

/**
 * Each BindView field is assigned by EditPublicActivity_ViewBinding, which looks up the given id
 * and casts it to the field's type; tv_action and img_company_logo also get click listeners that
 * call clickAction and clickImage.
 */
public class EditPublicActivity extends BaseFragmentActivity {
    /**
     * Intent extra key for the id of the post being edited; initViews closes the screen when it is
     * missing or empty, and the value is sent as aid by both getData and clickAction.
     */
    public static final String EXTRA_AID = "AID";

    @BindView(R.id.tv_action)
    TextView action;
    @BindView(R.id.ev_recruitTitle)
    EditText recruitTitle;
    /**
     * Contact email: isParamsValid requires it to pass RegexUtils.isEmail, fillForm fills it from
     * getZhaopincontact, and clickAction sends it as zhaopincontact.
     */
    @BindView(R.id.ev_recruitMaile)
    EditText recruitMaile;
    @BindView(R.id.ev_recruitPhone)
    EditText recruitPhone;
    @BindView(R.id.et_reruitInfo)
    EditText recruitInfo;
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
    /**
     * Facilities entered as one string, separated by ASCII or full-width vertical bars;
     * isParamsValid rejects more than four entries.
     */
    @BindView(R.id.ev_deveices)
    EditText deveices;
    @BindView(R.id.ev_companyadress)
    EditText companyadress;
    @BindView(R.id.ev_recruitsalary) EditText salary;
    /**
     * Years of experience, capped at two characters (at most 99) by the filter set in initViews,
     * and sent as yearjob.
     */
    @BindView(R.id.ev_agelimit)
    EditText ev_agelimit;
    /**
     * Its text is set only by the educationPicker listener and by fillForm, not by typing; it is
     * sent as education.
     */
    @BindView(R.id.ev_inputeducation)
    TextView inputeducation;

    /**
     * Headcount, capped at three characters (at most 999) by initViews.
     */
    @BindView(R.id.ev_recruitingnumbers)
    EditText recruitingnumbers;
    @BindView(R.id.rich_editor)
    RichEditor mRichEditText;
    @BindView(R.id.img_company_logo)
    RoundedImageView companyLogo;
    /**
     * Logo path appended to ApiConstants.miniProgramBaseUrl for display. It stays empty until
     * fillForm or a successful upload sets it, and it is sent as joblogo on save.
     */
    private String logoUrl = "";
    private String aid = "";

    /**
     * One callback serves every picker launch (gallery, camera, and launches after a permission
     * grant); it is created in initViews, so clickImage and onRequestPermissionsResult depend on
     * initViews having run.
     */
    PhotoCallback pickerCallback;
    /**
     * Latest image-source popup; each logo tap replaces it, and the picker callback dismisses it
     * on a single result or on cancel.
     */
    private CustomPopup popupWindow;
    private SinglePicker<String> educationPicker;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_public;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // This class overrides showBackArrow, so the arrow opens the exit dialog instead of
        // closing at once.
        showBackArrow();
        action.setVisibility(View.VISIBLE);
        action.setText("保存");
        // Only single-image results and cancels are acted on; the multi-select and failure
        // callbacks do nothing.
        pickerCallback = PhotoPickerUtil.wrapCallback(new PhotoCallback() {
            @Override
            public void onSuccessMulti(List<String> imageFiles, List<String> path, int requestCode) {

            }

            @Override
            public void onSuccessSingle(String imageFile, String path, int requestCode) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Only the camera launch (code 23) and the gallery launch (code 33) are decoded;
                // results under any other code are ignored.
                if (requestCode == 23 || requestCode == 33) {
                    try {
                        Uri uri = Uri.fromFile(new File(path));
                        // The decoded bitmap can be null if the file is not an image; uploadLogo
                        // returns early on null, but setImageBitmap still clears the preview.
                        // The picture is read, then its stream closed.
                        Bitmap tempBitmap;
                        try (InputStream in = getContentResolver().openInputStream(uri)) {
                            tempBitmap = BitmapFactory.decodeStream(in);
                        }
                        // The preview is set before uploading, so it shows the new image even if
                        // the upload then fails; in that case logoUrl keeps its earlier value.
                        companyLogo.setImageBitmap(tempBitmap);
                        uploadLogo(tempBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String path, Throwable tr, int requestCode) {

            }

            @Override
            public void onCancel(int code) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mRichEditText.setEditorFontSize(14);
        mRichEditText.setPadding(10, 10, 10, 10);
        // Five fixed education levels; the chosen string itself, not its index, is written into
        // inputeducation.
        educationPicker = new SinglePicker<>(this, new String[]{
                "中专", "大专", "本科", "研究生", "博士及以上"
        });
        educationPicker.setCanLoop(false);
        educationPicker.setTitleText("请选择");
        educationPicker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int position, String option) {
                inputeducation.setText(option);
            }
        });
        educationPicker.setItemWidth(200);
        inputeducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                educationPicker.show();
            }
        });
        // Length limits count characters, not values: "99" passes the two-character filter, "100"
        // cannot be typed.
        ev_agelimit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        recruitingnumbers.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // Without a non-empty aid the screen shows a parameter-error toast and finishes, so
        // getData runs only when there is a post id.
        aid = getIntent().getStringExtra(EXTRA_AID);
        Log.d("ccc", "EditPublicActivity.initViewsAndEvents: aid = " + aid);
        if (TextUtils.isEmpty(aid)) {
            ToastUtils.showShort("参数异常");
            finish();
        } else {
            getData();
        }
    }

    /**
     * Copies the loaded post into the form and puts the HTML body into the rich editor. logoUrl is
     * overwritten with the server value even when that is empty, but the image is fetched only for
     * a non-empty value; otherwise companyLogo keeps whatever it already shows.
     */
    private void fillForm(PublicDetailBean.MsgBean msgBean) {
        recruitTitle.setText(msgBean.getTitle());
        companyname.setText(msgBean.getCompanyname());
        companytype.setText(msgBean.getCompanynature());
        companynumber.setText(msgBean.getCompanypersonnumber());
        ev_companyrange.setText(msgBean.getField());
        workcity.setText(msgBean.getCity());
        workrange.setText(msgBean.getArea());
        deveices.setText(msgBean.getHardware());
        companyadress.setText(msgBean.getLocation());
        recruitMaile.setText(msgBean.getZhaopincontact());
        salary.setText(msgBean.getCompensation());
        ev_agelimit.setText(msgBean.getYearjob());
        inputeducation.setText(msgBean.getEducation());
        recruitingnumbers.setText(msgBean.getPersonnumber());
        mRichEditText.setHtml(msgBean.getBody());
        logoUrl = msgBean.getJoblogo();
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.load(this, ApiConstants.miniProgramBaseUrl + logoUrl, companyLogo);
        }
    }

    /**
     * Builds a full-screen, focusable popup from view_pick_image offering gallery, camera and
     * cancel. On API 23 and above each choice first requests its permission, and the picker is
     * launched from onRequestPermissionsResult; on older platforms the picker starts directly.
     */
    @OnClick(R.id.img_company_logo)
    public void clickImage(View view) {
        popupWindow = new CustomPopup.Builder()
                .setContext(this)
                .setContentView(R.layout.view_pick_image)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build()
                .showAtLocation(R.layout.activity_myinfo, Gravity.BOTTOM, 0, 0);
        LinearLayout popRoot = (LinearLayout) popupWindow.findViewById(R.id.pop_root_ly);
        // Consumes every touch on the popup root by returning true, and dismisses only when a
        // finger lifts outside the bounds of pop_content_ly. Example: if the content spans top 800
        // to bottom 1200, a release at y 300 dismisses the popup and one at y 900 does not.
        popRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View insideView = popRoot.findViewById(R.id.pop_content_ly);
                // 获取用户布局左侧位置
                int left = insideView.getLeft();
                // 获取用户布局右侧位置
                int right = insideView.getRight();
                // 获取用户布局顶部位置
                int top = insideView.getTop();
                // 获取用户布局的底部位置
                int bottom = insideView.getBottom();
                // 获取用户单击的位置的坐标
                int x = (int) event.getX();
                int y = (int) event.getY();
                // 判断用户的操作（抬起操作）
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom || x < left || x > right) {
                        // 不在用户布局范围内时，将用户布局隐藏
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        TextView selectPhoto = (TextView) popupWindow.findViewById(R.id.pop_pic);
        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission uses code 43; the grant handler then starts the gallery
                // picker under code 33, so code 43 never reaches pickerCallback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(EditPublicActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            43);
                } else {
                    // Gallery picker: one image, cropped with an oval mask and compressed,
                    // delivered under code 33.
                    PhotoUtil.begin()
                            .setNeedCropWhenOne(true)
                            .setCropMuskOvalWhenOne(true)
                            .setMaxSelectCount(1)
                            .setNeedCompress()
                            .build()
                            .start(EditPublicActivity.this, 33, pickerCallback);
                }
            }
        });
        TextView capture = (TextView) popupWindow.findViewById(R.id.pop_camera);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Code 23 serves both as the camera permission request and as the camera
                    // picker's request code.
                    ActivityCompat.requestPermissions(EditPublicActivity.this, new String[]{Manifest.permission.CAMERA}, 23);
                } else {
                    PhotoUtil.cropAvatar(true).start(EditPublicActivity.this, 23, pickerCallback);
                }
            }
        });
        TextView cancel = (TextView) popupWindow.findViewById(R.id.pop_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * A user who is not logged in is sent to the login screen and nothing is posted. Otherwise the
     * form is validated and every field is posted with aid and dopost=save. The sign is
     * SignUtils.sign over "editZhaopin" + userid + timestamp + a fixed trailing string; for
     * example, userid 42 and timestamp 123 give editZhaopin42123 followed by that string. userid
     * and timestampk are sent with the same values used in the signed text.
     */
    @OnClick(R.id.tv_action)
    public void clickAction(View view) {
        if (!MyApplication.userSession.isLoggedIn()) {
            ActivityUtils.startActivity(this, AccountLoginActivity.class);
        } else {
            Log.d("ccc", "EditPublicActivity.isParamsValid: mRichEditText = " + mRichEditText.getHtml());
            if (!isParamsValid()) return;
            String token = MyApplication.userSession.getLoginToken();
            String userid = MyApplication.userSession.getUserId();
            long time = TimeUtils.getTimestamp();
            String sing = "editZhaopin"+userid + time + "SIGN_SALT_PLACEHOLDER";
            RequestParams params  = HttpClient.newPostRequest(ApiConstants.jobEditPath);
            params.put("title", recruitTitle.getText().toString().trim() )
                    .put("token",token)
                    .put("userid",userid)
                    .put("timestampk",time)
                    .put("sign", SignUtils.sign(sing))
                    .put("aid",aid)
                    .put("dopost","save")
                    .put("zhaopincontact",recruitMaile.getText().toString().trim())
                    .put("compensation",salary.getText().toString().trim())
                    .put("location", companyadress.getText().toString().trim())
                    .put("yearjob",ev_agelimit.getText().toString().trim())
                    .put("education",inputeducation.getText().toString().trim())
                    .put("personnumber",recruitingnumbers.getText().toString().trim())
                    .put("shareurl","")
                    .put("shareimage","")
                    .put("city",workcity.getText().toString().trim())
                    .put("area",workrange.getText().toString().trim())
                    .put("companynature",companytype.getText().toString().trim())
                    .put("companypersonnumber", companynumber.getText().toString().trim())
                    .put("field",ev_companyrange.getText().toString().trim())
                    .put("hardware",deveices.getText().toString().trim())
                    .put("companyname",companyname.getText().toString().trim())
                    .put("msgcontent",mRichEditText.getHtml())
                    .put("joblogo",logoUrl);
            // Only a code equal to the string "1" counts as saved: a toast says the post awaits
            // review and the screen closes. Any other code, a failure or an error keeps the form
            // open with a toast, after the base callback has run.
            HttpClient.execute(params, new ResponseCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean, Response response) {
                    if ("1".equals(baseBean.getCode())) {
                        ToastUtils.showShort("保存成功，请耐心等待审核");
                        finish();
                    }else {
                        ToastUtils.showShort("保存失败");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                    ToastUtils.showShort("保存失败");
                }

                @Override
                public void onError(Call<ResponseBody> call, String errorMsg) {
                    super.onError(call, errorMsg);
                    ToastUtils.showShort(errorMsg);
                }
            });
        }
    }

    /**
     * Checks fields in form order and stops at the first problem, showing one toast for it;
     * returns true only when every check passes.
     */
    private boolean isParamsValid() {
        if (TextUtils.isEmpty(recruitTitle.getText())) {
            ToastUtils.showShort("请填写招聘标题");
            return false;
        } else if (TextUtils.isEmpty(companyname.getText())) {
            ToastUtils.showShort("请填写公司名称");
            return false;
        } else if (TextUtils.isEmpty(companytype.getText())) {
            ToastUtils.showShort("请填写公司性质");
            return false;
        } else if (TextUtils.isEmpty(companynumber.getText())) {
            ToastUtils.showShort("请填写公司人数");
            return false;
        } else if (TextUtils.isEmpty(ev_companyrange.getText())) {
            ToastUtils.showShort("请填写公司领域");
            return false;
        } else if (TextUtils.isEmpty(workcity.getText())) {
            ToastUtils.showShort("请填写工作城市");
            return false;
        } else if (TextUtils.isEmpty(workrange.getText())) {
            ToastUtils.showShort("请填写工作区域");
            return false;
        } else if (TextUtils.isEmpty(deveices.getText())) {
            ToastUtils.showShort("请填写设施条件");
            return false;
        } else if (deveices.getText().toString().trim().contains("｜")?deveices.getText().toString().trim().replaceAll("｜","|").split("\\|").length>4:deveices.getText().toString().trim().split("\\|").length>4) {
            ToastUtils.showShort("设施条件最多填写4个");
            return false;
        } else if (TextUtils.isEmpty(companyadress.getText())) {
            ToastUtils.showShort("请填写公司地址");
            return false;
        } else if (TextUtils.isEmpty(recruitMaile.getText())) {
            ToastUtils.showShort("请填写邮箱地址");
            return false;
        } else if (!RegexUtils.isEmail(recruitMaile.getText().toString())) {
            ToastUtils.showShort("邮箱地址格式不正确");
            return false;
        } else if (TextUtils.isEmpty(salary.getText())) {
            ToastUtils.showShort("请填写期望薪资");
            return false;
        } else if (TextUtils.isEmpty(ev_agelimit.getText())) {
            ToastUtils.showShort("请填写工作年限");
            return false;
        } else if (TextUtils.isEmpty(inputeducation.getText())) {
            ToastUtils.showShort("请选择要求学历");
            return false;
        }else if (TextUtils.isEmpty(recruitingnumbers.getText())) {
            ToastUtils.showShort("请填写招聘人数");
            return false;
        } else if (TextUtils.isEmpty(mRichEditText.getHtml())) {
            ToastUtils.showShort("请填写招聘信息");
            return false;
        }
        return true;
    }

    /**
     * Returns without a request for a null or recycled bitmap. Otherwise it encodes the bitmap
     * with BitmapUtil.toBase64 and posts it with dopost=upload. The signed text here includes the
     * token, for example sdimg_ajax.php?userid=42&token=abc&time=123 followed by the fixed
     * trailing string. The new logoUrl only reaches the server on the next clickAction.
     */
    private void uploadLogo(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        String token = MyApplication.userSession.getLoginToken();
        String userid = MyApplication.userSession.getUserId();
        long time = TimeUtils.getTimestamp();
        String sing = "sdimg_ajax.php?" +"userid="+userid+"&token="+token+"&time="+ time + "SIGN_SALT_PLACEHOLDER";
        RequestParams params  = HttpClient.newPostRequest(ApiConstants.imageUploadPath);
        String base64Img = BitmapUtil.toBase64(bitmap, 10);
        params.put("token", token)
                .put("userid", userid)
                .put("timestampk", time)
                .put("dopost", "upload")
                .put("sign", SignUtils.sign(sing))
                .put("imgBase64", base64Img);
        HttpClient.execute(params, new ResponseCallback<UploadJobLogoBean>() {
            @Override
            public void onSuccess(UploadJobLogoBean uploadLogoBean, Response response) {
                // The code is compared as the integer 1 here, while clickAction compares its code
                // to the string "1". Any other result leaves logoUrl unchanged.
                if (uploadLogoBean != null && 1 == uploadLogoBean.getCode()) {
                    ToastUtils.showShort("上传成功");
                    logoUrl = uploadLogoBean.getMsg().getSrc();
                } else {
                    ToastUtils.showShort("上传失败");
                }
            }
        });
    }

    /**
     * Loads the post by GET, signed over "lookZhaopin" + userId + timestamp + the fixed trailing
     * string, with the timestamp sent as a String. On success the response's msg goes straight to
     * fillForm. On error or failure only the base callback runs, and the form stays empty.
     */
    private void getData() {
        Log.d("ccc", "EditPublicActivity.getData: ");
        RequestParams params  = HttpClient.newGetRequest(ApiConstants.jobLookPath);
        String token = MyApplication.userSession.getLoginToken();
        String userId = MyApplication.userSession.getUserId();
        long time = TimeUtils.getTimestamp();
        String signStr = "lookZhaopin" +userId + time + "SIGN_SALT_PLACEHOLDER";
        params.put("token",token)
                .put("userid",userId)
                .put("timestampk",String.valueOf(time))
                .put("sign", SignUtils.sign(signStr))
                .put("aid",aid);
        HttpClient.execute(params,new ResponseCallback<PublicDetailBean>(){

            @Override
            public void onSuccess(PublicDetailBean publicDetailBean, Response response) {
                Log.d("ccc", "EditPublicActivity.onResponse: " + publicDetailBean.toString());
                fillForm(publicDetailBean.getMsg());
            }

            @Override
            public void onError(Call<ResponseBody> call, String errorMsg) {
                super.onError(call, errorMsg);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("编辑");
    }

    @Override
    public void showBackArrow() {
        // Returns early, leaving the arrow untouched, when either toolbar view from the base class
        // is absent.
        if (mArrow == null || mToolbar == null) return;
        mArrow.setVisibility(View.VISIBLE);
        mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
    }

    /**
     * Only the first grant result is checked, because each request asks for a single permission. A
     * denial shows a toast and launches nothing; codes other than 23 and 43 go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 23:// 相机
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtil.cropAvatar(true).start(EditPublicActivity.this, 23, pickerCallback);
                } else {
                    ToastUtils.showShort("相机权限禁用了。请务必开启相机权限");
                }
                break;
            case 43:// 存储
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//开启
                    PhotoUtil.begin()
                            .setNeedCropWhenOne(true)
                            .setCropMuskOvalWhenOne(true)
                            .setMaxSelectCount(1)
                            .setNeedCompress()
                            .build()
                            .start(EditPublicActivity.this, 33, pickerCallback);
                } else {
                    ToastUtils.showShort("存取权限禁用了。请务必开启相");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK return before reaching both PhotoUtil and the superclass.
        if (resultCode != RESULT_OK) return;
        try {
            // PhotoUtil delivers the result to pickerCallback. Any exception it throws is
            // swallowed, and in that case the callback may simply not run.
            PhotoUtil.onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception ignore){

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key also goes through the confirmation dialog.
        showExitDialog();
    }
    /**
     * The positive slot is labelled "取消" (cancel) and only dismisses the dialog; the negative slot
     * is labelled "确定" (confirm) and dismisses and finishes, dropping unsaved edits.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("已填写或修改的内容将不会保存。确定要退出吗？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .create().show();
    }
}
