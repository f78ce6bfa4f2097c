package com.drarelin.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens screens. With a request code the screen is opened for a result (the caller must be an
 * Activity).
 */
public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, new Intent(context, cls));
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // makes Android throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, cls), requestCode);
        } else {
            // The request code is dropped here, so no result comes back.
            startActivity(context, cls);
        }
    }
}
