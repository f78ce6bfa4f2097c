/*
 * Shows a notification summary row above a list of chat conversations from the JMessage client,
 * and opens a chat or the notification screen on tap. The summary reads the unread count, last
 * text and date from the user session, and EventBus events update it on the main thread.
 * Conversation updates from message, offline, retract and refresh events are posted to a handler
 * on a background thread. There, addConversation moves the conversation to the head of the list
 * and posts a copy to the UI thread for the adapter. onRefresh reloads the whole list from the
 * client, and both it and addConversation are synchronized on the fragment. onDestroyView unbinds
 * the views, drops queued messages and stops the background looper.
 */
package com.drarelin.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ConversationAdapter;

import app.event.JMessageLoginEvent;
import event.NotifyMessageEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.activity.ChatActivity;
import com.drarelin.app.activity.NotificationMessageActivity;
import com.drarelin.app.base.BaseFragment;
import com.drarelin.app.utils.DensityUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_title_toolbar)
    TextView title;

    @BindView(R.id.tv_notice_date)
    TextView tvNoticeDate;
    @BindView(R.id.tv_notify_message_count)
    TextView tvNotifyMessageCount;

    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;

    @BindView(R.id.v_notice)
    RelativeLayout vNotice;

    /**
     * Tapping the summary row opens the notification message screen.
     */
    @OnClick(R.id.v_notice)
    public void onViewClicked() {
        startActivity(new Intent(getContext(), NotificationMessageActivity.class));
    }
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.base_fragment_recycler_view)
    EasyRecyclerView mRecyclerView;

    protected RecyclerArrayAdapter adapter;

    /**
     * Working copy of the list shown by the adapter; addConversation reorders it on the handler
     * thread and hands a copy to the adapter on the UI thread. Both hold this fragment's lock
     * while they touch it.
     */
    private List<Conversation> conversations;//会话列表

    /**
     * Background thread whose looper runs MessageHandler, so list reordering happens off the UI
     * thread.
     */
    private HandlerThread handlerThread;
    /**
     * Message code for a queued conversation update; the handler ignores any other code.
     */
    private final static int MSG_UPDATE_CONVERSATION = 0x3000;
    private MessageHandler handler;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering lets the @Subscribe methods receive NotifyMessageEvent and
        // JMessageLoginEvent on the main thread.
        EventBus.getDefault().register(this);
        title.setText("消息中心");
        updateNoticeView();

        // The handler thread must be started before its looper is read for the handler.
        handlerThread = new HandlerThread(getTag());
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());

        setupRecyclerView();
        // The list starts empty, so addAll shows nothing until onRefresh fills it below.
        conversations = new ArrayList<>();
        adapter = new ConversationAdapter(getBaseActivity());

        adapter.addAll(conversations);
        mRecyclerView.setAdapter(adapter);

        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        // Loads the client's current conversation list into the adapter.
        onRefresh();
        //与我联系的人列表
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // If the item is null, the tap does nothing. Otherwise the target is read as a
                // UserInfo, so the chat receives its user name and app key along with the title.
                Conversation c = (Conversation) adapter.getItem(position);
                if (c == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("conv_title", c.getTitle());
                intent.putExtra("targetId", ((UserInfo) c.getTargetInfo()).getUserName());
                intent.putExtra("targetAppKey", c.getTargetAppKey());
                intent.setClass(getBaseActivity(), ChatActivity.class);
                startActivity(intent);
            }
        });
    }


    protected void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        // Divider of height 1 in the divider color with both paddings 0 (dpToPx of 0 is 0), also
        // drawn under the last row.
        DividerDecoration itemDecoration = new DividerDecoration(
                getResources().getColor(R.color.color_zp_divider), 1,
                DensityUtils.dpToPx(getBaseActivity(), 0), 0);
        itemDecoration.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Pull-to-refresh calls onRefresh on this fragment.
        mRecyclerView.setRefreshListener(this);
    }

    @Override
    public synchronized void onRefresh() {
        // Replaces the working list with the client's current one, so later addConversation calls
        // reorder this fresh list.
        conversations = JMessageClient.getConversationList();
        adapter.clear();
        adapter.addAll(conversations);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }



    @Override
    public void onResume() {
        Log.d("ccc", "MessageFragment.onResume: ");
        super.onResume();
        // On every resume, the summary is reloaded from the session and the rows are redrawn.
        updateNoticeView();
        adapter.notifyDataSetChanged();
    }

    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_CONVERSATION:
                    // msg.obj carries the Conversation that was passed to obtainMessage.
                    Conversation conv = (Conversation) msg.obj;
                    addConversation(conv);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pending updates are dropped before the looper stops, so none run after the views are
        // unbound. Quitting the looper lets the handler thread finish.
        handler.removeCallbacksAndMessages(null);
        handlerThread.getLooper().quit();
    }


    /**
     * 从用户会话中获取。
     */
    private void updateNoticeView() {
        // Reads the summary from the user session. A count of 0 hides the badge; any other count
        // is shown as text, so 3 becomes "3".
        int count = MyApplication.userSession.getUnreadNotifyCount();
        String content = MyApplication.userSession.getLastNotifyMessage();
        String date =   MyApplication.userSession.getLastNotifyMessageDate();
        tvNoticeContent.setText(content);
        if (count == 0) {
            tvNotifyMessageCount.setVisibility(View.GONE);
        } else {
            tvNotifyMessageCount.setText(count + "");
            tvNotifyMessageCount.setVisibility(View.VISIBLE);
        }
        tvNoticeDate.setText(date);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMessageArrived(NotifyMessageEvent event) {
        // Same badge rule as updateNoticeView, but taken from the event's fields instead of the
        // session.
        if (event.count == 0) {
            tvNotifyMessageCount.setVisibility(View.GONE);
        } else {
            tvNotifyMessageCount.setText(event.count + "");
            tvNotifyMessageCount.setVisibility(View.VISIBLE);
        }
        tvNoticeContent.setText(event.content);
        tvNoticeDate.setText(event.date);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJMessageLoginSuccess(JMessageLoginEvent event) {
        Log.d("ccc", "MessageFragment.onJMessageLoginSuccess: ");
        // After the chat login succeeds, both the summary and the conversation list are reloaded.
        updateNoticeView();
        onRefresh();
    }


    /**
     * 接收消息事件。
     * 更新会话列表。
     * 如果对方设置了头像，获取头像后刷新列表。
     *
     * @param event 消息事件
     */
    public void onEvent(final MessageEvent event) {
        // The message target is read as a UserInfo and used to find the one-to-one conversation.
        // If there is no such conversation, nothing is done.
        final UserInfo userInfo = (UserInfo) event.getMessage().getTargetInfo();
        Conversation conv = JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
        if (conv != null) {
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If an avatar is set, the bitmap is requested, and a status of 0 redraws the
                    // list so the avatar appears. The conversation update is queued either way.
                    if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                        userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                            @Override
                            public void gotResult(int status, String desc, Bitmap bitmap) {
                                if (status == 0) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });

            Message message = handler.obtainMessage(MSG_UPDATE_CONVERSATION, conv);
            handler.sendMessage(message);
        }
    }

    /**
     * 离线消息接收会话。
     */
    public void onEvent(OfflineMessageEvent event) {
        Conversation conversation = event.getConversation();
        // Conversations whose target id is "feedback_Android" are not queued for the list.
        if (!conversation.getTargetId().equals("feedback_Android")) {
            Message message = handler.obtainMessage(MSG_UPDATE_CONVERSATION, conversation);
            handler.sendMessage(message);
        }
    }

    public void onEvent(MessageRetractEvent event) {
        Conversation conversation = event.getConversation();
        // The conversation of a retracted message is queued the same way, which moves it to the
        // top.
        Message message = handler.obtainMessage(MSG_UPDATE_CONVERSATION, conversation);
        handler.sendMessage(message);
    }

    public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
        // Only redraws the rows; the list content stays the same.
        adapter.notifyDataSetChanged();
    }

    /**
     * 会话刷新时更新会话列表。
     */
    public void onEvent(ConversationRefreshEvent event) {
        Conversation conv = event.getConversation();
        if (!conv.getTargetId().equals("feedback_Android")) {
            Message message = handler.obtainMessage(MSG_UPDATE_CONVERSATION, conv);
            handler.sendMessage(message);
            // When the reason is an unread-count change, the same conversation is queued a second
            // time.
            if (event.getReason().equals(ConversationRefreshEvent.Reason.UNREAD_CNT_UPDATED)) {
                message = handler.obtainMessage(MSG_UPDATE_CONVERSATION, conv);
                handler.sendMessage(message);
            }
        }
    }

    public synchronized void addConversation(Conversation conv) {
        // A non-empty list is scanned by id. If the conversation is found, it is removed using
        // list equality and reinserted at index 0; otherwise it is just inserted at index 0. A
        // null or empty list is replaced by a new list holding only this conversation.
        if (conversations != null && conversations.size() > 0) {
            boolean isExists = false;
            for (Conversation conversation : conversations) {
                if (conv.getId().equals(conversation.getId())) {
                    isExists = true;
                }
            }
            if (isExists) {
                conversations.remove(conv);
                conversations.add(0, conv);
            } else {
                conversations.add(0, conv);
            }
        } else {
            conversations = new ArrayList<>();
            conversations.add(conv);
        }


        // The copy is taken under the lock, so the UI thread's adapter update does not see later
        // changes to the working list.
        final List<Conversation> shown = new ArrayList<>(conversations);
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                adapter.addAll(shown);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }
}
