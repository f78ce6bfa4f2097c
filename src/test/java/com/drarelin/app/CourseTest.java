/*
 * Drives the app's course screens end to end under Robolectric: the courses tab list, a course's
 * detail player, the VIP plan list and the purchase history. Each test builds a UserRun, logs in
 * where needed and compares what the screens show with lists fetched straight from the server's
 * list endpoint. Video time is moved forward by advancing the main looper's clock rather than by
 * waiting in real time. Payments made through the app come back as failed. Only
 * StandInServer.confirmPayments or makeVip turns an account into a paying one, so a test's later
 * steps depend on calling these after the unpaid checks.
 */
package com.drarelin.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.CourseDetailActivity;
import com.drarelin.app.activity.PurchaseHistoryActivity;
import com.drarelin.app.activity.VedioCommentActivity;
import com.drarelin.app.activity.VideoFullPlayActivity;
import com.drarelin.app.activity.VipListActivity;
import com.drarelin.app.fragment.CourseFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static com.drarelin.app.UserRun.row;
import static com.drarelin.app.UserRun.tap;
import static com.drarelin.app.UserRun.tapItem;
import static com.drarelin.app.UserRun.text;
import static com.drarelin.app.UserRun.waitFor;
import static com.drarelin.app.UserRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24–J27: the courses tab, a course's detail with its player, VIP plans and purchase history;
 * payments stay unpaid unless the test confirms them at the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Collects the course titles shown in the list, starting at index 1 because row 0 is the
     * header that holds the banner, the tabs and the type picker used below.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < UserRun.rows(list); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.tv_kc_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Appends "pagesize" and "100" to the caller's key/value pairs, so ("action","all","flag","")
     * becomes six entries and a single request returns up to 100 rows to compare against the paged
     * list.
     */
    private static List<String> serverTitles(String... filter) throws Exception {
        String[] pairs = java.util.Arrays.copyOf(filter, filter.length + 2);
        pairs[filter.length] = "pagesize";
        pairs[filter.length + 1] = "100";
        List<String> titles = new ArrayList<>();
        // Titles sit under msg.newslist[].title, in the server's order, which is the order the
        // app's list is expected to show.
        for (JsonElement row : JsonParser.parseString(UserRun.post("/appapi/vodlist_ajax.php", pairs)).getAsJsonObject()
                .getAsJsonObject("msg").getAsJsonArray("newslist")) {
            titles.add(row.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    /** Lets the player run for a while, as the clock goes on. */
    private static void play(int seconds) {
        // Runs every main-thread task due within the given number of seconds, so player progress
        // and trial timers move as if that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void coursesTabShowsItsBannerFiltersAndPagesAndOpensACourse() throws Exception {
        // Expects 18 "all" courses at a page size of 15: the first page shows 15 and loading more
        // adds the remaining 3, which is why 107 can compare the whole server list.
        UserRun run = new UserRun();
        MainActivity home = run.home();
        tap(home, R.id.home_course_ll);
        CourseFragment courses = JobsTest.fragment(home, CourseFragment.class);
        RecyclerView list = UserRun.list(courses.getView().findViewById(R.id.base_fragment_recycler_view));
        List<String> all = serverTitles("action", "all", "flag", "");
        waitFor("first page", () -> titles(list).size() == 15);
        assertEquals(all.subList(0, 15), titles(list));
        ViewGroup pager = (ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.zp_fragment_banner)).getChildAt(0);
        // Re-reads the header row on every poll so the check sees the banner's pager after it has
        // filled with slides.
        waitFor("banner", () -> {
            row(list, 0);
            return pager.getChildCount() > 0;
        });
        UserRun.scrollToEnd(list);
        waitFor("second page", () -> titles(list).size() == 18);

        TabLayout tabs = row(list, 0).findViewById(R.id.zp_fragment_tablayout);
        List<String> hot = serverTitles("action", "all", "flag", "c");
        // Tab 0 asks the server for flag "c" and tab 1 returns to the unfiltered list; switching
        // back must restart at page 1, so 15 rows show first and paging again reaches all 18.
        tabs.getTabAt(0).select();
        waitFor("hot courses", () -> titles(list).equals(hot));
        Settle.pause(500);
        tabs.getTabAt(1).select();
        waitFor("latest again", () -> titles(list).size() == 15);
        UserRun.scrollToEnd(list);
        waitFor("page 2 after the switch", () -> titles(list).size() == 18);
        assertEquals(all, titles(list));

        row(list, 0).findViewById(R.id.real_tive).performClick();
        // The type picker opens as a popup; its list must have loaded all three entries before one
        // is tapped.
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.zp_fragment_type_list);
        waitFor("types", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        // Entry 2 matches catid 22 on the server, which has 9 courses, so the list shrinks to
        // exactly those; entry 0 goes back to all types and paging restarts.
        row(types, 2).findViewById(R.id.type_item_tv).performClick();
        List<String> skills = serverTitles("action", "typeid", "catid", "22", "flag", "");
        waitFor("职场技能", () -> titles(list).equals(skills));
        assertEquals(9, skills.size());
        Settle.pause(500);
        row(list, 0).findViewById(R.id.real_tive).performClick();
        row(types, 0).findViewById(R.id.type_item_tv).performClick();
        waitFor("all types", () -> titles(list).size() == 15);
        UserRun.scrollToEnd(list);
        waitFor("page 2 after the type", () -> titles(list).size() == 18);

        // Row 1 is the first course because row 0 is the header, so its detail must show
        // all.get(0).
        row(list, 1).performClick();
        CourseDetailActivity detail = run.follow(home, CourseDetailActivity.class);
        waitFor("course", () -> all.get(0).equals(text(detail, R.id.tv_vidioInfo)));
    }

    /**
     * Opens a course the way a list row does, with the course id as the "id" extra, and returns
     * once the info text is filled, which means the detail has loaded.
     */
    private static CourseDetailActivity open(UserRun run, String id) throws InterruptedException {
        CourseDetailActivity detail = (CourseDetailActivity) run.start(new Intent(RuntimeEnvironment.getApplication(),
                CourseDetailActivity.class).putExtra("id", id));
        waitFor("course " + id, () -> text(detail, R.id.tv_vidioInfo).length() > 0);
        return detail;
    }

    @Test
    public void freeCoursesPlayWholeVipOnlyOnesStopAfterTheTrialUntilBoughtOrVip() throws Exception {
        UserRun run = new UserRun();
        // A new account with no VIP and no purchases, so course 2002 starts as trial-only for it.
        String phone = UserRun.newAccount("学员", "learn12");
        MainActivity home = run.home();
        run.login(home, phone, "learn12");

        // A free course plays on, in the detail and full screen.
        CourseDetailActivity free = open(run, "2001");
        PLVideoView player = free.findViewById(R.id.videoplayer);
        tap(free, R.id.iv_sp_play);
        // Course 2001 is free: after a full minute the player still runs and the VIP tip stays
        // hidden.
        play(60);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, free.findViewById(R.id.v_vip_tip).getVisibility());
        tap(free, R.id.iv_full);
        VideoFullPlayActivity full = run.follow(free, VideoFullPlayActivity.class);
        play(60);
        assertFalse(full.isFinishing());
        run.back(full);

        // Left for the comment screen meanwhile, the video pauses; played again, it goes on.
        tap(free, R.id.iv_sp_play);
        play(20);
        tap(free, R.id.zp_detail_comment);
        run.back(run.follow(free, VedioCommentActivity.class));
        // Twenty seconds were played before leaving for the comment screen, so the position is at
        // least 20000 ms; five more seconds after resuming must add at least 5000 ms, showing
        // playback continued instead of restarting.
        long stopped = player.getCurrentPosition();
        assertTrue(stopped >= 20000);
        tap(free, R.id.iv_sp_play);
        play(5);
        assertTrue(player.getCurrentPosition() >= stopped + 5000);
        run.back(free);

        // A course for members only: a trial of 30 seconds, then the VIP tip.
        CourseDetailActivity members = open(run, "2002");
        assertEquals("非会员免费观看30秒", text(members, R.id.tv_vedioDetaile));
        PLVideoView trial = members.findViewById(R.id.videoplayer);
        tap(members, R.id.iv_sp_play);
        // The 30-second trial counts across screens: 10 s in the detail plus 25 s in full screen
        // make 35 s, so full screen closes with the buy-VIP toast before its own 25 s are up.
        play(10);
        tap(members, R.id.iv_full);
        VideoFullPlayActivity fullTrial = run.follow(members, VideoFullPlayActivity.class);
        play(25);
        assertTrue(fullTrial.isFinishing());
        assertEquals("请购买VIP观看完整视频", UserRun.toast());
        run.back(fullTrial);
        tap(members, R.id.iv_sp_play);
        // Playing 31 s in the detail passes the 30 s limit, so the player stops and the VIP tip
        // shows; full screen then only toasts.
        play(31);
        assertFalse(trial.isPlaying());
        assertEquals(View.VISIBLE, members.findViewById(R.id.v_vip_tip).getVisibility());
        tap(members, R.id.iv_full);
        assertEquals("请购买VIP观看完整视频", UserRun.toast());

        // Buying it with Alipay stays unpaid here.
        tap(members, R.id.tv_click_to_by);
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's price field must read 9.9 for this course.
        assertEquals("9.9", ((TextView) pay.getContentView().findViewById(R.id.tv_pay_num)).getText().toString());
        pay.getContentView().findViewById(R.id.rl_pay_ali).performClick();
        pay.getContentView().findViewById(R.id.bn_sure_pay).performClick();
        // An Alipay purchase goes through the app but is reported as failed, and reopening the
        // course still stops at the trial.
        waitFor("unpaid", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && members.getString(R.string.pay_failed).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        run.back(members);
        CourseDetailActivity unpaid = open(run, "2002");
        tap(unpaid, R.id.iv_sp_play);
        play(31);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.v_vip_tip).getVisibility());
        run.back(unpaid);

        // Once the payment is confirmed (the test's own call), the course plays whole.
        StandInServer.confirmPayments(phone);
        CourseDetailActivity bought = open(run, "2002");
        tap(bought, R.id.iv_sp_play);
        play(60);
        assertTrue(((PLVideoView) bought.findViewById(R.id.videoplayer)).isPlaying());
        assertEquals(View.GONE, bought.findViewById(R.id.v_vip_tip).getVisibility());
        tap(bought, R.id.iv_full);
        VideoFullPlayActivity fullBought = run.follow(bought, VideoFullPlayActivity.class);
        play(60);
        assertFalse(fullBought.isFinishing());
        run.back(fullBought);
        run.back(bought);

        // A member watches it whole too, without the trial's words.
        String member = UserRun.newAccount("会员学员", "learn34");
        // A different account made VIP, so the VIP path is checked without the purchase made
        // above.
        StandInServer.makeVip(member, "2027-06-30");
        UserRun.logout(home);
        run.login(home, member, "learn34");
        // The detail is opened only after the session reports VIP, because it picks trial or full
        // mode when it loads.
        waitFor("VIP known", () -> MyApplication.userSession.isVip());
        CourseDetailActivity vip = open(run, "2002");
        // For a VIP both the trial notice and the buy button are hidden.
        assertEquals(View.GONE, vip.findViewById(R.id.tv_vedioDetaile).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.v_buy_video).getVisibility());
        tap(vip, R.id.iv_sp_play);
        play(60);
        assertTrue(((PLVideoView) vip.findViewById(R.id.videoplayer)).isPlaying());
        tap(vip, R.id.iv_full);
        VideoFullPlayActivity fullVip = run.follow(vip, VideoFullPlayActivity.class);
        play(60);
        assertFalse(fullVip.isFinishing());
    }

    @Test
    public void courseCommentsAndTheVipLink() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("评课人", "cmt5678");
        MainActivity home = run.home();
        run.login(home, phone, "cmt5678");
        // Course 2003 is commented on once by this new account, so the full comment list
        // afterwards must hold exactly one entry.
        CourseDetailActivity detail = open(run, "2003");
        tap(detail, R.id.zp_detail_comment);
        VedioCommentActivity comment = run.follow(detail, VedioCommentActivity.class);
        UserRun.type(comment, R.id.zp_comment_et, "讲得很清楚");
        tap(comment, R.id.zp_comment_commit);
        waitForToast("评论成功");
        // Lets main-thread tasks due within the next two seconds run before going back to the
        // detail.
        play(2);
        run.back(comment);
        run.back(detail);
        CourseDetailActivity again = open(run, "2003");
        // Waits half a second after the reload before asking for all comments.
        Settle.pause(500);
        tap(again, R.id.tv_all_comment);
        RecyclerView comments = UserRun.list(again.findViewById(R.id.zp_comment_list));
        waitFor("the comment", () -> comments.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.zp_comment_list).getVisibility());
        run.back(again);
        CourseDetailActivity paid = open(run, "2002");
        // The buy-VIP button on a trial course leads to the plan list.
        tap(paid, R.id.bn_to_by_vip);
        run.follow(paid, VipListActivity.class);
    }

    @Test
    public void vipPlansAndPurchaseHistoryStayUnpaidUntilConfirmed() throws Exception {
        UserRun run = new UserRun();
        MainActivity home = run.home();
        tap(home, R.id.home_my_ll);
        tapItem(home, R.id.item_by_vip);
        VipListActivity plans = run.follow(home, VipListActivity.class);
        RecyclerView list = UserRun.list(plans.findViewById(R.id.er_vip_list));
        // Logged out, the two plans load, but the register button sends the user to the login
        // screen.
        waitFor("plans", () -> UserRun.rows(list) == 2);
        tap(plans, R.id.tv_register_vip);
        run.back(run.follow(plans, AccountLoginActivity.class));
        run.back(plans);

        String phone = UserRun.newAccount("买家", "buy1234");
        run.login(home, phone, "buy1234");
        tapItem(home, R.id.item_by_vip);
        VipListActivity buying = run.follow(home, VipListActivity.class);
        RecyclerView rows = UserRun.list(buying.findViewById(R.id.er_vip_list));
        waitFor("plans", () -> UserRun.rows(rows) == 2);
        tap(buying, R.id.tv_register_vip);
        // With no plan chosen the button only toasts; choosing row 0 puts that plan into the
        // button's label.
        assertEquals("请选择会员套餐", UserRun.toast());
        row(rows, 0).performClick();
        assertEquals("开通 月度会员（30元/月）", text(buying, R.id.tv_register_vip));
        // Tries both entries of the payment-method dialog, indices 0 and 1, and each must end in
        // the payment-failed toast.
        for (int way = 0; way < 2; way++) {
            tap(buying, R.id.tv_register_vip);
            AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(choose).clickOnItem(way);
            UserRun.waitForToast(buying.getString(R.string.pay_failed));
            // Clears recorded toasts so the second round's wait has to see a toast of its own.
            org.robolectric.shadows.ShadowToast.reset();
        }
        assertFalse(buying.isFinishing());
        run.back(buying);

        tapItem(home, R.id.item_by_record);
        PurchaseHistoryActivity history = run.follow(home, PurchaseHistoryActivity.class);
        RecyclerView orders = UserRun.list(history.findViewById(R.id.er_PurchaseHistory));
        // The history must show two orders.
        waitFor("orders", () -> UserRun.rows(orders) == 2);
        View order = row(orders, 0);
        assertEquals("未支付", ((TextView) order.findViewById(R.id.item_tv_paytype)).getText().toString());
        // Paying an unpaid order again from the history uses the same payment popup and fails the
        // same way.
        order.findViewById(R.id.item_tv_state_0).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.rl_pay_ali).performClick();
        pay.getContentView().findViewById(R.id.bn_sure_pay).performClick();
        waitFor("unpaid again", () -> ShadowAlertDialog.getLatestAlertDialog() != null && history.getString(R.string.pay_failed)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        StandInServer.confirmPayments(phone);
        // After confirming at the server, a pull to refresh reloads the orders, and the first
        // order's paid state becomes visible.
        UserRun.pullToRefresh(history.findViewById(R.id.er_PurchaseHistory));
        waitFor("paid", () -> "已支付".equals(((TextView) row(orders, 0).findViewById(R.id.item_tv_state_1)).getText().toString())
                && row(orders, 0).findViewById(R.id.item_tv_state_1).getVisibility() == View.VISIBLE);
    }
}
