/*
 * Binds a KzBean into an item_kz row: a thumbnail through ImageLoader, the title, the view count
 * and the category.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.bean.KzBean;
import com.drarelin.app.utils.ImageLoader;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class KzViewHolder extends BaseViewHolder<KzBean> {
    protected ImageView imageView;
    protected TextView titleView;
    protected TextView viewsView;
    protected TextView catView;

    public KzViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_kz);
        this.imageView = findView(R.id.item_image);
        this.titleView = findView(R.id.item_title);
        this.viewsView = findView(R.id.item_views);
        this.catView = findView(R.id.item_cat);
    }

    @Override
    public void bindData(KzBean item) {
        super.bindData(item);
        // A null image or category shows none, so a recycled row drops the previous item's.
        if(item.getLitpic()!= null){
            ImageLoader.load(getContext(), item.getLitpic(), imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder_image);
        }

        titleView.setText(item.getTitle());
        // The count is followed directly by a fixed suffix, so a count of 12 shows as 12 and the
        // suffix with no space between them.
        viewsView.setText(item.getViews()+"浏览");
        if(item.getCat()!=null){
            catView.setText(item.getCat());

        } else {
            catView.setText("");
        }
    }
}
