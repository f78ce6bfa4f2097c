/*
 * Supplies Conversation objects from the cn.jpush IM SDK to an EasyRecyclerView list, creating a
 * ConversationViewHolder for every row whatever the view type.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.jpush.im.android.api.model.Conversation;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ConversationAdapter extends RecyclerArrayAdapter<Conversation> {

    public ConversationAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(parent);
    }
}
