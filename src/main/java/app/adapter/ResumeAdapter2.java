package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.ResumeList;

import recycler.BaseListAdapter;
import base.BaseViewHolder;

/**
 * List adapter for resumes; every row uses ResumeViewHolder2.
 */
public class ResumeAdapter2 extends BaseListAdapter<ResumeList.MsgBean> {

    public ResumeAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ResumeViewHolder2(parent);
    }
}
