package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.jpush.im.android.api.model.Conversation;

import recycler.BaseListAdapter;
import base.BaseViewHolder;

/**
 * List adapter for chat conversations; every row uses ConversationViewHolder.
 */
public class ConversationAdapter extends BaseListAdapter<Conversation> {

    public ConversationAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(parent);
    }
}
