/*
 * Job list adapter on RecyclerArrayAdapter, which holds the ZpBean items; every view type gets a
 * JobViewHolder, whose bindData fills the row.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.drarelin.app.bean.ZpBean;

/**
 * 职位适配器
 * @see JobViewHolder
 */
public class ZpAdapter extends RecyclerArrayAdapter<ZpBean> {

	public ZpAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
		return new JobViewHolder(parent);
	}

}
