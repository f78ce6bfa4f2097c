/*
 * Binds a VIP plan's title and monthly price, shown with the suffix 元/月, into one of two row
 * layouts. The two-argument constructor looks up the first pair of views for item_vip_list_view
 * and the second pair for any other layout, and bindData picks the pair by view type, the first
 * for type 1.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import com.drarelin.app.R;
import com.drarelin.app.bean.VipListBean;

public class VipItemHolder extends BaseViewHolder<VipListBean.MsgBean>{
	
	public VipItemHolder(ViewGroup parent) {
		super(parent);
	}
	
	public VipItemHolder(ViewGroup parent, int id) {
		super(parent, id);
		if (id == R.layout.item_vip_list_view) {
			titleView = findView(R.id.tv_vip_item_title);
			priceView = findView(R.id.tv_vip_item_price);
		} else {
			altTitleView = findView(R.id.tv_vip_item_title2);
			altPriceView = findView(R.id.tv_vip_item_price2);
		}
	}

	private TextView titleView;
	private TextView priceView;
	private TextView altTitleView;
	private TextView altPriceView;

	@Override
	public void bindData(VipListBean.MsgBean data) {
		super.bindData(data);

		if (getItemViewType() == 1) {
			titleView.setText(data.getTitle());
			priceView.setText(data.getPrice() + "元/月");
		} else {
			altTitleView.setText(data.getTitle());
			altPriceView.setText(data.getPrice() + "元/月");
		}
	}
}
