package com.drarelin.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A multi-line text field inside a scrolling form: while it can scroll its own text, it keeps the
 * touch from the form.
 */
public class XWEditText extends EditText {

    public XWEditText(Context context) {
        super(context);
    }

    public XWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // Keeps the form from intercepting for the whole gesture and lets go on ACTION_UP. A
            // field that can't scroll leaves the form free to take the touch.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        return super.onTouchEvent(event);
    }
}
