/*
 * Lists the user's job applications through EasyRecyclerView, building a DeliveryViewHolder per
 * row and passing it the share and delete callbacks. Both listeners are handed over when a holder
 * is created, so they must be set before rows are first built. Holders already made keep whatever
 * value was set when they were created.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.MyDeliveryBean;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class DeliveryAdapter extends RecyclerArrayAdapter<MyDeliveryBean.MsgBean> {
    private OnDeliveryDeleteListener deleteListener;
    private OnDeliveryShareListener shareListener;

    public void setShareListener(OnDeliveryShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setDeleteListener(OnDeliveryDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public DeliveryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new DeliveryViewHolder(parent, shareListener, deleteListener);
    }

    /**
     * Both interfaces have the same shape; which one fires depends only on which view of the row
     * was tapped.
     */
    public interface OnDeliveryDeleteListener {
        void onClick(MyDeliveryBean.MsgBean item);
    }

    public interface OnDeliveryShareListener {
        void onClick(MyDeliveryBean.MsgBean item);
    }
}
