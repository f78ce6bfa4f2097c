/*
 * Wraps a photo picker callback so that each of its four results (single, multiple, failure and
 * cancel) is posted to the main looper. There it reaches the wrapped callback with the same
 * arguments. Delivery is always queued, so the wrapped callback runs later and in posting order,
 * even when the picker already answers on the main thread.
 */
package com.drarelin.app.utils;

import android.os.Handler;
import android.os.Looper;

import com.hss01248.photoouter.PhotoCallback;

import java.util.List;

/**
 * Hands the photo picker's results to a screen's callback on the main thread, whatever thread
 * the picker answers on.
 */
public class PhotoPickerUtil {

    public static PhotoCallback wrapCallback(final PhotoCallback callback) {
        // Bound to the main looper when the wrapper is made, so wrapCallback itself may be called
        // from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        return new PhotoCallback() {
            @Override
            public void onSuccessSingle(final String originalPath, final String path, final int requestCode) {
                // The arguments are final so that the posted Runnable can capture them.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccessSingle(originalPath, path, requestCode);
                    }
                });
            }

            @Override
            public void onSuccessMulti(final List<String> originalPaths, final List<String> paths, final int requestCode) {
                // The same list objects reach the wrapped callback, so changes made to them before
                // the post runs are seen there.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccessMulti(originalPaths, paths, requestCode);
                    }
                });
            }

            @Override
            public void onFail(final String msg, final Throwable throwable, final int requestCode) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The throwable is handed over as it came; nothing is rethrown here.
                        callback.onFail(msg, throwable, requestCode);
                    }
                });
            }

            @Override
            public void onCancel(final int requestCode) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel(requestCode);
                    }
                });
            }
        };
    }
}
