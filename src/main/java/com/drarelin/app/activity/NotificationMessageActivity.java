/*
 * Lists notification messages kept in the local message database. On start and on every
 * pull-to-refresh, the unread count is set to zero and a worker thread reads all stored messages.
 * The worker posts the list to a main-thread handler, which copies it into messageList and
 * rebuilds the adapter. After posting, the worker deletes the stored entries beyond the first 25,
 * so the database holds at most 25 afterwards. messageList is only written on the main thread.
 */
package com.drarelin.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import app.adapter.NotifyAdapter;

import butterknife.BindView;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity;
import com.drarelin.app.bean.NotifyMessageBean;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotificationMessageActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.notify_message_list)
    EasyRecyclerView mRecyclerView;

    /**
     * Replaced by a new adapter on every load.
     */
    protected RecyclerArrayAdapter adapter;

    private List<NotifyMessageBean> messageList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notification_message;
    }


    @Override
    public void configureToolbar() {
        setToolbarTitle("通知消息");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Log.d("ccc", "NotificationMessageActivity.initViewsAndEvents: count = " + MyApplication.userSession.getUnreadNotifyCount());
        messageList = new ArrayList<>();
        setupRecyclerView();
        // Calls onRefresh directly, so opening the screen also marks all notifications as read.
        onRefresh();
    }

    /**
     * Builds a fresh adapter with one footer each time it is called, so repeated loads never stack
     * footers on an adapter.
     */
    protected void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotifyAdapter(this);
        adapter.addAll(messageList);
        mRecyclerView.setAdapter(adapter);
        adapter.addFooter(new NotifyAdapter.NotifyFooter(this));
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
        // Routes the list's pull-to-refresh gesture to onRefresh.
        mRecyclerView.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        Log.d("ccc", "NotificationMessageActivity.onRefresh: ");
        // Clears the count before the load starts, not after the load succeeds.
        MyApplication.userSession.setUnreadNotifyCount(0);
        loadMessages();
    }

    private void loadMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because it is a database read; "first 25" means the
                // first 25 in the order this query returns.
                List<NotifyMessageBean> list = MyApplication.instance.getMessageDatabase().notifyMessageDao().queryAll();
                Log.d("ccc", "NotificationMessageActivity.run: list = " + list.hashCode());
                Log.d("ccc", "NotificationMessageActivity.run: messageList = " + messageList.hashCode());
                Log.d("ccc", "NotificationMessageActivity.run: messageList == list " + (messageList == list));
                // The message is sent before trimming, so the list just shown can hold more than
                // 25 entries. Deletions only affect the next load. The list goes with the message:
                // messageList changes only on the main thread, which reads it.
                Message message = new Message();
                message.what = 1;
                message.obj = list;
                handler.sendMessage(message);

                // only the first 25 stored messages are kept
                int maxSize = 25;
                if (list.size() > maxSize) {
                    Log.d("ccc", "NotificationMessageActivity.run: delete ");
                    // With 30 stored rows, indices 25 to 29 are deleted, one call per row, and
                    // each call's returned count is logged.
                    for (int i = maxSize; i < list.size(); i++) {
                        int line = MyApplication.instance.getMessageDatabase().notifyMessageDao().delete(list.get(i));
                        Log.d("ccc", "NotificationMessageActivity.run: line = " + line);
                    }
                }
            }
        }).start();
    }

    /**
     * Created during activity construction, so it runs on the main thread, where it is safe to
     * touch messageList and the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("ccc", "NotificationMessageActivity.handleMessage: ");
            if (msg.what == 1) {
                messageList.clear();
                // Copies into the existing list rather than replacing it, so the field always
                // refers to the same list object.
                messageList.addAll((List<NotifyMessageBean>) msg.obj);
                setupRecyclerView();
            }
        }
    };
}
