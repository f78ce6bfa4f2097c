/*
 * Adapts one conversation's messages to a list view. The constructor and refresh() copy all of the
 * conversation's messages into a local list and notify the view. getView then fills a new or
 * recycled row from that copy, setting its time, its text and its side. The copy only changes when
 * refresh() runs, so messages that arrive or are sent after the last refresh are not shown until
 * it is called again.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelin.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * The messages of one conversation, oldest first: the user's own on the right, the other's on
 * the left, each with its time.
 */
public class ChatListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Conversation conversation;
    private final List<Message> messages = new ArrayList<>();
    /**
     * SimpleDateFormat is not thread-safe; here it is used only in getView, which the list calls
     * on the UI thread. The pattern leaves out the year and the seconds.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    public ChatListAdapter(Context context, Conversation conversation) {
        this.inflater = LayoutInflater.from(context);
        this.conversation = conversation;
        // Fills the list at once, so the adapter has rows before the owner calls refresh().
        refresh();
    }

    /** Takes the conversation's messages again. */
    public void refresh() {
        // Clearing before adding means a message already shown is never listed twice after a
        // refresh.
        messages.clear();
        messages.addAll(conversation.getAllMessage());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a refresh that brings in new messages the same id
        // can point to a different message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous message's text, background and gravity; each of
        // these is set again below, so nothing carries over.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_chat_message, parent, false);
        Message message = messages.get(position);
        TextView timeView = view.findViewById(R.id.tv_chat_time);
        TextView contentView = view.findViewById(R.id.tv_chat_content);
        timeView.setText(timeFormat.format(new Date(message.getCreateTime())));
        // A text message shows its own text. Every other content type is cast to PromptContent and
        // shows its prompt text.
        if (message.getContentType() == ContentType.text) {
            contentView.setText(((TextContent) message.getContent()).getText());
        } else {
            contentView.setText(((PromptContent) message.getContent()).getPromptText());
        }
        // A message in the send direction was written by the current user and sits on the right.
        // For the gravity cast below, the row layout's root must be a LinearLayout.
        boolean mine = message.getDirect() == MessageDirect.send;
        contentView.setBackgroundResource(mine ? R.drawable.bubble_mine : R.drawable.bubble_theirs);
        ((LinearLayout) view).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        return view;
    }
}
