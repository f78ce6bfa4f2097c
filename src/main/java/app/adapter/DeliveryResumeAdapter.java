/*
 * Feeds ResumeList entries to an EasyRecyclerView list. Selection state is read from each item
 * when its row is bound; the adapter itself keeps none.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.ResumeList;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * List adapter for resumes; every row uses DeliveryResumeViewHolder.
 */
public class DeliveryResumeAdapter extends RecyclerArrayAdapter<ResumeList.MsgBean> {

    public DeliveryResumeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new DeliveryResumeViewHolder(parent);
    }
}
