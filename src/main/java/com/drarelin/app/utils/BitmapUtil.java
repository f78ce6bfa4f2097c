package com.drarelin.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bitmaps: fetched from a URL off the main thread (the handler gets a message whose obj is the
 * bitmap, or null when it can't be had), cropped, scaled and turned into base64 JPEG for uploads.
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";
    private static final int MAX_SIDE = 1080;
    private static final OkHttpClient client = new OkHttpClient();

    public static void loadBitmap(final Handler handler, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            InputStream in = response.body().byteStream();
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    } finally {
                        // Closing the response frees the connection even when the body is not
                        // read.
                        response.close();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "no image from " + url, e);
                }
                // Sent on failure too, with obj null, so the handler always gets an answer; what
                // is 0.
                handler.sendMessage(handler.obtainMessage(0, bitmap));
            }
        }).start();
    }

    /**
     * The top part of the bitmap, height pixels high (all of it when it is not that high).
     */
    public static Bitmap cropToHeight(Bitmap bitmap, int height) {
        // Checked first because createBitmap throws on a null source or a zero height.
        if (bitmap == null || height <= 0) {
            return null;
        }
        // Example: 800x2000 with height 1200 gives 800x1200.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.min(height, bitmap.getHeight()));
    }

    /**
     * Scales the bitmap down so that its longer side is at most 1080 pixels.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_SIDE) {
            // The same object comes back, so recycling the input also recycles the result.
            return bitmap;
        }
        // Example: 4000x3000 gives scale 0.27 and 1080x810.
        float scale = (float) MAX_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    public static String toBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP yields one line without breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
