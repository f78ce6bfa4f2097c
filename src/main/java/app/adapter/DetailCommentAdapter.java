/*
 * Backs a RecyclerView of comments that grows page by page: appendComments adds a batch to the end
 * of the held list and redraws everything, and each row shows user name, avatar, formatted message
 * and send time. The list starts unset, so getItemCount reports zero until the first append.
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
import com.drarelin.app.bean.ZpDetailCommentBean;
import com.drarelin.app.utils.ContentFormatter;
import com.drarelin.app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表适配器
 *
 */
public class DetailCommentAdapter
        extends RecyclerView.Adapter<DetailCommentAdapter.DetailCommentViewHolder>{

    private List<ZpDetailCommentBean.MsgEntity> comments;

    /**
     * Creates the backing list on first use, then appends in order; entries already shown are
     * kept, so calling twice with the same batch shows it twice.
     */
    public void appendComments(List<ZpDetailCommentBean.MsgEntity> list) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public DetailCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against the parent with attachToRoot false lets the layout's own size
        // parameters apply while RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.zp_comment_item, parent, false);
        return new DetailCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailCommentViewHolder holder, int position) {
        // Unlike ZpCommentAdapter, rows read getUname and getFace and pass the message through
        // ContentFormatter before display.
        final ZpDetailCommentBean.MsgEntity msg = comments.get(position);
        holder.userView.setText(msg.getUname());
        ImageLoader.load(holder.headView.getContext(), msg.getFace(), holder.headView);
        holder.commentView.setText(ContentFormatter.format(msg.getMsg()));
        holder.timeView.setText(msg.getSenddate());
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Inflates the same zp_comment_item layout as ZpCommentAdapter, so both share its view ids.
     */
    public class DetailCommentViewHolder extends RecyclerView.ViewHolder {

        private TextView userView;
        private ImageView headView;
        private TextView commentView;
        private TextView timeView;

        public DetailCommentViewHolder(View itemView) {
            super(itemView);
            userView = itemView.findViewById(R.id.zp_comment_item_user);
            headView = itemView.findViewById(R.id.zp_comment_item_head);
            commentView = itemView.findViewById(R.id.zp_comment_item_comment);
            timeView = itemView.findViewById(R.id.zp_comment_item_time);
        }
    }
}
