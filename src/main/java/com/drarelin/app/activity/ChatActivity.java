/*
 * Opens a single conversation with the "targetId" user under the "targetAppKey" app key. It reuses
 * the IM client's stored conversation or creates one, and closes with a toast when there is no IM
 * user, no target or no conversation. ChatView shows the title and the messages through
 * ChatListAdapter. XhsEmoticonsKeyBoard supplies the text field, a page of text emoticons and the
 * send button. The activity registers itself for IM events at the end of initViews and unregisters
 * in onDestroy. Incoming messages for this target refresh the list and clear its unread count.
 */
package com.drarelin.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.utils.ToastUtils;
import com.drarelin.app.utils.keyboard.EmoticonClickListener;
import com.drarelin.app.utils.keyboard.EmoticonEntity;
import com.drarelin.app.utils.keyboard.EmoticonPageEntity;
import com.drarelin.app.utils.keyboard.XhsEmoticonsKeyBoard;
import com.drarelin.app.views.ChatView;
import com.drarelin.app.views.listview.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ChatListAdapter;
import app.adapter.EmoticonTextAdapter;
import butterknife.BindView;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;

/**
 * A single chat with the user in the "targetId" extra (title "conv_title"): its messages, and a
 * text field with text emoticons to send more. Messages that arrive meanwhile are shown.
 */
public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Plain text tokens: a click inserts the token into the message text, and it is sent as part
     * of that text.
     */
    private static final String[] TEXT_EMOTICONS = {"[微笑]", "[大笑]", "[害羞]", "[流泪]", "[点赞]", "[握手]", "[再见]"};

    @BindView(R.id.lv_chat)
    DropDownListView lvChat;
    @BindView(R.id.ek_bar)
    XhsEmoticonsKeyBoard ekBar;
    @BindView(R.id.chat_view)
    ChatView mChatView;

    private Conversation conversation;
    private ChatListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String targetId = getIntent().getStringExtra("targetId");
        String appKey = getIntent().getStringExtra("targetAppKey");
        // A null getMyInfo means no IM user is logged in, so no conversation can be opened.
        if (JMessageClient.getMyInfo() == null || TextUtils.isEmpty(targetId)) {
            ToastUtils.show(this, "无法开始会话，请重新登录");
            finish();
            return;
        }
        conversation = JMessageClient.getSingleConversation(targetId, appKey);
        if (conversation == null) {
            // Creates the conversation when none is stored yet; a null result means it could not
            // be made, and the screen closes.
            conversation = Conversation.createSingleConversation(targetId, appKey);
        }
        if (conversation == null) {
            ToastUtils.show(this, "对方不存在");
            finish();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mChatView.initViews(metrics.density, metrics.densityDpi);
        String title = getIntent().getStringExtra("conv_title");
        // The title from the intent wins, and the conversation's own title is the fallback.
        mChatView.setChatTitle(TextUtils.isEmpty(title) ? conversation.getTitle() : title);
        mChatView.setConversation(conversation);
        mChatView.setListeners(this);
        adapter = new ChatListAdapter(this, conversation);
        mChatView.setChatListAdapter(adapter);
        // Cleared because the conversation is now on screen.
        conversation.resetUnreadCount();
        mChatView.scrollToBottom();

        List<EmoticonEntity> emoticons = new ArrayList<>();
        for (String emoticon : TEXT_EMOTICONS) {
            emoticons.add(new EmoticonEntity(null, emoticon));
        }
        ekBar.setEmoticonAdapter(new EmoticonTextAdapter(this, new EmoticonPageEntity(emoticons, 1), new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object emoticon, int mode, boolean isDelete) {
                // Appends the token at the end of the field; mode and isDelete are not read.
                if (emoticon != null) {
                    ekBar.getEtChat().append(((EmoticonEntity) emoticon).getContent());
                }
            }
        }));
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Registered only after conversation and adapter exist, because the event handlers use
        // both.
        JMessageClient.registerEventReceiver(this);
    }

    private void send() {
        String text = ekBar.getEtChat().getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (text.isEmpty()) {
            return;
        }
        JMessageClient.sendMessage(conversation.createSendTextMessage(text));
        ekBar.getEtChat().setText("");
        // The list is refreshed right after sendMessage, without waiting for the send result.
        adapter.refresh();
        mChatView.scrollToBottom();
    }

    /** A message received while this chat is open. */
    public void onEventMainThread(MessageEvent event) {
        showIfMine(event.getMessage().getTargetID());
    }

    public void onEventMainThread(OfflineMessageEvent event) {
        showIfMine(event.getConversation().getTargetId());
    }

    private void showIfMine(String targetId) {
        // Events for other conversations are ignored here.
        if (conversation.getTargetId().equals(targetId)) {
            conversation.resetUnreadCount();
            adapter.refresh();
            mChatView.scrollToBottom();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow in ChatView is handled.
        if (v.getId() == R.id.iv_arrow) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }
}
