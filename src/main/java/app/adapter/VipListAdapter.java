/*
 * Shows VIP plan entries in a RecyclerArrayAdapter with two row layouts. getViewType parses each
 * bean's bakcolor into the view type, and createViewHolder maps type 1 to one layout and every
 * other type to the second. Both layouts are bound by VipItemHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.drarelin.app.R;
import com.drarelin.app.bean.VipListBean;

import java.util.List;

public class VipListAdapter extends RecyclerArrayAdapter<VipListBean.MsgBean> {

    public VipListAdapter(Context context) {
        super(context);
    }

    public VipListAdapter(Context context, VipListBean.MsgBean[] items) {
        super(context, items);
    }

    public VipListAdapter(Context context, List<VipListBean.MsgBean> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Only 1 selects the first layout, so "2", "0" or any other number gives
        // item_vip_list_view2.
        if(viewType == 1){
            return new VipItemHolder(parent,R.layout.item_vip_list_view);
        }else {
            return new VipItemHolder(parent,R.layout.item_vip_list_view2);
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getViewType(int position) {
        VipListBean.MsgBean bean = getItem(position);
        // bakcolor must hold a decimal integer string, for example "1"; anything else makes
        // parseInt throw NumberFormatException while the list lays out.
        return Integer.parseInt(bean.getBakcolor());
    }
}
