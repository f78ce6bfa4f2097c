/*
 * Checks a job's detail screen in Robolectric: loading and paging its comments, the paths from it
 * to chat, delivery and commenting, saving its share image, and the rules for when a job's contact
 * is shown. Test data is created through the app's HTTP endpoints with UserRun helpers and
 * StandInServer, then screens are opened either through the app's own navigation or directly with
 * an Intent carrying the job id. The contact rules depend on shared session state in
 * MyApplication.userSession (review flag, login fields), which the tests set themselves, and on
 * per-user view counts kept across the detail screens opened in sequence. The view-count
 * assertions therefore rely on the exact order of the open calls.
 */
package com.drarelin.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarelin.app.activity.ChatActivity;
import com.drarelin.app.activity.DeliveryResumeActivity;
import com.drarelin.app.activity.VipListActivity;
import com.drarelin.app.activity.ZpCommentActivity;
import com.drarelin.app.activity.ZpDetailActivity;
import com.drarelin.app.fragment.ZpFragment;
import com.drarelin.app.utils.FileUtils;
import com.drarelin.app.views.CommentSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import server.StandInServer;

import static com.drarelin.app.UserRun.row;
import static com.drarelin.app.UserRun.tap;
import static com.drarelin.app.UserRun.text;
import static com.drarelin.app.UserRun.waitFor;
import static com.drarelin.app.UserRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5 and J6: a job's detail (contact rules, comments, chat, delivery, share image) and commenting.
 */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

    /**
     * Counts the comments the detail currently holds, as its list adapter reports them.
     */
    private static int comments(ZpDetailActivity detail) {
        RecyclerView list = UserRun.list(detail.findViewById(R.id.zp_comment_list));
        return list.getAdapter().getItemCount();
    }

    @Test
    public void detailShowsCommentsPageByPageAndLeadsToChatDeliveryCommentAndShareImage() throws Exception {
        UserRun run = new UserRun();
        String publisher = UserRun.newAccount("发布人", "pub1234");
        UserRun.publishJob(publisher, UserRun.token(publisher, "pub1234"), "详情职位", "双休|包午餐");
        String talker = UserRun.newAccount("留言人", "talk123");
        String talkerToken = UserRun.token(talker, "talk123");
        String aid = null;
        // Looks up the new job's aid by searching its title; the loop keeps the last match, and
        // the title is unique to this test, so it is the job just published.
        for (com.google.gson.JsonElement job : com.google.gson.JsonParser.parseString(UserRun.post("/appapi/jobslist_ajax.php",
                "keyword", "详情职位")).getAsJsonObject().getAsJsonObject("msg").getAsJsonArray("newslist")) {
            aid = job.getAsJsonObject().get("aid").getAsString();
        }
        // Twelve comments are more than one page of 10, so the detail needs a second load to show
        // them all.
        for (int i = 1; i <= 12; i++) {
            UserRun.post("/appapi/feedback_msg.php", "dopost", "send", "itemid", aid, "userid", talker, "token", talkerToken,
                    "msgcontent", "评论" + i);
        }
        String phone = UserRun.newAccount("求职者", "seek123");
        MainActivity home = run.home();
        run.login(home, phone, "seek123");
        tap(home, R.id.home_zp_ll);
        RecyclerView list = UserRun.list(JobsTest.fragment(home, ZpFragment.class).getView().findViewById(R.id.base_fragment_recycler_view));
        waitFor("the new job", () -> UserRun.rows(list) > 1 && "详情职位".equals(((TextView) row(list, 1).findViewById(R.id.zp_item_position)).getText().toString()));
        row(list, 1).performClick();
        ZpDetailActivity detail = run.follow(home, ZpDetailActivity.class);
        waitFor("detail", () -> "详情职位".equals(text(detail, R.id.zp_detail_position_name)));
        assertEquals("100元/天", text(detail, R.id.zp_detail_position_pay));
        assertEquals("测试公司", text(detail, R.id.zp_detail_business_information_name));
        // The first view of a job by this account counts as view 1.
        assertEquals("已查看1次", text(detail, R.id.zp_contact_views));
        waitFor("first comment page", () -> comments(detail) == 10);
        // Pulling the comment list loads the next page and adds 2 rows to the 10; the newest
        // comment comes first, so row 0 is the twelfth sent and row 11 the first.
        UserRun.pullToRefresh(detail.findViewById(R.id.zp_comment_list));
        waitFor("second comment page", () -> comments(detail) == 12);
        RecyclerView commentList = UserRun.list(detail.findViewById(R.id.zp_comment_list));
        assertEquals("评论12", ((TextView) row(commentList, 0).findViewById(R.id.zp_comment_item_comment)).getText().toString());
        assertEquals("评论1", ((TextView) row(commentList, 11).findViewById(R.id.zp_comment_item_comment)).getText().toString());

        tap(detail, R.id.tv_delivery_resume);
        DeliveryResumeActivity delivery = run.follow(detail, DeliveryResumeActivity.class);
        run.back(delivery);
        tap(detail, R.id.zp_detail_comment);
        run.back(run.follow(detail, ZpCommentActivity.class));

        // Share: the popup with the share picture, which can be saved.
        FileUtils.init();
        tap(detail, R.id.tv_action);
        waitFor("share popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.getContentView().findViewById(R.id.share_image_rl).isShown());
        // The share popup shows the share picture and keeps the Sina share option hidden.
        assertEquals(View.GONE, share.getContentView().findViewById(R.id.tv_share_sina).getVisibility());
        share.getContentView().findViewById(R.id.save_image_tv).performClick();
        waitForToast("保存图片成功");
        // The saved picture is named after the job's aid.
        assertTrue(new File(FileUtils.picturesDir, aid + ".png").isFile());
        share.dismiss();
        run.back(detail);

        // Contact: the chat with the poster of a job of the data file.
        waitFor("the data file's job", () -> "Android开发实习生".equals(((TextView) row(list, UserRun.rows(list) - 1)
                .findViewById(R.id.zp_item_position)).getText().toString()) || loadMore(list));
        row(list, UserRun.rows(list) - 1).performClick();
        ZpDetailActivity posted = run.follow(home, ZpDetailActivity.class);
        waitFor("detail", () -> "Android开发实习生".equals(text(posted, R.id.zp_detail_position_name))
                && posted.findViewById(R.id.iv_contact).isShown());
        tap(posted, R.id.iv_contact);
        ChatActivity chat = run.follow(posted, ChatActivity.class);
        assertFalse(chat.isFinishing());
        // The chat screen is started with the poster's id and name as extras, taken from the job's
        // data.
        assertEquals("13800000001", chat.getIntent().getStringExtra("targetId"));
        assertEquals("招聘专员小林", chat.getIntent().getStringExtra("conv_title"));
        run.back(chat);
    }

    @Test
    public void aJobTakenDownOpensNothingFromItsDetail() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("晚到者", "late123");
        MainActivity home = run.home();
        run.login(home, phone, "late123");
        // The row's job was taken down meanwhile: its detail answers with no job.
        ZpDetailActivity detail = (ZpDetailActivity) run.start(new Intent(home, ZpDetailActivity.class).putExtra("id", "999999"));
        Settle.pause(800);
        // Drains every activity the screen started on its own so the checks below see only what
        // the taps start.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // what the screen started by itself, such as its permission request
        }
        // With no job loaded, delivery, contact and comment must start no screen and leave the
        // detail open.
        for (int id : new int[]{R.id.tv_delivery_resume, R.id.iv_contact, R.id.zp_detail_comment}) {
            tap(detail, id);
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
        assertFalse(detail.isFinishing());
    }

    /**
     * Asks for the next page and returns false, so it can sit in an || condition without ending
     * the wait.
     */
    private static boolean loadMore(RecyclerView list) {
        UserRun.scrollToEnd(list);
        return false;
    }

    @Test
    public void contactRulesFollowViewsVipAndReview() throws Exception {
        new UserRun();
        // Review mode is off here so the normal contact rules apply.
        MyApplication.userSession.setReviewVersion(false);

        // Logged out: the install's views count; a job for members only hides the contact and,
        // after the countdown, opens the VIP list once.
        ZpDetailActivity free = open("1001");
        // Logged out, views are counted for the install; job 1001 is open to all, so its contact
        // and contact block show.
        assertEquals("已查看1次", text(free, R.id.zp_contact_views));
        assertEquals(View.VISIBLE, free.findViewById(R.id.v_content).getVisibility());
        assertEquals(View.VISIBLE, free.findViewById(R.id.iv_contact).getVisibility());

        // Job 1002 is members only: the contact and its block are hidden, and the tip offers
        // membership to view it.
        ActivityController<ZpDetailActivity> gated = controller("1002");
        ZpDetailActivity members = gated.get();
        waitFor("gated", () -> members.getString(R.string.view_resume_not_available).equals(text(members, R.id.zp_contact_views)));
        assertEquals(View.GONE, members.findViewById(R.id.v_content).getVisibility());
        assertEquals(View.GONE, members.findViewById(R.id.iv_contact).getVisibility());
        assertTrue(text(members, R.id.tv_go_to_vip_tip).startsWith("开通会员后可查看，"));
        // The tip's countdown starts the VIP list once on its own; after a pause and resume the
        // tip asks for a tap instead, and no second start happens within 1.5 s until the tip is
        // tapped.
        waitFor("the countdown opens the VIP list", () -> shadowOf(members).peekNextStartedActivity() != null);
        assertEquals(VipListActivity.class.getName(), shadowOf(members).getNextStartedActivity().getComponent().getClassName());
        gated.pause().resume();
        waitFor("the tip asks for a tap", () -> "开通会员后可查看，点此开通会员".equals(text(members, R.id.tv_go_to_vip_tip)));
        Settle.pause(1500);
        assertNull(shadowOf(members).getNextStartedActivity());
        members.findViewById(R.id.tv_go_to_vip_tip).performClick();
        assertEquals(VipListActivity.class.getName(), shadowOf(members).getNextStartedActivity().getComponent().getClassName());

        // The review version shows every contact.
        MyApplication.userSession.setReviewVersion(true);
        assertEquals(View.VISIBLE, open("1002").findViewById(R.id.v_content).getVisibility());
        MyApplication.userSession.setReviewVersion(false);

        // Logged in: the fifth job looked at today reaches the limit.
        String phone = UserRun.newAccount("看客", "look123");
        String token = UserRun.token(phone, "look123");
        // Logs in by setting the session's token, user id and flag directly instead of going
        // through the login screen.
        MyApplication.userSession.setLoginToken(token);
        MyApplication.userSession.setUserId(phone);
        MyApplication.userSession.setLoggedIn(true);
        // Two jobs of this account, so their aids can count as further distinct views.
        UserRun.publishJob(phone, token, "看客职位", "");
        UserRun.publishJob(phone, token, "看客职位", "");
        java.util.List<String> mine = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement job : com.google.gson.JsonParser.parseString(UserRun.post("/appapi/jobslist_ajax.php",
                "keyword", "看客职位")).getAsJsonObject().getAsJsonObject("msg").getAsJsonArray("newslist")) {
            mine.add(job.getAsJsonObject().get("aid").getAsString());
        }
        // Only distinct jobs count: 1001, 1003 and the first own job make 1, 2 and 3; 1001 again
        // stays at 3; the second own job makes 4.
        assertEquals("已查看1次", text(open("1001"), R.id.zp_contact_views));
        assertEquals("已查看2次", text(open("1003"), R.id.zp_contact_views));
        assertEquals("已查看3次", text(open(mine.get(0)), R.id.zp_contact_views));
        assertEquals("已查看3次", text(open("1001"), R.id.zp_contact_views));
        assertEquals("已查看4次", text(open(mine.get(1)), R.id.zp_contact_views));
        // Job 1002 would be the fifth distinct job, which hits the daily limit, and the tip now
        // speaks of delivering instead of viewing.
        ZpDetailActivity fifth = controller("1002").get();
        waitFor("limit", () -> fifth.getString(R.string.view_resume_not_available).equals(text(fifth, R.id.zp_contact_views)));
        assertTrue(text(fifth, R.id.tv_go_to_vip_tip).startsWith("开通会员后可投递，"));

        // A member sees every contact.
        StandInServer.makeVip(phone, "2027-01-01");
        // Once the account is VIP, the gated job shows the member label instead of a count.
        assertEquals("会员查看", text(open("1002"), R.id.zp_contact_views));
    }

    private static ActivityController<ZpDetailActivity> controller(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZpDetailActivity.class).putExtra("id", id);
        // Builds the detail with the job id as its "id" extra and takes it through setup to the
        // resumed state without the test's navigation helper.
        return Robolectric.buildActivity(ZpDetailActivity.class, intent).setup();
    }

    /** A job's detail, opened as a row of the list opens it, once loaded. */
    private static ZpDetailActivity open(String id) throws InterruptedException {
        // The contact-views text is filled only once the job has loaded, so it serves as the ready
        // signal.
        ZpDetailActivity detail = controller(id).get();
        waitFor("detail " + id, () -> text(detail, R.id.zp_contact_views).length() > 0);
        return detail;
    }

    @Test
    public void commentNeedsTextThenThanksAndCloses() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("评论员", "cmt1234");
        MainActivity home = run.home();
        run.login(home, phone, "cmt1234");
        Intent intent = new Intent(home, ZpDetailActivity.class).putExtra("id", "1003");
        ZpDetailActivity detail = (ZpDetailActivity) run.start(intent);
        waitFor("detail", () -> "新媒体运营".equals(text(detail, R.id.zp_detail_position_name)));
        tap(detail, R.id.zp_detail_comment);
        ZpCommentActivity comment = run.follow(detail, ZpCommentActivity.class);
        assertEquals("关于：“乐途传媒有限公司”", text(comment, R.id.zp_comment_about));
        // An empty comment is refused with a toast before anything is sent.
        tap(comment, R.id.zp_comment_commit);
        assertEquals("评论内容不能为空", UserRun.toast());
        UserRun.type(comment, R.id.zp_comment_et, "公司氛围怎么样？");
        tap(comment, R.id.zp_comment_commit);
        waitForToast("评论成功");
        // A successful comment shows the thanks dialog; two seconds later the dialog is gone and
        // the comment screen is finishing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(comment.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The comment reached the server's list for job 1003.
        assertTrue(UserRun.post("/appapi/feedback_msg.php", "dopost", "getlist", "itemid", "1003").contains("公司氛围怎么样？"));
        // Going back from the comment screen lands on the same detail instance.
        Activity back = run.back(comment);
        assertEquals(detail, back);
    }
}
