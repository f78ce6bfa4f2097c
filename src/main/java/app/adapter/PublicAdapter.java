/*
 * Lists PublicBean entries through EasyRecyclerView, building a PublicItemHolder per row and
 * passing it the click and long-click callbacks.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.PublicBean;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class PublicAdapter extends RecyclerArrayAdapter<PublicBean.MsgBean> {
    /**
     * Both listeners are handed over when a holder is created, so set them before rows are built.
     * Holders made earlier keep the values they received.
     */
    private OnPublicClickListener clickListener;
    private OnPublicLongClickListener longClickListener;

    public PublicAdapter(Context context) {
        super(context);
    }

    public void setClickListener(OnPublicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnPublicLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new PublicItemHolder(parent, clickListener, longClickListener);
    }

    public interface OnPublicClickListener {
        void onDeleteClick(PublicBean.MsgBean item);
    }


    public interface OnPublicLongClickListener {
        void onLongClick(PublicBean.MsgBean item);
    }
}
