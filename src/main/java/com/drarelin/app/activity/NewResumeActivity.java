/*
 * Lets the user create a new resume, or edit one passed in the launching Intent under "resume", by
 * filling in personal fields, picking and uploading an avatar, attaching a resume file, and then
 * previewing or saving it. initViews wires the listeners and pickers, and fillFromResume copies an
 * existing resume into the form. Saving runs validateInput and then posts every field in a signed
 * request to either the add or the edit endpoint. faceUrl, paperPdfPath and paperPdfName hold the
 * avatar and attachment across the upload callbacks, the attachment event handler, the rename
 * result and the save or preview requests. resumeModified is set by text edits, uploads and
 * renames, and it decides whether leaving the screen asks for confirmation.
 */
package com.drarelin.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiConstants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.BaseBean;
import com.drarelin.app.bean.ResumeList;
import com.drarelin.app.bean.UploadFileBean;
import com.drarelin.app.bean.UploadJobLogoBean;
import com.drarelin.app.utils.ActivityUtils;
import com.drarelin.app.utils.BitmapUtil;
import com.drarelin.app.utils.PhotoPickerUtil;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.views.XWEditText;
import com.drarelin.app.views.CustomPopup;
import com.blankj.utilcode.util.RegexUtils;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import http.HttpClient;
import http.RequestParams;
import callback.ResponseCallback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;

import app.event.AppEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.qqtheme.framework.listener.OnItemPickListener;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

/**
 * Builds on BaseFragmentActivity, which supplies mArrow and mToolbar and calls the hooks
 * overridden here: configureToolbar, showBackArrow, getLayoutResId and initViews.
 */
public class NewResumeActivity extends BaseFragmentActivity {

    /**
     * onActivityResult matches this code to tell the RenameFileActivity result apart from results
     * that PhotoUtil handles.
     */
    private final int renameRequestCode = 456;

