package com.drarelin.app.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the photo browser. A zoomed picture can make ViewPager's touch handling throw
 * (pointer index out of range); such a touch is dropped instead.
 */
public class ImgBrowserViewPager extends ViewPager {

    public ImgBrowserViewPager(Context context) {
        super(context);
    }

    public ImgBrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // A touch is dropped only when ViewPager throws IllegalArgumentException. Returning
            // false leaves that touch with the zoomed picture instead of the pager.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
