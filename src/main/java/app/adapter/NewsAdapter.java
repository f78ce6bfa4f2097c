package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.NewsBean;

import recycler.BaseListAdapter;
import base.BaseViewHolder;

/**
 * List adapter for NewsBean rows shown with NewsViewHolder.
 */
public class NewsAdapter extends BaseListAdapter<NewsBean> {
    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(parent);
    }
}
