package com.drarelin.app.utils.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the emoticon keyboard library's page adapter: the page's emoticons, item heights
 * for subclasses to size their cells with, and the click listener. Subclasses make the views.
 */
public abstract class EmoticonsAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List<T> data = new ArrayList<>();
    protected final EmoticonPageEntity pageEntity;
    protected final EmoticonClickListener clickListener;
    protected int defaultItemHeight;
    protected int itemHeight;
    protected int itemHeightMax;
    protected int itemHeightMin;
    protected double itemHeightMaxRatio = 2;

    @SuppressWarnings("unchecked")
    public EmoticonsAdapter(Context context, EmoticonPageEntity pageEntity, EmoticonClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pageEntity = pageEntity;
        this.clickListener = clickListener;
        this.defaultItemHeight = Math.round(40 * context.getResources().getDisplayMetrics().density);
        this.itemHeight = defaultItemHeight;
        data.addAll((List<T>) pageEntity.getEmoticons());
    }

    /** Whether the cell at this position is the page's delete key (its last cell, holding null). */
    public boolean isDelBtn(int position) {
        return position == data.size() - 1 && data.get(position) == null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
