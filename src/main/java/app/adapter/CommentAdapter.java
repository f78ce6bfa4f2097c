/*
 * Backs a RecyclerView of video comments, where each row shows the user name, avatar, formatted
 * message and send date. The list stays null until the first appendComments call. Each append adds
 * to the end and refreshes the whole list, and getItemCount guards the null case. Rows are bound
 * from that shared list by position through CommentViewHolder's cached views.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drarelin.app.R;
import com.drarelin.app.bean.VedioDetailCommentBean;
import com.drarelin.app.utils.ContentFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list that grows by appending.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Created lazily by appendComments and only grown afterwards. Nothing in the class removes or
     * replaces entries.
     */
    private List<VedioDetailCommentBean.MsgBean> comments;

    public void appendComments(List<VedioDetailCommentBean.MsgBean> items) {
        if (comments == null) {
            comments = new ArrayList<VedioDetailCommentBean.MsgBean>();
        }
        // Items are added after the existing ones without any duplicate check, so appending the
        // same page twice shows its comments twice. A null argument makes ArrayList.addAll throw.
        this.comments.addAll(items);
        // This is a full refresh rather than a ranged insert, so every visible row is rebound
        // after each append.
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zp_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        VedioDetailCommentBean.MsgBean commentItem = comments.get(position);
        holder.userView.setText(commentItem.getUname());
        // The avatar loads asynchronously and shows the default image both while loading and on
        // error. dontAnimate stops a fade when a recycled row swaps avatars, and DATA caching
        // keeps the fetched source data on disk.
        Glide.with(holder.headView.getContext())
                .load(commentItem.getFace())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.my_default)
                        .error(R.drawable.my_default)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(holder.headView);
        // The raw message goes through ContentFormatter before display, so the row shows its
        // formatted result rather than the raw text.
        holder.commentView.setText(ContentFormatter.format(commentItem.getMsg()));
        holder.timeView.setText(commentItem.getSenddate());
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first append, so no row is bound while the list is null.
        return comments == null ? 0 : comments.size();
    }

    /**
     * Holds the four row views looked up once when the holder is created, so binding does no
     * further findViewById calls.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView userView;
        private ImageView headView;
        private TextView commentView;
        private TextView timeView;

        public CommentViewHolder(View rootView) {
            super(rootView);
            userView = rootView.findViewById(R.id.zp_comment_item_user);
            headView = rootView.findViewById(R.id.zp_comment_item_head);
            commentView = rootView.findViewById(R.id.zp_comment_item_comment);
            timeView = rootView.findViewById(R.id.zp_comment_item_time);
        }
    }
}
