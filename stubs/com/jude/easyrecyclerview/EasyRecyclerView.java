package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Stand-in for EasyRecyclerView (com.jude:easyrecyclerview), which no registry serves: a RecyclerView
 * inside a SwipeRefreshLayout, with a progress view shown until the adapter's first data. A change
 * of the adapter's data ends the refresh.
 */
public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar progressView;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showRecycler();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showRecycler();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showRecycler();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(observer);
        showRecycler();
    }

    public void setAdapter(RecyclerArrayAdapter adapter) {
        setAdapter(adapter.getRecyclerAdapter());
    }

    /**
     * Shows the progress view until the adapter's data first changes.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            progressView.setVisibility(VISIBLE);
            refreshLayout.setVisibility(GONE);
        }
    }

    public void setAdapterWithProgress(RecyclerArrayAdapter adapter) {
        setAdapterWithProgress(adapter.getRecyclerAdapter());
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /**
     * Always shows the list, even when the adapter has no rows: this stub has no empty or error
     * view, unlike the real EasyRecyclerView, which can show one of those in the list's place.
     */
    private void showRecycler() {
        progressView.setVisibility(GONE);
        refreshLayout.setVisibility(VISIBLE);
        refreshLayout.setRefreshing(false);
    }
}
