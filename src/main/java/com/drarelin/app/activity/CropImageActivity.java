/*
 * Shows the image named by a "uri" extra in a crop view and returns the cropped picture to the
 * caller. initViews loads the bitmap through the content resolver, and if reading fails it shows a
 * toast and finishes as cancelled. Finish crops the image and passes it through
 * BitmapUtil.processBitmap. It then inserts the result into the media store and returns that
 * entry's URI string as the "data" extra with RESULT_OK. Cancel returns RESULT_CANCELED with no
 * data.
 */
package com.drarelin.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.utils.BitmapUtil;
import com.drarelin.app.utils.ToastUtils;
import com.edmodo.cropper.CropImageView;

import java.io.IOException;

public class CropImageActivity extends BaseFragmentActivity {
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;

    @Override
    public void configureToolbar() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cropimage;
    }

    @OnClick({R.id.tv_finish})
    public void clickFinish(View view) {
        // The crop and the media-store insert below both run on the main thread inside this click
        // handler.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("图片裁剪");
        progressDialog.setMessage("正在裁剪中，请稍等......");
        progressDialog.setCancelable(true);
        progressDialog.show();
        Bitmap bitmap = cropImageView.getCroppedImage();
        // The image is inserted with no title or description, and the call gives back the new
        // entry's URI as a string, or null.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapUtil.processBitmap(bitmap), null, null);
        // The media store can refuse the picture, as without storage access: the screen stays.
        if (path == null) {
            progressDialog.dismiss();
            ToastUtils.show(this, "图片保存失败");
            return;
        }
        Uri uri = Uri.parse(path);
        Intent intent = new Intent();
        // The URI goes back as a String extra, so the reader must use getStringExtra("data") and
        // parse it.
        intent.putExtra("data", uri + "");
        setResult(RESULT_OK, intent);
        finish();
        // finish() only requests the close, so the dialog's window is still attached when it is
        // dismissed here.
        progressDialog.dismiss();
    }

    @OnClick({R.id.tv_cancel})
    public void clickCancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The "uri" extra must be present.
        Uri uri = Uri.parse(getIntent().getStringExtra("uri"));
        try {
            // Only IOException is caught, and it closes the screen as cancelled.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            cropImageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing to crop: the screen closes as a cancel does.
            ToastUtils.show(this, "图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
