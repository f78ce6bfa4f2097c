/*
 * Backs a RecyclerView of comments whose content is replaced as a whole: updateComments swaps in a
 * new batch and redraws, while setComments and getComments expose the backing list directly. Each
 * row shows user name, avatar, raw message and send time from the zp_comment_item layout.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.bean.ZpCommentBean;
import com.drarelin.app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表适配器
 *
 */
public class ZpCommentAdapter
        extends RecyclerView.Adapter<ZpCommentAdapter.CommentViewHolder>{

    private List<ZpCommentBean.MsgEntity> comments;
    private OnCommentClickListener listener;

    /**
     * Returns the live list, so changes made through it reach the adapter but are drawn only after
     * a notify.
     */
    public List<ZpCommentBean.MsgEntity> getComments() {
        return comments;
    }

    /**
     * Replaces the list reference without notifying, so the screen changes only on the next
     * refresh; null makes the count zero.
     */
    public void setComments(List<ZpCommentBean.MsgEntity> comments) {
        this.comments = comments;
    }

    /**
     * Keeps one list instance, clearing it before copying the new batch in, so a batch of 3 after
     * one of 10 leaves exactly 3 rows.
     */
    public void updateComments(List<ZpCommentBean.MsgEntity> list) {
        if (comments == null) {
            comments = new ArrayList<>();
        } else {
            comments.clear();
        }
        comments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.zp_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final ZpCommentBean.MsgEntity msg = comments.get(position);
        // Rows read getNameit and getUface and show the message as given, unlike
        // DetailCommentAdapter.
        holder.userView.setText(msg.getNameit());
        ImageLoader.load(holder.headView.getContext(), msg.getUface(), holder.headView);
        holder.commentView.setText(msg.getMsg());
        holder.timeView.setText(msg.getSenddate());
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickListener {
        void onCommentClick(ZpCommentBean.MsgEntity comment);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView userView;
        private ImageView headView;
        private TextView commentView;
        private TextView timeView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            userView = itemView.findViewById(R.id.zp_comment_item_user);
            headView = itemView.findViewById(R.id.zp_comment_item_head);
            commentView = itemView.findViewById(R.id.zp_comment_item_comment);
            timeView = itemView.findViewById(R.id.zp_comment_item_time);
        }
    }
}
