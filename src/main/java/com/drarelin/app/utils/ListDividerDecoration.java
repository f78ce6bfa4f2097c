/*
 * Adds a 10 dp bottom gap to each row except the last, judged by adapter position.
 */
package com.drarelin.app.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of 10 dp under every row but the last.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items last is 4, so rows 0 to 3 get the gap; with no adapter last is 0.
        int last = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount() - 1;
        int gap = Math.round(10 * view.getResources().getDisplayMetrics().density);
        outRect.set(0, 0, 0, position < last ? gap : 0);
    }
}
