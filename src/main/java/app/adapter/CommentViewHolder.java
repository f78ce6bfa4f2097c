/*
 * Binds one comment record into a row of the my_comment_item layout: author name, avatar loaded
 * through Glide, formatted message, source title, a label for the source type and the send date.
 * MyCommentAdapter builds each holder with its delete listener. A click on the delete view hands
 * the bound CommentBean back to that listener.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.bean.CommentBean;
import com.drarelin.app.utils.ContentFormatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentViewHolder extends BaseViewHolder<CommentBean> {

    TextView nameView;
    CircleImageView avatarView;
    TextView commentView;
    TextView timeView;
    TextView fromView;
    TextView fromTypeView;
    TextView deleteView;
    /**
     * Captured once in the constructor, so a listener set on the adapter after this holder exists
     * never reaches it.
     */
    private MyCommentAdapter.OnCommentClickListener listener;

    /**
     * Leaves every view field null; the two-argument constructor is the one that looks the views
     * up.
     */
    public CommentViewHolder(View itemView) {
        super(itemView);
    }

    public CommentViewHolder(ViewGroup parent, MyCommentAdapter.OnCommentClickListener listener) {
        super(parent, R.layout.my_comment_item);
        this.nameView = findView(R.id.my_comment_item_user);
        this.avatarView = findView(R.id.my_comment_item_head);
        this.commentView = findView(R.id.my_comment_item_comment);
        this.timeView = findView(R.id.my_comment_item_time);
        this.fromView = findView(R.id.my_comment_item_from);
        this.fromTypeView = findView(R.id.my_comment_item_from_type);
        this.deleteView = findView(R.id.my_comment_item_delete);

        // Stays hidden until bindData runs, which shows it again for every bound item.
        deleteView.setVisibility(View.GONE);
        this.listener = listener;
    }

    @Override
    public void bindData(final CommentBean item) {
        super.bindData(item);
        nameView.setText(item.getNameit());
        deleteView.setVisibility(View.VISIBLE);
        Glide.with(avatarView.getContext())
                .load(item.getUface())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.my_default)
                        .error(R.drawable.my_default)
                        .dontAnimate()// 禁止动画效果
                        .diskCacheStrategy(DiskCacheStrategy.DATA))//缓存原始尺寸的图片资源
                .into(avatarView);
        commentView.setText(ContentFormatter.format(item.getMsg()));
        fromView.setText(item.getTitle());
        // Types "1" and "2" pick one of two fixed labels. Any other value, null included, sets
        // empty text, so a recycled row loses the previous label.
        if ("1".equals(item.getFbtype())) {
            fromTypeView.setText("课程/招聘");
        } else if ("2".equals(item.getFbtype())) {
            fromTypeView.setText("资讯");
        } else {
            fromTypeView.setText("");
        }
        timeView.setText(item.getSenddate());
        // A new click listener replaces the old one on each bind, so a click always reports the
        // item currently shown.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(item);
                }
            }
        });

    }
}
