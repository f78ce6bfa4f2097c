/*
 * Feeds NewsBean items to an EasyRecyclerView list, creating a NewsViewHolder for each row
 * whatever the view type.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.NewsBean;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class NewsAdapter extends RecyclerArrayAdapter<NewsBean> {
    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(parent);
    }
}
