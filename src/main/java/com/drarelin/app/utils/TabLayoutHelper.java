/*
 * Shrinks each tab of a TabLayout to the width of its label and spaces the tabs with a 10dp margin
 * on both sides. The work is posted to the layout's message queue, so it runs later on the UI
 * thread rather than during the call. Each tab's label view is read from its private mTextView
 * field by reflection.
 */
package com.drarelin.app.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 类描述：调整TabLayout Tab宽度
 */
public class TabLayoutHelper {
    public static void fitTabWidths(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                Field mTextView = null;
                TextView mTabTextView;
                try {
                    // The first child is cast to the LinearLayout that holds one view per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int margin =  DensityUtils.dpToPx(tabLayout.getContext(),10);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View child = mTabStrip.getChildAt(i);
                        // getDeclaredField searches only the tab view's own runtime class. A
                        // NoSuchFieldException is caught below and ends the loop, so the remaining
                        // tabs are left unchanged.
                        mTextView = child.getClass().getDeclaredField("mTextView");
                        mTextView.setAccessible(true);
                        mTabTextView = (TextView) mTextView.get(child);
                        // Padding is zeroed so the tab's width equals the label's width.
                        child.setPadding(0, 0, 0, 0);
                        int width = mTabTextView.getWidth();
                        // A width of 0 means the label has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, so the measured width is the text's natural
                        // width.
                        if (width == 0) {
                            mTabTextView.measure(0, 0);
                            width = mTabTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