    @BindView(R.id.tv_action)
    TextView action;
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.cb_male)
    CheckBox cbMale;
    @BindView(R.id.cb_female)
    CheckBox cbFemale;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.et_hometown)
    EditText etHometown;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.et_college)
    EditText etCollege;
    @BindView(R.id.et_major)
    EditText etMajor;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_brief)
    XWEditText etBrief;
    @BindView(R.id.tv_upload_resume)
    TextView tvUploadResume;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_resume_title)
    EditText etResumeTitle;

    @BindView(R.id.tv_upload_time)
    TextView tvUploadTime;
    @BindView(R.id.v_no_resume_file)
    LinearLayout vNoResumeFile;
    @BindView(R.id.iv_operate)
    ImageView ivOperate;
    @BindView(R.id.tv_resume_file_name)
    TextView tvResumeFileName;
    @BindView(R.id.iv_resume_type)
    ImageView ivResumeType;
    @BindView(R.id.v_resume_file)
    RelativeLayout vResumeFile;

    /**
     * Both popups are rebuilt on every tap and kept in fields so that their touch handlers,
     * buttons and the photo callback can dismiss them.
     */
    private CustomPopup pickImagePopup;
    private CustomPopup fileOperatePopup;

    /**
     * Serves the gallery flow (request code 33) and the camera flow (request code 23), whether
     * they start straight from the popup or after a permission grant in
     * onRequestPermissionsResult.
     */
    PhotoCallback photoCallback;
    // 出生年月日选择器
    private DatePicker birthdayPicker;
    // 学历选择器
    private OptionPicker<String> educationPicker;

    // 是否为编辑简历？否：新增简历
    private ResumeList.MsgBean editingResume;

    /**
     * Avatar path as stored in the resume or returned by uploadAvatar. Empty means no avatar, and
     * it is sent as-is on save and preview.
     */
    private String faceUrl = "";
    /**
     * Server path of the attached file. It is set together with paperPdfName by fillFromResume and
     * handleMessage, and both are cleared together when the attachment is deleted.
     */
    private String paperPdfPath = "";
    /**
     * Display name of the attachment, including its suffix. refreshFileView shows the file row
     * only when this is non-empty, and a rename replaces only the part before the last dot.
     */
    private String paperPdfName = "";

    /**
     * 用户是否修改过简历内容，如果为true，那么用户退出该界面时应该提示保存。为false则不用。
     */
    private boolean resumeModified;

    @Override
    public void configureToolbar() {
        // The edit title shows only if this runs after fillFromResume has set editingResume during
        // initViews. Otherwise the new-resume title stays.
        setToolbarTitle("新增简历");
        if (editingResume != null) {
            setToolbarTitle("编辑简历");
        }
    }

    @Override
    public void showBackArrow() {
        // The toolbar views come from the base class and may not exist yet, so the method does
        // nothing until both are present.
        if (mArrow == null || mToolbar == null) {
            return;
        }
        mArrow.setVisibility(View.VISIBLE);
        // Replaces the arrow's click handling so that unsaved changes lead to the same
        // confirmation dialog as the back key.
        mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resumeModified) {
                    showExitConfirm();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_resume;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        Log.d("ccc", "initViewsAndEvents: sex = " + getSex());

        // Registration is what lets handleMessage receive the attachment-upload event that arrives
        // after SelectResumeFileTypeActivity is used.
        EventBus.getDefault().register(this);

        showBackArrow();

        action.setVisibility(View.VISIBLE);
        action.setText("预览");

        // The wrapped callback receives the cropped or compressed image path. Only single-image
        // success, with request code 23 or 33, updates the avatar.
        photoCallback = PhotoPickerUtil.wrapCallback(new PhotoCallback() {

            @Override
            public void onSuccessSingle(String rawPath, String path, int requestCode) {
                if (pickImagePopup != null) {
                    pickImagePopup.dismiss();
                }

                // 23 is the camera flow and 33 is the gallery flow. Both go through the same
                // decode-and-upload steps.
                if (requestCode == 23 || requestCode == 33) {

                    try {

                        Uri contentUri = Uri.fromFile(new File(path));
                        // The bitmap is decoded at full size from the picked file and then sent to
                        // uploadAvatar. If the file cannot be opened, the avatar and faceUrl stay
                        // as they were.
                        // The picture is read, then its stream closed.
                        Bitmap bitmap;
                        try (InputStream in = getContentResolver().openInputStream(contentUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        civAvatar.setImageBitmap(bitmap);

                        uploadAvatar(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFail(String string, Throwable e, int requestCode) {

            }

            @Override
            public void onCancel(int requestCode) {
                if (pickImagePopup != null) {
                    pickImagePopup.dismiss();
                }
            }

            @Override
            public void onSuccessMulti(List<String> listPath, List<String> listRawPath, int requestCode) {

            }


        });

        // The two boxes mirror each other. Checking female sets male to false, whose listener then
        // sets female to true, which it already is, so the chain stops. Unchecking female checks
        // male. After a tap, exactly one box is checked.
        cbFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbMale.setChecked(!isChecked);
            }
        });

        cbMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbFemale.setChecked(!isChecked);
            }
        });

        // Runs before the text watcher is attached, so filling the form from an existing resume
        // does not count as a change to confirm.
        fillFromResume();

        // Typing in a field after the form is filled is a change to confirm on leaving.
        TextWatcher modifiedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                resumeModified = true;
            }
        };
        // Only these text fields are watched. Choosing a birthday, an education level or a sex
        // does not set resumeModified.
        for (TextView field : new TextView[]{etResumeTitle, etName, etHometown, etCollege, etMajor, etPhone, etEmail, etBrief}) {
            field.addTextChangedListener(modifiedWatcher);
        }

        // Birthdays are limited to 1920-01-01 through 2020-01-01, with the wheel starting at
        // 1990-01-01 and not looping past the range ends.
        birthdayPicker = new DatePicker(this);
        birthdayPicker.setTitleText("请选择");

        birthdayPicker.setCycleDisable(true);
        birthdayPicker.setTopPadding(15);
        birthdayPicker.setRangeStart(1920, 1, 1);
        birthdayPicker.setRangeEnd(2020, 1, 1);
        birthdayPicker.setSelectedItem(1990, 1, 1);
        birthdayPicker.setResetWhileWheel(true);
        birthdayPicker.setTextColor(Color.BLACK);

        birthdayPicker.setOnDatePickListener(new DatePicker.OnDatePickListener() {

            @Override
            public void onDatePicked(String year, String month, String day) {
                // Joins the picker's year, month and day strings with hyphens. This text is what
                // validateInput checks and what is sent as birthday.
                tvBirthday.setText(year + "-" + month + "-" + day);
            }
        });

        // Fixed list of education levels. The chosen string itself is shown and sent, not its
        // index.
        final String[] eduStrings = {"中专", "大专", "本科", "研究生", "博士及以上"};
        educationPicker = new OptionPicker<>(this, eduStrings);
        educationPicker.setCanLoop(true);
        educationPicker.setTitleText("请选择");

        educationPicker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tvEducation.setText(item);
            }
        });

        educationPicker.setItemWidth(200);

    }

    /**
     * 用已有的简历信息填写该页面对应的内容
     */
    private void fillFromResume() {
        // The same "resume" key is used by clickAction for the preview Intent. A missing extra
        // yields null, which marks this screen as a new resume.
        editingResume = (ResumeList.MsgBean) getIntent().getSerializableExtra("resume");

        if (editingResume != null) { // 编辑简历
            if (!TextUtils.isEmpty(editingResume.getTitle())) {
                etResumeTitle.setText(editingResume.getTitle());
                // Moves the cursor to the end of the restored text. The same pattern repeats for
                // the other editable fields.
                etResumeTitle.setSelection(editingResume.getTitle().length());
            }
            if (!TextUtils.isEmpty(editingResume.getName())) {
                etName.setText(editingResume.getName());
                etName.setSelection(editingResume.getName().length());
            }
            if (!TextUtils.isEmpty(editingResume.getBirthday())) {
                tvBirthday.setText(editingResume.getBirthday());
            }
            if (!TextUtils.isEmpty(editingResume.getBirthplace())) {
                etHometown.setText(editingResume.getBirthplace());
                etHometown.setSelection(editingResume.getBirthplace().length());
            }
            if (!TextUtils.isEmpty(editingResume.getEducation())) {
                tvEducation.setText(editingResume.getEducation());
            }
            if (!TextUtils.isEmpty(editingResume.getProfess())) {
                etMajor.setText(editingResume.getProfess());
                etMajor.setSelection(editingResume.getProfess().length());
            }
            if (!TextUtils.isEmpty(editingResume.getSchool())) {
                etCollege.setText(editingResume.getSchool());
            }
            if (!TextUtils.isEmpty(editingResume.getPhone())) {
                etPhone.setText(editingResume.getPhone());
                etPhone.setSelection(editingResume.getPhone().length());
            }
            if (!TextUtils.isEmpty(editingResume.getEmail())) {
                etEmail.setText(editingResume.getEmail());
                etEmail.setSelection(editingResume.getEmail().length());
            }
            if (!TextUtils.isEmpty(editingResume.getPersoncontent())) {
                etBrief.setText(editingResume.getPersoncontent());
                etBrief.setSelection(editingResume.getPersoncontent().length());
            }
            if (!TextUtils.isEmpty(editingResume.getFaceurl())) { // 显示头像
                faceUrl = editingResume.getFaceurl();
                Glide.with(this).load(ApiConstants.miniProgramBaseUrl + editingResume.getFaceurl()) // 上传头像成功后，faceurl属性只有相对路径，需要先拼接
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_gray_avatar)
                                .error(R.drawable.default_gray_avatar)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(civAvatar);
            }
            // The attachment is restored only when both path and name are present, so the file row
            // never shows a blank name.
            if (!TextUtils.isEmpty(editingResume.getPaperpdf()) && !TextUtils.isEmpty(editingResume.getPaperpdfname())) {
                paperPdfPath = editingResume.getPaperpdf();
                paperPdfName = editingResume.getPaperpdfname();
                refreshFileView();
            }
        }
    }

    /**
     * 预览简历
     */
    @OnClick(R.id.tv_action)
    public void clickAction(View view) {

        // Builds a new bean from the form as it stands, without validation or an aid. The preview
        // therefore reflects unsaved input.
        ResumeList.MsgBean msgBean = new ResumeList.MsgBean();

        if (!TextUtils.isEmpty(etResumeTitle.getText().toString())) {
            msgBean.setTitle(etResumeTitle.getText().toString());
        }
        if (!TextUtils.isEmpty(etName.getText().toString())) {
            msgBean.setName(etName.getText().toString());
        }
        if (!TextUtils.isEmpty(tvBirthday.getText().toString())) {
            msgBean.setBirthday(tvBirthday.getText().toString());
        }
        if (!TextUtils.isEmpty(etHometown.getText().toString())) {
            msgBean.setBirthplace(etHometown.getText().toString());
        }
        if (!TextUtils.isEmpty(tvEducation.getText().toString())) {
            msgBean.setEducation(tvEducation.getText().toString());
        }
        if (!TextUtils.isEmpty(etCollege.getText().toString())) {
            msgBean.setSchool(etCollege.getText().toString());
        }
        if (!TextUtils.isEmpty(etMajor.getText().toString())) {
            msgBean.setProfess(etMajor.getText().toString());
        }
        if (!TextUtils.isEmpty(etPhone.getText().toString())) {
            msgBean.setPhone(etPhone.getText().toString());
        }
        if (!TextUtils.isEmpty(etEmail.getText().toString())) {
            msgBean.setEmail(etEmail.getText().toString());
        }
        if (!TextUtils.isEmpty(etBrief.getText().toString())) {
            msgBean.setPersoncontent(etBrief.getText().toString());
        }
        // Avatar and attachment come from the fields set by uploads or by fillFromResume, not from
        // any view.
        if (!TextUtils.isEmpty(faceUrl)) {
            msgBean.setFaceurl(faceUrl);
        }
        if (!TextUtils.isEmpty(paperPdfPath)) {
            msgBean.setPaperpdf(paperPdfPath);
        }
        if (!TextUtils.isEmpty(paperPdfName)) {
            msgBean.setPaperpdfname(paperPdfName);
        }
        // Sex is always set, because getSex returns one of its two values even when neither box is
        // checked.
        msgBean.setSex(getSex());

        Intent intent = new Intent();
        intent.putExtra("resume", msgBean);
        intent.setClass(NewResumeActivity.this, ResumePreviewActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.iv_operate, R.id.tv_birthday, R.id.tv_education, R.id.tv_save, R.id.tv_upload_resume})
    public void onViewClicked(View view) {
        // Save chooses between the add and edit requests based on whether a resume was passed in.
        // The upload entry opens SelectResumeFileTypeActivity, whose outcome returns through
        // handleMessage rather than as an activity result.
        switch (view.getId()) {
            case R.id.iv_operate:
                showFileOperateMenu();
                break;
            case R.id.tv_birthday:
                birthdayPicker.show();
                break;
            case R.id.tv_education:
                educationPicker.show();
                break;
            case R.id.tv_save:
                if (editingResume != null) { // 编辑简历
                    saveEditedResume();
                } else { // 新增简历
                    addResume();
                }
                break;
            case R.id.tv_upload_resume:
                ActivityUtils.startActivity(NewResumeActivity.this, SelectResumeFileTypeActivity.class);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("ccc", "NewResumeActivity.onActivityResult: resultCode = " + resultCode);

        // Any result other than RESULT_OK returns here, before PhotoUtil or the superclass sees
        // it. A cancelled rename therefore leaves paperPdfName unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        try {
            // PhotoUtil gets every OK result first, and any exception it throws is dropped so the
            // rename check below still runs.
            PhotoUtil.onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
        }

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == renameRequestCode) { // 重命名附件
            String nameWithoutSuffix = data.getStringExtra("file_name"); // 不带后缀名
            Log.d("ccc", "NewResumeActivity.onActivityResult: fileName = " + paperPdfName);
            Log.d("ccc", "NewResumeActivity.onActivityResult: " + paperPdfName.contains("."));
            // For example, "cv.final.pdf" gives 8. The base name "cv.final" is compared with the
            // returned name, and the suffix ".pdf" is kept. A returned "resume" becomes
            // "resume.pdf".
            int lastDotIndex = paperPdfName.lastIndexOf("."); // 最后一个点的索引
            Log.d("ccc", "NewResumeActivity.onActivityResult: lastDotIndex = " + lastDotIndex);
            String suffix = ""; // 例如 ".pdf"
            if (lastDotIndex == -1) { // 没有后缀名
                // A name with no dot has no suffix. An unchanged name returns early, so
                // resumeModified is not set.
                if (nameWithoutSuffix.equals(paperPdfName)) {
                    return;
                }
            } else {
                if (nameWithoutSuffix.equals(paperPdfName.substring(0, lastDotIndex))) {
                    return;
                }
                suffix = paperPdfName.substring(lastDotIndex, paperPdfName.length());
            }

            Log.d("ccc", "NewResumeActivity.onActivityResult: suffix = " + suffix);

            // Only the local name changes. paperPdfPath stays the same, and the new name reaches
            // the server only when the resume is saved.
            paperPdfName = nameWithoutSuffix + suffix;
            resumeModified = true;
            tvResumeFileName.setText(paperPdfName);
        }

    }

    /**
     * 显示头像选择菜单，包括拍照、从相册选择照片。
     * 1. 拍照选项：先请求相机权限；获取权限后，调用f_2进行拍照
     * 2. 从相册中选择照片：先请求存储写入权限
     * 3. 取消
     */
    @OnClick(R.id.civ_avatar)
    public void clickImage(View view) {
        // Full-screen popup anchored at the bottom. pop_content_ly holds the options, and the rest
        // of pop_root_ly acts as a backdrop.
        pickImagePopup = new CustomPopup.Builder()
                .setContext(this)
                .setContentView(R.layout.view_pick_image)
                .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setHeight(LinearLayout.LayoutParams.MATCH_PARENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build()
                .showAtLocation(R.layout.activity_new_resume, Gravity.BOTTOM, 0, 0);

        final LinearLayout rootLayout = (LinearLayout) pickImagePopup.findViewById(R.id.pop_root_ly);
        // On finger lift, a touch point outside the content view's left, top, right and bottom
        // bounds dismisses the popup. For example, with content bounds 0..1080 by 1400..1920, a
        // tap at y = 300 closes it.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = rootLayout.findViewById(R.id.pop_content_ly);
                int left = view.getLeft();
                int right = view.getRight();
                int top = view.getTop();
                int bottom = view.getBottom();

                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom || x < left || x > right) {
                        pickImagePopup.dismiss();
                    }
                }
                // Returning true consumes every touch on the backdrop. Taps on the option buttons
                // are still handled by their own click listeners.
                return true;
            }
        });
        TextView tvPic = (TextView) pickImagePopup.findViewById(R.id.pop_pic);
        tvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 on, runtime permission is requested with code 43, and the gallery is
                // opened in onRequestPermissionsResult. Older versions open it straight away.
                if (Build.VERSION.SDK_INT >= 23) {
                    ActivityCompat.requestPermissions(NewResumeActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 43);
                } else {

                    // Single image, oval crop mask and compression. Request code 33 routes the
                    // result to the avatar branch of photoCallback.
                    PhotoUtil.begin()
                            .setNeedCropWhenOne(true)
                            .setCropMuskOvalWhenOne(true)
                            .setMaxSelectCount(1)
                            .setNeedCompress()
                            .build()
                            .start(NewResumeActivity.this, 33, photoCallback);
                }
            }
        });

        TextView tvCamera = (TextView) pickImagePopup.findViewById(R.id.pop_camera);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= 23) {
                    // Camera permission uses code 23, which onRequestPermissionsResult turns into
                    // a camera crop started with the same code 23.
                    ActivityCompat.requestPermissions(NewResumeActivity.this,
                            new String[]{Manifest.permission.CAMERA,}, 23);
                } else {
                    PhotoUtil.cropAvatar(true)
                            .start(NewResumeActivity.this,
                                    23, photoCallback);
                }

            }
        });

        TextView tvCancel = (TextView) pickImagePopup.findViewById(R.id.pop_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImagePopup.dismiss();
            }
        });


    }

    /**
     * 上传头像
     */
    private void uploadAvatar(Bitmap bitmap) {

        // A failed decode yields null, so no request is sent. The avatar view has already been
        // given that bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        String token = MyApplication.userSession.getLoginToken();
        String userID = MyApplication.userSession.getUserId();
        long timestamp = TimeUtils.getTimestamp();
        // The sign input joins the upload path, userid, token and timestamp, followed by a fixed
        // literal. SignUtils.sign turns this into the sign value, and the same token, userid and
        // timestamp are also sent as separate parameters.
        String sign = "sdimg_ajax.php?userid=" + userID
                + "&token=" + token + "&time=" + timestamp + "SIGN_SALT";

        final RequestParams params = HttpClient.newPostRequest(ApiConstants.imageUploadPath)
                .put("token", token)
                .put("userid", userID)
                .put("timestampk", timestamp)
                .put("dopost", "upload")
                .put("sign", SignUtils.sign(sign));

        // The bitmap is encoded as Base64 with a quality argument of 100 and sent inline in the
        // request body.
        String imgBase64 = BitmapUtil.toBase64(bitmap, 100);
        params.put("imgBase64", imgBase64);

        HttpClient.execute(params, new ResponseCallback<UploadJobLogoBean>() {
            @Override
            public void onSuccess(UploadJobLogoBean data, Response apiResponse) {
                // This response uses an int code, unlike the string "1" checked for BaseBean.
                // faceUrl and resumeModified change only on success.
                if (data != null && 1 == data.getCode()) {
                    ToastUtils.show(NewResumeActivity.this, "上传成功");
                    faceUrl = data.getMsg().getSrc();
                    resumeModified = true;
                } else {
                    ToastUtils.show(NewResumeActivity.this, "上传失败");
                }


            }
        });

    }

    /**
     * 新增简历
     */
    private void addResume() {

        // Nothing is sent unless every check passes. validateInput has already shown the message
        // or opened the login screen.
        if (!validateInput()) {
            return;
        }

        String token = MyApplication.userSession.getLoginToken();
        String userID = MyApplication.userSession.getUserId();
        long timestamp = TimeUtils.getTimestamp();
        // The sign input starts with "addPaper". saveEditedResume and deleteAttachment use
        // "editPaper" in the same format.
        String sign = "addPaper" + userID + "&token=" + token + "&timestampk=" + timestamp + "SIGN_SALT";

        // Name, email and brief are sent as typed, while the other text fields are trimmed. Empty
        // faceUrl, paperPdfPath and paperPdfName are sent as empty values.
        final RequestParams params = HttpClient.newPostRequest(ApiConstants.addPaperPath)
                .put("title", etResumeTitle.getText().toString().trim())
                .put("token", token)
                .put("userid", userID)
                .put("timestampk", timestamp)
                .put("dopost", "save")
                .put("name", etName.getText().toString())
                .put("sex", getSex())
                .put("birthday", tvBirthday.getText().toString().trim()) // birthday
                .put("sign", SignUtils.sign(sign))
                .put("birthplace", etHometown.getText().toString().trim())
                .put("education", tvEducation.getText().toString().trim())
                .put("school", etCollege.getText().toString().trim())
                .put("profess", etMajor.getText().toString().trim())
                .put("phone", etPhone.getText().toString().trim())
                .put("email", etEmail.getText().toString())
                .put("personcontent", etBrief.getText().toString())
                .put("faceurl", faceUrl)
                .put("paperpdf", paperPdfPath)
                .put("paperpdfname", paperPdfName); // 附件名

        HttpClient.execute(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Response apiResponse) {
                // BaseBean's code is compared as the string "1". Success closes the screen, and
                // failure keeps the form open for another try.
                if ("1".equals(data.getCode())) {
                    ToastUtils.show(NewResumeActivity.this, "新建简历成功，请耐心等待审核");
                    finish();
                } else {
                    ToastUtils.show(NewResumeActivity.this, "新建简历失败");
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                super.onFailure(call, e);
                ToastUtils.show(NewResumeActivity.this, "新建简历失败");
            }

            @Override
            public void onError(Call<ResponseBody> call, String error) {
                super.onError(call, error);
                // Shows the error text passed to onError instead of a fixed message.
                ToastUtils.show(NewResumeActivity.this, error);
            }

        });

    }

    /**
     * 保存编辑的简历
     */
    private void saveEditedResume() {

        if (!validateInput()) {
            return;
        }

        String token = MyApplication.userSession.getLoginToken();
        String userID = MyApplication.userSession.getUserId();
        long timestamp = TimeUtils.getTimestamp();
        String sign = "editPaper" + userID + "&token=" + token + "&timestampk=" + timestamp + "SIGN_SALT";

        // Same fields as addResume, plus aid from editingResume so the edit endpoint knows which
        // resume to update.
        final RequestParams params = HttpClient.newPostRequest(ApiConstants.editPaperPath)
                .put("title", etResumeTitle.getText().toString().trim())
                .put("token", token)
                .put("userid", userID)
                .put("timestampk", timestamp)
                .put("dopost", "save")
                .put("aid", editingResume.getAid())
                .put("name", etName.getText().toString())
                .put("sex", getSex())
                .put("birthday", tvBirthday.getText().toString().trim()) // birthday
                .put("sign", SignUtils.sign(sign))
                .put("birthplace", etHometown.getText().toString().trim())
                .put("education", tvEducation.getText().toString().trim())
                .put("school", etCollege.getText().toString().trim())
                .put("profess", etMajor.getText().toString().trim())
                .put("phone", etPhone.getText().toString().trim())
                .put("email", etEmail.getText().toString())
                .put("personcontent", etBrief.getText().toString())
                .put("faceurl", faceUrl)
                .put("paperpdf", paperPdfPath) // 附件路径
                .put("paperpdfname", paperPdfName); // 附件名

        HttpClient.execute(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Response apiResponse) {
                if ("1".equals(data.getCode())) {
                    ToastUtils.show(NewResumeActivity.this, "编辑简历成功，请耐心等待审核");
                    // Closing here means the back-key confirmation never appears after a
                    // successful save.
                    finish();
                } else {
                    ToastUtils.show(NewResumeActivity.this, "编辑简历失败");
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                super.onFailure(call, e);
                ToastUtils.show(NewResumeActivity.this, "编辑简历失败");
            }

            @Override
            public void onError(Call<ResponseBody> call, String error) {
                super.onError(call, error);
                ToastUtils.show(NewResumeActivity.this, error);
            }

        });

    }

    /**
     * 验证用户输入的数据
     *
     * @return true：验证通过。 false验证失败。
     */
    private boolean validateInput() {

        // Checks run in form order, and the first failure shows its message and stops, so only one
        // problem is reported at a time. Not being logged in opens the login screen instead of a
        // message.
        if (!MyApplication.userSession.isLoggedIn()) {
            ActivityUtils.startActivity(NewResumeActivity.this, AccountLoginActivity.class);
            return false;
        }

        if (etResumeTitle == null || TextUtils.isEmpty(etResumeTitle.getText().toString())) {
            ToastUtils.show(NewResumeActivity.this, "请输入简历名称");
            return false;
        }

        if (etName == null || TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtils.show(NewResumeActivity.this, "请输入姓名");
            return false;
        }

        if (tvBirthday == null || TextUtils.isEmpty(tvBirthday.getText().toString())) {
            ToastUtils.show(NewResumeActivity.this, "请选择出生年月");
            return false;
        }

        if (etHometown == null || TextUtils.isEmpty(etHometown.getText().toString())) {
            ToastUtils.show(NewResumeActivity.this, "请输入籍贯");
            return false;
        }

        if (tvEducation == null || TextUtils.isEmpty(tvEducation.getText().toString())) {
            ToastUtils.show(NewResumeActivity.this, "请选择学历");
            return false;
        }

        if (etCollege == null || TextUtils.isEmpty(etCollege.getText().toString())) {
            ToastUtils.show(NewResumeActivity.this, "请输入在读院校");
            return false;
        }

        if (etMajor == null || TextUtils.isEmpty(etMajor.getText().toString())) {
            ToastUtils.show(NewResumeActivity.this, "请输入专业");
            return false;
        }

        // Phone and email are first checked for emptiness and then against the blankj RegexUtils
        // mobile and email patterns, so each has its own message.
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.show(NewResumeActivity.this, "请输入手机号码");
            return false;
        }
        if (!RegexUtils.isMobileExact(etPhone.getText())) {
            ToastUtils.show(NewResumeActivity.this, "输入的手机号码格式不正确");
            return false;
        }

        if (TextUtils.isEmpty(etEmail.getText())) {
            ToastUtils.show(NewResumeActivity.this, "请输入常用邮箱");
            return false;
        }
        if (!RegexUtils.isEmail(etEmail.getText())) {
            ToastUtils.show(NewResumeActivity.this, "输入的邮箱格式不正确");
            return false;
        }

        if (etBrief == null || TextUtils.isEmpty(etBrief.getText().toString())) {
            ToastUtils.show(NewResumeActivity.this, "请输入个人简介");
            return false;
        }

        return true;
    }

    /**
     * 删除附件
     */
    private void deleteAttachment() {

        // For a new resume there is nothing on the server to update, so the attachment is cleared
        // only locally.
        if (editingResume == null) { // 新增简历
            paperPdfName = "";
            paperPdfPath = "";
            tvResumeFileName.setText(paperPdfName);
            refreshFileView();
            return;
        }

        // For an existing resume, only login, title and brief are checked before the edit request,
        // not the full validateInput.
        if (!MyApplication.userSession.isLoggedIn()) {
            ActivityUtils.startActivity(NewResumeActivity.this, AccountLoginActivity.class);
            return;
        }

        if (etResumeTitle == null || TextUtils.isEmpty(etResumeTitle.getText().toString())) {
            ToastUtils.show(NewResumeActivity.this, "请输入简历名称");
            return;
        }

        if (etBrief == null || TextUtils.isEmpty(etBrief.getText().toString())) {
            ToastUtils.show(NewResumeActivity.this, "请输入个人简介");
            return;
        }

        String token = MyApplication.userSession.getLoginToken();
        String userID = MyApplication.userSession.getUserId();
        long timestamp = TimeUtils.getTimestamp();
        String sign = "editPaper" + userID + "&token=" + token + "&timestampk=" + timestamp + "SIGN_SALT";

        // Sends the current form contents with empty attachment fields. Any other unsaved edits in
        // the form are saved to the server along with the deletion.
        final RequestParams params = HttpClient.newPostRequest(ApiConstants.editPaperPath)
                .put("title", etResumeTitle.getText().toString().trim())
                .put("token", token)
                .put("userid", userID)
                .put("timestampk", timestamp)
                .put("dopost", "save")
                .put("aid", editingResume.getAid())
                .put("sex", getSex())
                .put("name", etName.getText().toString())
                .put("birthday", tvBirthday.getText().toString().trim()) // birthday
                .put("sign", SignUtils.sign(sign))
                .put("birthplace", etHometown.getText().toString().trim())
                .put("education", tvEducation.getText().toString().trim())
                .put("school", etCollege.getText().toString().trim())
                .put("profess", etMajor.getText().toString().trim())
                .put("phone", etPhone.getText().toString().trim())
                .put("email", etEmail.getText().toString())
                .put("personcontent", etBrief.getText().toString())
                .put("faceurl", faceUrl)
                .put("paperpdf", "") // 附件路径
                .put("paperpdfname", ""); // 附件名

        HttpClient.execute(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Response apiResponse) {
                // On success only the local attachment state and the file row are cleared. The
                // screen stays open and resumeModified is not changed.
                if ("1".equals(data.getCode())) {
                    paperPdfPath = "";
                    paperPdfName = "";
                    refreshFileView();
                } else {
                    ToastUtils.show(NewResumeActivity.this, "删除附件失败");
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                super.onFailure(call, e);
                ToastUtils.show(NewResumeActivity.this, "删除附件失败");
            }

            @Override
            public void onError(Call<ResponseBody> call, String error) {
                super.onError(call, error);
                ToastUtils.show(NewResumeActivity.this, error);
            }

        });
    }

    private void showFileOperateMenu() {
        // Same full-screen popup and backdrop-dismiss pattern as clickImage, built from the
        // file-operation layout.
        fileOperatePopup = new CustomPopup.Builder()
                .setContext(this)
                .setContentView(R.layout.view_resume_file_operate)
                .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setHeight(LinearLayout.LayoutParams.MATCH_PARENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build()
                .showAtLocation(R.layout.activity_new_resume, Gravity.BOTTOM, 0, 0);

        final LinearLayout rootLayout = (LinearLayout) fileOperatePopup.findViewById(R.id.pop_root_ly);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = rootLayout.findViewById(R.id.pop_content_ly);
                int left = view.getLeft();
                int right = view.getRight();
                int top = view.getTop();
                int bottom = view.getBottom();

                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom || x < left || x > right) {
                        fileOperatePopup.dismiss();
                    }
                }
                return true;
            }
        });

        TextView tvRename = (TextView) fileOperatePopup.findViewById(R.id.tv_rename);
        tvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileOperatePopup.dismiss();
                // RenameFileActivity receives the server path and returns "file_name" without a
                // suffix, which onActivityResult merges back into paperPdfName.
                startActivityForResult(new Intent(NewResumeActivity.this, RenameFileActivity.class).putExtra("file_path", paperPdfPath), renameRequestCode);
            }
        });

        TextView tvDelete = (TextView) fileOperatePopup.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileOperatePopup.dismiss();

                // The button labelled 确定 is registered as the negative button and runs
                // deleteAttachment. 取消, registered as positive, only closes the dialog.
                new android.app.AlertDialog
                        .Builder(NewResumeActivity.this)
                        .setTitle("提示")
                        .setMessage("你确定要删除附件吗？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteAttachment();
                            }
                        })
                        .create()
                        .show();

            }
        });

        TextView tvCancel = (TextView) fileOperatePopup.findViewById(R.id.pop_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileOperatePopup.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 23 is the camera permission and 43 is the storage permission, both requested from
        // clickImage. Other codes go to the superclass.
        switch (requestCode) {
            case 23:
                // An interrupted request has no results. A value of 0 is
                // PackageManager.PERMISSION_GRANTED.
                if (grantResults.length > 0 && grantResults[0] == 0)
                    PhotoUtil.cropAvatar(true)
                            .start(NewResumeActivity.this,
                                    23, photoCallback);
                else {
                    ToastUtils.show(NewResumeActivity.this, "相机权限禁用了。请务必开启相机权限");
                }
                break;
            case 43:
                // A grant opens the same single-image gallery flow as on older versions, using
                // request code 33 so photoCallback updates the avatar.
                if (grantResults.length > 0 && grantResults[0] == 0) {


                    PhotoUtil.begin()
                            .setNeedCropWhenOne(true)
                            .setCropMuskOvalWhenOne(true)
                            .setMaxSelectCount(1)
                            .setNeedCompress()
                            .build()
                            .start(NewResumeActivity.this, 33, photoCallback);
                } else {
                    ToastUtils.show(NewResumeActivity.this, "存取权限禁用了。请务必开启相");
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }


    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(AppEvent message) {

        switch (message.getType()) {
            case UPLOAD_FILE_SUCCESS:
                // The data field of an UPLOAD_FILE_SUCCESS event is an UploadFileBean. Its msg
                // becomes the server path and its fileName the display name.
                UploadFileBean uploadFileBean = (UploadFileBean) message.getData();
                if (uploadFileBean != null) {
                    paperPdfPath = uploadFileBean.getMsg();
                    paperPdfName = uploadFileBean.getFileName();
                    refreshFileView();
                }
                // Set even when the event carries no bean, so the exit confirmation still appears.
                resumeModified = true;
                break;
            default:
        }
    }

    /**
     * 根据是否有附件，刷新附件的显示
     */
    private void refreshFileView() {

        // For example, "cv.docx" shows the file row with the word icon, and "cv.pdf" with the pdf
        // icon. Any other ending keeps the icon that was already set. An empty name hides the row
        // and shows the empty-state view.
        if (!TextUtils.isEmpty(paperPdfName)) {
            vNoResumeFile.setVisibility(View.GONE);
            vResumeFile.setVisibility(View.VISIBLE);
            tvResumeFileName.setText(paperPdfName);

            // The suffixes are matched without a dot, so a name ending in "doc" with no extension
            // also gets the word icon.
            if (paperPdfName.endsWith("doc") || paperPdfName.endsWith("docx")) { // 根据后缀名，显示不同的图标
                ivResumeType.setImageResource(R.drawable.word);
            } else if (paperPdfName.endsWith("pdf")) {
                ivResumeType.setImageResource(R.drawable.pdf);
            }
        } else {
            vNoResumeFile.setVisibility(View.VISIBLE);
            vResumeFile.setVisibility(View.GONE);
        }
    }

    /**
     * 获取性别
     *
     * @return “男” 或 “女”
     */
    private String getSex() {
        Log.d("ccc", "getSex: sex = " + cbMale.isChecked());
        // Reads only the male box. If neither box is checked, the result is 女.
        return cbMale.isChecked() ? "男" : "女";
    }

    @Override
    public void onBackPressed() {
        // Unchanged forms close normally. Changed ones ask first, just like the toolbar arrow.
        if (resumeModified) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitConfirm() {
        // The button labelled 确定 (registered as negative) closes the screen and discards the
        // input. 取消 (registered as positive) keeps the user on the form.
        new android.app.AlertDialog
                .Builder(NewResumeActivity.this)
                .setTitle("提示")
                .setMessage("已填写或修改的内容将不会保存。确定要退出吗？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create()
                .show();
    }

}
