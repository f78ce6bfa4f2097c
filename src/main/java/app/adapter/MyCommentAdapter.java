/*
 * Lists the user's comments through EasyRecyclerView and gives each new CommentViewHolder the
 * current delete listener.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.CommentBean;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MyCommentAdapter extends RecyclerArrayAdapter<CommentBean> {

    /**
     * Passed to each holder when it is created, so setListener must be called before rows are
     * built for holders to receive it.
     */
    private OnCommentClickListener listener;

    public MyCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(parent, listener);
    }

    public void setListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickListener {
        void onDeleteClick(CommentBean item);
    }
}
