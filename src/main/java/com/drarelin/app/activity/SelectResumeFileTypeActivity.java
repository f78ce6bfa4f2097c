/*
 * Lets the user choose Word or PDF and opens the system picker limited to those MIME types. The
 * picker's result arrives in onActivityResult, which finds the display name, copies the document
 * into the cache directory and uploads its bytes Base64-encoded in a signed request, in that
 * order. A reply with code 1 is posted on EventBus as UPLOAD_FILE_SUCCESS and the screen closes;
 * any other reply or a failure only shows a toast.
 */
package com.drarelin.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.UploadFileBean;
import com.drarelin.app.utils.FileUtils;
import com.drarelin.app.utils.SignUtils;
import com.drarelin.app.utils.TimeUtils;
import com.drarelin.app.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import api.ApiConstants;
import app.event.EventType;
import app.event.AppEvent;
import callback.ResponseCallback;
import http.HttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Chooses the kind of resume file (Word or PDF), picks one with the system's file picker and
 * uploads it; NewResumeActivity hears of the upload through UPLOAD_FILE_SUCCESS.
 */
public class SelectResumeFileTypeActivity extends BaseFragmentActivity {
    /**
     * Request code that ties onActivityResult to the picker started in pick; results with any
     * other code are ignored.
     */
    private static final int REQUEST_PICK = 41;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_resume_file_type;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showBackArrow();
        findViewById(R.id.tv_type_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Word covers both the .doc type and the .docx type, so either can be picked.
                pick(new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"});
            }
        });
        findViewById(R.id.tv_type_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(new String[]{"application/pdf"});
            }
        });
    }

    @Override
    public void configureToolbar() {
        setToolbarTitle("上传附件");
    }

    private void pick(String[] types) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri all end here, with no
        // message.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String name = displayName(uri);
        // The copy lives in the app's cache directory under the display name, which is also the
        // "filename" sent with the upload.
        File copy = new File(getCacheDir(), name);
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // A null stream or a negative result from writeStream counts as unreadable, and
            // nothing is uploaded.
            if (in == null || FileUtils.writeStream(in, copy.getAbsolutePath()) < 0) {
                ToastUtils.show(this, "无法读取文件");
                return;
            }
        } catch (FileNotFoundException e) {
            ToastUtils.show(this, "无法读取文件");
            return;
        }
        upload(name, FileUtils.readBytes(copy.getAbsolutePath()));
    }

    /**
     * Asks the provider for DISPLAY_NAME and uses the first row. If the query throws or returns no
     * row, the name is taken from the last path segment after its last '/', or is "resume" when
     * the Uri has no segment.
     */
    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no name from the provider
        }
        String last = uri.getLastPathSegment();
        return last == null ? "resume" : last.substring(last.lastIndexOf('/') + 1);
    }

    private void upload(String name, byte[] content) {
        String userId = MyApplication.userSession.getUserId();
        String token = MyApplication.userSession.getLoginToken();
        long time = TimeUtils.getTimestamp();
        // The text to sign joins the script name, user id, token and time. SignUtils.sign turns it
        // into the "sign" field, and the same time is sent as "timestampk" so the two agree.
        String sign = "sdfile_ajax.php?userid=" + userId + "&token=" + token + "&time=" + time + "YOUR_SIGN_SALT";
        HttpClient.execute(HttpClient.newPostRequest(ApiConstants.fileUploadPath)
                .put("userid", userId).put("token", token).put("filename", name)
                .put("fileBase64", Base64.encodeToString(content, Base64.NO_WRAP))
                .put("timestampk", time).put("sign", SignUtils.sign(sign)), new ResponseCallback<UploadFileBean>() {
            @Override
            public void onSuccess(UploadFileBean bean, Response response) {
                // Only code 1 counts as success; the event carries the whole reply bean to its
                // listeners.
                if (bean != null && bean.getCode() == 1) {
                    EventBus.getDefault().post(new AppEvent(EventType.UPLOAD_FILE_SUCCESS, bean));
                    finish();
                } else {
                    ToastUtils.show(SelectResumeFileTypeActivity.this, "上传失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.show(SelectResumeFileTypeActivity.this, "上传失败");
            }
        });
    }
}
