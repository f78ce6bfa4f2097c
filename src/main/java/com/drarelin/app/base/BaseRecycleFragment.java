package com.drarelin.app.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A fragment whose layout holds one paged list (base_fragment_recycler_view). The subclass makes
 * its adapter in loadData, before its initData runs; pulling down calls onRefresh and reaching the
 * end calls onLoadMore.
 */
public abstract class BaseRecycleFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    protected EasyRecyclerView recyclerView;
    protected RecyclerArrayAdapter adapter;
    protected boolean isRefreshing = false;
    protected boolean isLoadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before the list gets it below. super.onCreateView must bind
        // recyclerView, which is used right after.
        loadData();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshListener(this);
        // Shows the progress view until the adapter gets its data.
        recyclerView.setAdapterWithProgress(adapter);
        return view;
    }

    /**
     * Makes the adapter and sets its listeners.
     */
    protected abstract void loadData();

    @Override
    public void onRefresh() {
        // A refresh cancels the load-more state. A subclass that overrides this must clear
        // isRefreshing itself.
        isRefreshing = true;
        isLoadingMore = false;
    }

    @Override
    public void onLoadMore() {
    }
}
