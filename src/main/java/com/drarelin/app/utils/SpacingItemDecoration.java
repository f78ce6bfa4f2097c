package com.drarelin.app.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps (8 dp) between the cells of a grid of the given number of columns; a cell that spans
 * the whole row (a header) gets none.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int columns;

    public SpacingItemDecoration(int columns) {
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the list to use a GridLayoutManager.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() == columns) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int gap = Math.round(8 * view.getResources().getDisplayMetrics().density);
        int column = params.getSpanIndex();
        // A cell's left offset plus its left neighbour's right offset is one gap, and the outer
        // edges get a full gap. With gap 8 and 2 columns, column 0 gets 8|4 and column 1 gets 4|8.
        outRect.left = gap - column * gap / columns;
        outRect.right = (column + 1) * gap / columns;
        // There is no top offset, so the first row sits flush.
        outRect.bottom = gap;
    }
}
