/*
 * A dialog whose only work is to set dialog_comment_success as its content in onCreate; creating,
 * showing and dismissing it are those of the base Dialog class.
 */
package com.drarelin.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.drarelin.app.R;

/**
 * Tells that a comment was sent (layout dialog_comment_success).
 */
public class CommentSuccessDialog extends Dialog {

    public CommentSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_success);
    }
}
