/*
 * Places child views in rows from the left and starts a new row when the next child would pass the
 * inner width. setItemList rebuilds the children from the adapter. onMeasure runs the row packing
 * to size the group, and onLayout repeats the same packing to place each child, so the two loops
 * must stay in step.
 */
package com.drarelin.app.views.flowtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.adapter.TagFlowAdapter;

/**
 * Tags laid out in rows, left to right, wrapping when a row is full. Its tag views come from a
 * TagFlowAdapter.
 */
public class FlowTagView extends ViewGroup {
    private final TagFlowAdapter adapter;
    private final int spacing;

    public FlowTagView(Context context) {
        this(context, null);
    }

    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new TagFlowAdapter(context);
        // This is the gap both between tags and between rows: 6dp in pixels, for example 12 px at
        // density 2.
        spacing = Math.round(6 * getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces all children: the adapter takes the new list, then one view per item is created in
     * list order, with no view passed for reuse.
     */
    public void setItemList(List<String> items) {
        adapter.setItems(items);
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the width is bounded and the row already holds a child, so a tag
            // wider than the row sits alone on its row. Example with a 100 px inner width and 6 px
            // spacing: widths 40, 40 and 30 move x to 46, then 92; 92 + 30 > 100, so the third tag
            // starts row two.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            width = Math.max(width, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the same wrap test as in onMeasure, but it checks against the width actually
            // laid out and has no unbounded case.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
