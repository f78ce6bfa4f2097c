/*
 * Fills an item_news row from a NewsBean: featured image, title, view count, first category name
 * and the display date string.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.bean.CategoryBean;
import com.drarelin.app.bean.NewsBean;
import com.drarelin.app.utils.ImageLoader;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class NewsViewHolder extends BaseViewHolder<NewsBean> {
    protected ImageView imageView;
    protected TextView titleView;
    protected TextView viewsView;
    protected TextView categoryView;
    protected TextView dateView;

    public NewsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_news);
        this.imageView = findView(R.id.item_image);
        this.titleView = findView(R.id.item_title);
        this.viewsView = findView(R.id.item_views);
        this.categoryView = findView(R.id.item_category);
        this.dateView = findView(R.id.item_date);
    }

    @Override
    public void bindData(NewsBean item) {
        super.bindData(item);
        // The image is shown only when a featured image exists with a non-empty source. Otherwise
        // it is set to GONE, which removes its space so the text fills the row; a later bind with
        // an image makes it visible again.
        if (item.getFeatured_image() != null && !TextUtils.isEmpty(item.getFeatured_image().getSource())) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(), item.getFeatured_image().getSource(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        titleView.setText(item.getTitle());
        // The view count is followed directly by a fixed suffix; for example, 35 shows as 35 and
        // the suffix.
        viewsView.setText(item.getPost_meta_views() + "浏览");
        // The first category is shown; without one the category stays empty.
        if (item.getTerms() != null && item.getTerms().getCategory() != null && !item.getTerms().getCategory().isEmpty()) {
            CategoryBean categoryBean = item.getTerms().getCategory().get(0);
            categoryView.setText(categoryBean.getName());
        } else {
            categoryView.setText("");
        }

        // getDate_bd is shown as given; no date formatting is applied here.
        dateView.setText(item.getDate_bd());
    }
}
