package com.drarelin.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; the names the screens use are the same call.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageRes) {
        show(context, context.getString(messageRes));
    }

    public static void showShort(Context context, String message) {
        show(context, message);
    }

    public static void showShort(String message, Context context) {
        show(context, message);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
