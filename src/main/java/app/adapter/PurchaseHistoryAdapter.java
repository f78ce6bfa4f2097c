/*
 * Binds purchase-history records in a RecyclerArrayAdapter, and every row is created as a
 * PurchaseHistoryViewHolder. The three constructors only pass the context and the optional initial
 * items to the base class.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.drarelin.app.bean.PurchaseHistoryBean;

import java.util.List;

public class PurchaseHistoryAdapter extends RecyclerArrayAdapter<PurchaseHistoryBean.MsgBean> {

    public PurchaseHistoryAdapter(Context context) {
        super(context);
    }

    public PurchaseHistoryAdapter(Context context, PurchaseHistoryBean.MsgBean[] items) {
        super(context, items);
    }

    public PurchaseHistoryAdapter(Context context, List<PurchaseHistoryBean.MsgBean> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new PurchaseHistoryViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Delegates straight to the base class, which handles binding the item.
        super.onBindViewHolder(holder, position);
    }
}
