package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.ResumeList;

import recycler.BaseListAdapter;
import base.BaseViewHolder;

/**
 * List adapter for resumes; every row uses DeliveryResumeViewHolder.
 */
public class DeliveryResumeAdapter extends BaseListAdapter<ResumeList.MsgBean> {

    public DeliveryResumeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new DeliveryResumeViewHolder(parent);
    }
}
