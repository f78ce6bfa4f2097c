package com.hss01248.photoouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.hss01248.glidepicker.GlideIniter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Stand-in for photoouter (the photo picker library is not served). begin() picks from the
 * gallery (ACTION_PICK), cropAvatar() takes a picture with the camera (ACTION_IMAGE_CAPTURE); the
 * activity hands each result to onActivityResult. The picture is copied into the app's cache;
 * when a crop is asked, the app's own crop screen (its activity for the CROP action, given the
 * picture as the "uri" extra and answering the cropped picture's uri as the "data" extra) crops
 * it; it is compressed to JPEG when asked, and the callback then gets the original and final paths.
 */
public class PhotoUtil {
    private static final String CROP = "com.android.camera.action.CROP";
    private static final SparseArray<Builder> pending = new SparseArray<>();
    /** The stand-in shows no picker screen of its own, so it needs no image loader. */
    public static void init(Context context, GlideIniter loader) {
    }

    public static Builder begin() {
        return new Builder(false);
    }

    /** A camera picture, cropped to a square when crop is true. */
    public static Builder cropAvatar(boolean crop) {
        Builder builder = new Builder(true);
        builder.crop = crop;
        return builder;
    }

    public static class Builder {
        private final boolean camera;
        private boolean crop;
        private boolean compress;
        private int maxCount = 1;
        private PhotoCallback callback;
        private File cameraFile;
        /** The picture sent to the crop screen, while it is open. */
        private File original;

        Builder(boolean camera) {
            this.camera = camera;
        }

        public Builder setNeedCropWhenOne(boolean crop) {
            this.crop = crop;
            return this;
        }

        /** An oval mask over the crop screen; the app's crop screen has none. */
        public Builder setCropMuskOvalWhenOne(boolean oval) {
            return this;
        }

        public Builder setMaxSelectCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setNeedCompress() {
            this.compress = true;
            return this;
        }

        public Builder build() {
            return this;
        }

        public void start(Activity activity, int requestCode, PhotoCallback callback) {
            this.callback = callback;
            pending.put(requestCode, this);
            Intent intent;
            if (camera) {
                cameraFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Builder builder = pending.get(requestCode);
        if (builder == null) {
            return;
        }
        pending.remove(requestCode);
        if (resultCode != Activity.RESULT_OK) {
            builder.callback.onCancel(requestCode);
            return;
        }
        try {
            File original = builder.original;
            File result;
            if (original != null) {
                result = copy(activity, Uri.parse(data.getStringExtra("data")));
            } else {
                original = builder.camera ? builder.cameraFile : copy(activity, data.getData());
                result = original;
                if (builder.crop) {
                    builder.original = original;
                    pending.put(requestCode, builder);
                    activity.startActivityForResult(new Intent(CROP).setPackage(activity.getPackageName())
                            .putExtra("uri", Uri.fromFile(original).toString()), requestCode);
                    return;
                }
            }
            if (builder.compress) {
                Bitmap bitmap = BitmapFactory.decodeFile(result.getAbsolutePath());
                if (bitmap == null) {
                    throw new IOException("not a picture: " + result);
                }
                result = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(result)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                }
            }
            if (builder.maxCount > 1) {
                builder.callback.onSuccessMulti(Collections.singletonList(original.getAbsolutePath()),
                        Collections.singletonList(result.getAbsolutePath()), requestCode);
            } else {
                builder.callback.onSuccessSingle(original.getAbsolutePath(), result.getAbsolutePath(), requestCode);
            }
        } catch (IOException | RuntimeException e) {
            builder.callback.onFail(e.getMessage(), e, requestCode);
        }
    }

    private static File copy(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no picture picked");
        }
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
