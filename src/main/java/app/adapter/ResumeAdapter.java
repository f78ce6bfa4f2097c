/*
 * Lists the user's uploaded resumes and creates each row as a ResumeViewHolder. Row clicks reach
 * the OnResumeClickListener passed to each holder when it is created.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.drarelin.app.bean.ResumeList;

public class ResumeAdapter extends RecyclerArrayAdapter<ResumeList.MsgBean> {

    public ResumeAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The listener is read only when a holder is created, so setListener must be called before
        // rows are created. Holders made earlier keep the old listener or null.
        return new ResumeViewHolder(parent,listener);
    }


    private OnResumeClickListener listener;

    public void setListener(OnResumeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the bound resume when its operate view is tapped.
     */
    public interface OnResumeClickListener {
        void onResumeClick(ResumeList.MsgBean data);
    }
}
