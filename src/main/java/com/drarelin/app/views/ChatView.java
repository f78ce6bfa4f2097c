/*
 * Wraps a chat screen's toolbar title, back arrow and message list, forwarding each call to one of
 * those child views. initViews must run once the children exist and before any other method,
 * because every other method uses the fields it fills. The title's maximum width grows in three
 * steps with screen density.
 */
package com.drarelin.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.model.Conversation;

import com.drarelin.app.R;
import com.drarelin.app.activity.ChatActivity;
import com.drarelin.app.views.listview.DropDownListView;

import app.adapter.ChatListAdapter;

public class ChatView extends RelativeLayout {
    /**
     * Only the one-argument constructor sets this field; the XML constructors leave it null.
     */
    Context context;
    private ImageView arrowView;
    private TextView titleView;
    private DropDownListView listView;
    private Conversation conversation;

    public ChatView(Context context) {
        super(context);
        this.context = context;
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initViews(final float density, final int densityDpi) {
        titleView = findViewById(R.id.tv_title_toolbar);
        arrowView = findViewById(R.id.iv_arrow);
        arrowView.setVisibility(VISIBLE);

        // Examples: at mdpi (density 1.0) the limit is 180px, at hdpi (1.5) it is 285px, and at
        // xhdpi (2.0) it is 400px.
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            titleView.setMaxWidth((int) (180f * density + 0.5f));
        } else if (densityDpi > DisplayMetrics.DENSITY_MEDIUM && densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            titleView.setMaxWidth((int) (190f * density + 0.5f));
        } else {
            titleView.setMaxWidth((int) (200f * density + 0.5f));
        }

        listView = findViewById(R.id.lv_chat);
    }

    public void setToPosition(int position) {
        // Animates to the position, while scrollToBottom jumps straight to the last item.
        listView.smoothScrollToPosition(position);
    }

    public void setChatListAdapter(ChatListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public DropDownListView getListView() {
        return listView;
    }

    public void scrollToBottom() {
        listView.clearFocus();
        // The post runs after the current main-thread work. The count read then includes items
        // added just before this call.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(listView.getAdapter().getCount() - 1);
            }
        });
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * 组件的点击事件监听
     */
    public void setListeners(ChatActivity listeners) {
        // ChatActivity must implement View.OnClickListener for this call to compile. Its handler
        // receives the arrow's clicks.
        arrowView.setOnClickListener(listeners);
    }

    public void setChatTitle(int titleResId) {
        titleView.setText(titleResId);
    }

    public void setChatTitle(String title) {
        titleView.setText(title);
    }
}
