package com.drarelin.app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ActivityStack;

/**
 * Base of every screen: keeps the screen on the ActivityStack while it lives and offers the
 * loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Pushed on create and removed in onDestroy, so the stack holds only screens not yet
        // destroyed.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * A small dialog with a spinner and a message; messageRes 0 shows "加载中...". The caller shows it.
     */
    public Dialog createLoadingDialog(int messageRes, boolean cancelable) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels; a density of 2.0 gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(this));
        TextView message = new TextView(this);
        message.setPadding(padding, 0, 0, 0);
        message.setText(messageRes == 0 ? "加载中..." : getString(messageRes));
        layout.addView(message);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // Touching outside never closes it. The back key closes it only when cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
