package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.KzBean;

import recycler.BaseListAdapter;
import base.BaseViewHolder;

/**
 * List adapter for KzBean rows shown with KzViewHolder.
 */
public class KzAdapter extends BaseListAdapter<KzBean> {
    public KzAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new KzViewHolder(parent);
    }
}
