/*
 * Binds one published-job item to its row. The constructor inflates the row and looks up its views
 * once, and bindData fills those views and attaches the delete and long-press handlers for the
 * item now shown. Because rows are reused, bindData runs again for each new item. Either listener
 * may be null, and then its gesture does nothing.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.bean.PublicBean;
import com.drarelin.app.utils.ImageLoader;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Row of a published job: logo, title, pay and time; its delete key goes to the click listener,
 * a long press to the long-click listener (sharing).
 */
public class PublicItemHolder extends BaseViewHolder<PublicBean.MsgBean> {
    private final ImageView logoView;
    private final TextView titleView;
    private final TextView payView;
    private final TextView timeView;
    private final View deleteView;
    private final PublicAdapter.OnPublicClickListener clickListener;
    private final PublicAdapter.OnPublicLongClickListener longClickListener;

    public PublicItemHolder(ViewGroup parent, PublicAdapter.OnPublicClickListener clickListener,
                            PublicAdapter.OnPublicLongClickListener longClickListener) {
        super(parent, R.layout.item_public);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        logoView = findView(R.id.iv_public_logo);
        titleView = findView(R.id.tv_public_title);
        payView = findView(R.id.tv_public_pay);
        timeView = findView(R.id.tv_public_time);
        deleteView = findView(R.id.tv_public_delete);
    }

    @Override
    public void bindData(final PublicBean.MsgBean item) {
        super.bindData(item);
        titleView.setText(item.getTitle());
        payView.setText(item.getCompensation());
        timeView.setText(item.getTime());
        // With no logo the image view is not touched, so it keeps whatever image it already held.
        if (item.getJoblogo() != null) {
            ImageLoader.load(getContext(), item.getJoblogo(), logoView);
        }
        // The handlers are replaced on every bind, so each one closes over the item currently
        // bound rather than the one the row first showed.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDeleteClick(item);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(item);
                }
                // Returns true, consuming the long press, only when a listener exists. With no
                // listener it returns false and the press goes on to the view's default handling.
                return longClickListener != null;
            }
        });
    }
}
