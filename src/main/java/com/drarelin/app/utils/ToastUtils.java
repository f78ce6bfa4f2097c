/*
 * Shows short toasts through the application context, from a message string or from a string
 * resource that is looked up first.
 */
package com.drarelin.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageRes) {
        show(context, context.getString(messageRes));
    }
}
