package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.PurchaseHistoryBean;

import java.util.List;

/**
 * List adapter for purchase records; every row is bound by a PurchaseHistoryViewHolder.
 */
public class PurchaseHistoryAdapter extends da.e_2<PurchaseHistoryBean.MsgBean> {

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
    public da.a_2 a(ViewGroup parent, int viewType) {
        return new PurchaseHistoryViewHolder(parent);
    }

    @Override
    public void a(da.a_2 holder, int position) {
        super.a(holder, position);
    }
}
