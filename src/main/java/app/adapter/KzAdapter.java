/*
 * Feeds KzBean items to an EasyRecyclerView list and creates a KzViewHolder for every row,
 * ignoring the view type.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.KzBean;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class KzAdapter extends RecyclerArrayAdapter<KzBean> {
    public KzAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new KzViewHolder(parent);
    }
}
