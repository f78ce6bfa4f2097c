/*
 * Drives the messages tab through three Robolectric scenarios, each starting from a fresh UserRun
 * and logging accounts in and out on one MainActivity. Messages from the POSTER account enter
 * through JMessageClient and push notices through JPushInterface. After each step, waitFor polls
 * until the conversation list, chat list or notice badge reaches the expected state, and only then
 * does the test assert. The helpers read a TextView out of a RecyclerView row, find the
 * conversation list inside MessageFragment's view, count the chat ListView's adapter items, and
 * send text through the emoticon keyboard bar. Order matters: a user logs in and taps the messages
 * tab before the list is looked up.
 */
package com.drarelin.app;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarelin.app.activity.ChatActivity;
import com.drarelin.app.activity.NotificationMessageActivity;
import com.drarelin.app.activity.ZpDetailActivity;
import com.drarelin.app.fragment.MessageFragment;
import com.drarelin.app.utils.keyboard.XhsEmoticonsKeyBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;

import static com.drarelin.app.UserRun.row;
import static com.drarelin.app.UserRun.tap;
import static com.drarelin.app.UserRun.text;
import static com.drarelin.app.UserRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J30–J32: the messages tab (notices and conversations), chatting with another user live and
 * offline, and push notices stored per user.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Account id of the other party. Message delivery, getSingleConversation and the expected
     * targetId extra all use this same value, so every test talks to one conversation.
     */
    private static final String POSTER = "13800000001";

    /**
     * Reads the text of view id inside the row at position. The cast throws ClassCastException if
     * id names something other than a TextView.
     */
    private static String cell(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Valid only after the messages tab has been tapped, because the list comes from
     * MessageFragment's view through JobsTest.fragment.
     */
    private static RecyclerView conversations(MainActivity home) {
        return UserRun.list(JobsTest.fragment(home, MessageFragment.class).getView().findViewById(R.id.base_fragment_recycler_view));
    }

    /**
     * Counts adapter items rather than visible children, so lines scrolled off screen still count;
     * each sent or received message adds one.
     */
    private static int chatLines(ChatActivity chat) {
        return ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount();
    }

    /**
     * Appends rather than replaces, so any text already in the field is sent with it. Settle.idle
     * runs before returning, so callers assert only after that call.
     */
    private static void send(ChatActivity chat, String text) {
        XhsEmoticonsKeyBoard bar = chat.findViewById(R.id.ek_bar);
        bar.getEtChat().append(text);
        bar.getBtnSend().performClick();
        Settle.idle();
    }

    /**
     * One live conversation, traced: the incoming message makes a row with unread count 1, and
     * opening it gives 1 chat line and count 0. A typed send makes 2 lines, an emoticon send makes
     * 3 and the live reply makes 4. Back on the tab, the row shows the reply as its latest text.
     */
    @Test
    public void anotherUsersMessagesShowLiveInTheTabAndTheChat() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("求职甲", "chat123");
        MainActivity home = run.home();
        run.login(home, phone, "chat123");
        tap(home, R.id.home_message_ll);
        RecyclerView list = conversations(home);

        JMessageClient.deliver(POSTER, "你好，请发一份简历");
        // Polled, because the row appears only once the delivered message reaches the list.
        waitFor("the conversation", () -> UserRun.rows(list) == 1);
        assertEquals("招聘专员小林", cell(list, 0, R.id.tv_name));
        assertEquals("你好，请发一份简历", cell(list, 0, R.id.tv_message_content));
        assertEquals("1", cell(list, 0, R.id.tv_unread_count));

        row(list, 0).performClick();
        ChatActivity chat = run.follow(home, ChatActivity.class);
        assertEquals(1, chatLines(chat));
        // The unread count is read from the conversation itself, not from the row, right after the
        // chat opens.
        assertEquals(0, JMessageClient.getSingleConversation(POSTER).getUnReadMsgCnt());
        send(chat, "好的，马上发");
        // An emoticon from the keyboard's grid goes into the text.
        XhsEmoticonsKeyBoard bar = chat.findViewById(R.id.ek_bar);
        // The grid sits somewhere inside the keyboard bar, so findGrid searches the bar's whole
        // view tree; a null result would make the next line throw.
        GridView emoticons = findGrid(bar);
        // Asks the adapter for item 0's view and clicks it; the test expects this to put the first
        // emoticon's code into the empty text field.
        emoticons.getAdapter().getView(0, null, emoticons).performClick();
        assertEquals("[微笑]", bar.getEtChat().getText().toString());
        // Sent without send(), so Settle.idle is not called; the next assertion expects the third
        // line at once.
        bar.getBtnSend().performClick();
        assertEquals(3, chatLines(chat));
        JMessageClient.deliver(POSTER, "收到");
        // The reply arrives while the chat is in front, so it must add a line there and leave the
        // unread count at 0.
        waitFor("the live reply", () -> chatLines(chat) == 4);
        assertEquals(0, JMessageClient.getSingleConversation(POSTER).getUnReadMsgCnt());
        run.back(chat);
        // Polled, because the tab refreshes the row's latest text only after the chat has closed.
        waitFor("latest message", () -> "收到".equals(cell(list, 0, R.id.tv_message_content)));
    }

    /**
     * Depth-first search that returns the first GridView in child order, or null when the tree has
     * none. When a child subtree holds a grid, the recursive call runs a second time to return it;
     * both calls walk the same subtree and find the same grid.
     */
    private static GridView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof GridView) {
                return (GridView) child;
            }
            if (child instanceof ViewGroup && findGrid((ViewGroup) child) != null) {
                return findGrid((ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * Offline delivery, traced: the second account writes to the first from a job's detail page
     * while the first is logged out. On the first account's next login, its tab shows that row
     * with unread count 1, and its reply brings the chat to 2 lines.
     */
    @Test
    public void aMessageSentWhileTheOtherIsAwayArrivesAtTheirLogin() throws Exception {
        UserRun run = new UserRun();
        String first = UserRun.newAccount("发布甲", "chat123");
        String second = UserRun.newAccount("求职乙", "chat456");
        // The job is published with the first account's token, so the contact button on its detail
        // page leads to a chat with the first account.
        UserRun.publishJob(first, UserRun.token(first, "chat123"), "聊天职位", "");
        MainActivity home = run.home();
        run.login(home, first, "chat123");
        // The first account logs in once and then out, so it is away when the second account
        // sends.
        UserRun.logout(home);

        run.login(home, second, "chat456");
        // Finds the job by its keyword through the list endpoint and takes the aid of the first
        // newslist entry; the title searched for is the one just published.
        String aid = com.google.gson.JsonParser.parseString(UserRun.post("/appapi/jobslist_ajax.php", "keyword", "聊天职位"))
                .getAsJsonObject().getAsJsonObject("msg").getAsJsonArray("newslist").get(0).getAsJsonObject().get("aid").getAsString();
        ZpDetailActivity job = (ZpDetailActivity) run.start(new Intent(home, ZpDetailActivity.class).putExtra("id", aid));
        // A non-empty contact views text marks the detail as loaded, so the contact icon is tapped
        // only after that.
        waitFor("detail", () -> text(job, R.id.zp_contact_views).length() > 0);
        tap(job, R.id.iv_contact);
        ChatActivity chat = run.follow(job, ChatActivity.class);
        send(chat, "您好，这个职位还招人吗？");
        assertEquals(1, chatLines(chat));
        run.back(chat);
        Settle.pause(300);
        run.back(job);
        UserRun.logout(home);

        run.login(home, first, "chat123");
        tap(home, R.id.home_message_ll);
        RecyclerView list = conversations(home);
        // Waits for the row and its unread count of 1 together, rather than for the row alone.
        waitFor("the waiting message", () -> UserRun.rows(list) == 1 && "1".equals(cell(list, 0, R.id.tv_unread_count)));
        assertEquals("求职乙", cell(list, 0, R.id.tv_name));
        assertEquals("您好，这个职位还招人吗？", cell(list, 0, R.id.tv_message_content));
        row(list, 0).performClick();
        ChatActivity reply = run.follow(home, ChatActivity.class);
        send(reply, "还在招，欢迎投递");
        assertEquals(2, chatLines(reply));
    }

    /**
     * Push notices, traced: two notices give a badge of 2 with the newer one as preview. The
     * notice screen lists them newest first and zeroes the count. Opening a notice, or an IM
     * message's notification, starts the matching screen, and a second user on the same device
     * sees none of the first user's notices.
     */
    @Test
    public void pushNoticesAreCountedListedNewestFirstPerUserAndOpen() throws Exception {
        UserRun run = new UserRun();
        Application app = RuntimeEnvironment.getApplication();
        String first = UserRun.newAccount("通知甲", "note123");
        String second = UserRun.newAccount("通知乙", "note456");
        MainActivity home = run.home();
        run.login(home, first, "note123");
        tap(home, R.id.home_message_ll);
        JPushInterface.deliverNotification(app, "乐途", "你的简历已被查看");
        JPushInterface.deliverNotification(app, "乐途", "新的实习岗位上线");
        waitFor("two notices", () -> "2".equals(text(home, R.id.tv_notify_message_count)));
        assertEquals("新的实习岗位上线", text(home, R.id.tv_notice_content));
        // The session holds the same count that the badge shows.
        assertEquals(2, MyApplication.userSession.getUnreadNotifyCount());

        tap(home, R.id.v_notice);
        NotificationMessageActivity notices = run.follow(home, NotificationMessageActivity.class);
        RecyclerView list = UserRun.list(notices.findViewById(R.id.notify_message_list));
        // Two notices give 3 adapter items, and with no notices the second user's list holds 1, so
        // in both cases the list has one item more than it has notices. The list view is looked up
        // afresh on each poll.
        waitFor("listed", () -> UserRun.list(notices.findViewById(R.id.notify_message_list)).getAdapter().getItemCount() == 3);
        RecyclerView shown = UserRun.list(notices.findViewById(R.id.notify_message_list));
        assertEquals("新的实习岗位上线", cell(shown, 0, R.id.tv_notify_message));
        assertEquals("你的简历已被查看", cell(shown, 1, R.id.tv_notify_message));
        // Showing the list marks every notice read, so the session count is 0 here and the badge
        // is gone once back on the tab.
        assertEquals(0, MyApplication.userSession.getUnreadNotifyCount());
        run.back(notices);
        assertEquals(View.GONE, home.findViewById(R.id.tv_notify_message_count).getVisibility());

        // Tapping a notice opens the notices; tapping an IM message's notification opens its chat.
        NotificationMessage notice = JPushInterface.deliverNotification(app, "乐途", "面试邀请");
        // The start is checked on the application's shadow, where the intent started for the
        // opened notification is recorded.
        JPushInterface.openNotification(app, notice);
        waitFor("notices open", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && NotificationMessageActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // getNextStartedActivity takes the intent peeked above off the queue.
        // FLAG_ACTIVITY_NEW_TASK is the flag Android requires when an activity is started from a
        // context that is not an Activity.
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Cleared so the chat check below cannot match an intent left over from the notice.
        shadowOf(app).clearNextStartedActivities();
        Message message = JMessageClient.deliver(POSTER, "请来面试");
        JMessageClient.notificationClicked(message);
        waitFor("chat opens", () -> shadowOf(app).peekNextStartedActivity() != null
                && ChatActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        // The chat intent carries the sender as targetId, and clicking the notification also
        // leaves the conversation with no unread messages.
        assertEquals(POSTER, shadowOf(app).getNextStartedActivity().getStringExtra("targetId"));
        assertEquals(0, JMessageClient.getSingleConversation(POSTER).getUnReadMsgCnt());

        // Another user on this phone has notices of their own.
        UserRun.logout(home);
        run.login(home, second, "note456");
        tap(home, R.id.home_message_ll);
        // Notices are kept per user: the second account sees no badge even though three notices
        // were delivered under the first.
        assertEquals(View.GONE, home.findViewById(R.id.tv_notify_message_count).getVisibility());
        tap(home, R.id.v_notice);
        NotificationMessageActivity others = run.follow(home, NotificationMessageActivity.class);
        // A fixed wait rather than a polled condition, because the expected end state (one item,
        // screen still open) gives no change to poll for.
        Settle.pause(500);
        assertEquals(1, UserRun.list(others.findViewById(R.id.notify_message_list)).getAdapter().getItemCount());
        assertFalse(others.isFinishing());
    }
}
