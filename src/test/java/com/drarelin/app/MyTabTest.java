/*
 * Exercises the my tab of MainActivity: where each of its twelve entries leads when logged out and
 * when logged in, and how the VIP state follows the server. It also checks that profile edits
 * reach the session, the IM profile and the tab, that the user's own comments page and delete, and
 * that feedback needs text before it is sent. assertTargets taps the entries in ENTRIES order and
 * matches each started intent against an array of classes in the same positions. Checks are read
 * back from MyApplication.userSession and JMessageClient after each edit. UserRun.post seeds
 * server data and reads the server's state directly, without going through the screens.
 */
package com.drarelin.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.FeedbackActivity;
import com.drarelin.app.activity.ForgetPwdActivity;
import com.drarelin.app.activity.InnActivity;
import com.drarelin.app.activity.ModifyNameActivity;
import com.drarelin.app.activity.ModifyUserSignActivity;
import com.drarelin.app.activity.MyCommentActivity;
import com.drarelin.app.activity.MyDeliveryActivity;
import com.drarelin.app.activity.MyInfoActivity;
import com.drarelin.app.activity.MyPublicActivity;
import com.drarelin.app.activity.MyResumeActivity;
import com.drarelin.app.activity.PurchaseHistoryActivity;
import com.drarelin.app.activity.VipListActivity;
import com.drarelin.app.activity.ZpBannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import cn.jpush.im.android.api.JMessageClient;
import server.StandInServer;

import static com.drarelin.app.UserRun.tap;
import static com.drarelin.app.UserRun.tapItem;
import static com.drarelin.app.UserRun.text;
import static com.drarelin.app.UserRun.type;
import static com.drarelin.app.UserRun.waitFor;
import static com.drarelin.app.UserRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12–J14 and J16: the my tab and what it opens, logged out and logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Twelve entry ids, in the order in which assertTargets expects its classes; adding or
     * reordering an entry means changing every assertTargets call to match.
     */
    private static final int[] ENTRIES = {R.id.item_info, R.id.item_editpwd, R.id.item_my_comment, R.id.item_my_public,
            R.id.item_pay, R.id.item_member, R.id.item_house, R.id.item_feedback, R.id.item_by_vip, R.id.item_by_record,
            R.id.item_my_delivery, R.id.item_my_resume};

    /**
     * Takes one started intent per tap, so each entry must start exactly one activity. The entry's
     * resource name is the failure message, naming the entry that went somewhere else. A targets
     * array shorter than ENTRIES throws ArrayIndexOutOfBoundsException, and a tap that starts
     * nothing leaves next null.
     */
    private static void assertTargets(MainActivity home, Class<?>... targets) {
        for (int i = 0; i < ENTRIES.length; i++) {
            tapItem(home, ENTRIES[i]);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(home.getResources().getResourceEntryName(ENTRIES[i]), targets[i].getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Logged out, eight of the twelve entries go to login. Pay and member open ZpBannerActivity,
     * and house, feedback and buy-VIP open their own screens without a login. Logged in, every
     * entry has its own target. The VIP icon stays hidden until the server marks the account as
     * VIP.
     */
    @Test
    public void entriesLeadToLoginWhenLoggedOutAndVipStateFollowsTheServer() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("会员甲", "vip1234");
        MainActivity home = run.home();
        tap(home, R.id.home_my_ll);
        assertTargets(home, AccountLoginActivity.class, AccountLoginActivity.class, AccountLoginActivity.class,
                AccountLoginActivity.class, ZpBannerActivity.class, ZpBannerActivity.class, InnActivity.class,
                FeedbackActivity.class, VipListActivity.class, AccountLoginActivity.class, AccountLoginActivity.class,
                AccountLoginActivity.class);

        run.login(home, phone, "vip1234");
        assertTargets(home, MyInfoActivity.class, ForgetPwdActivity.class, MyCommentActivity.class, MyPublicActivity.class,
                ZpBannerActivity.class, ZpBannerActivity.class, InnActivity.class, FeedbackActivity.class, VipListActivity.class,
                PurchaseHistoryActivity.class, MyDeliveryActivity.class, MyResumeActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.iv_is_vip).getVisibility());
        assertFalse(MyApplication.userSession.isVip());

        // A confirmed payment (the test's own call) makes the user VIP; the tab learns it on resume.
        StandInServer.makeVip(phone, "2027-12-31");
        // Opening and leaving feedback brings the tab back to the front. The tab shows the VIP
        // state from the server only after that, which is why the check below polls.
        tapItem(home, R.id.item_feedback);
        run.back(run.follow(home, FeedbackActivity.class));
        waitFor("VIP shown", () -> home.findViewById(R.id.iv_is_vip).getVisibility() == View.VISIBLE);
        assertEquals("2027-12-31", text(home, R.id.tv_vip_exp));
        assertTrue(MyApplication.userSession.isVip());

        // Logging out clears VIP in the session as well as hiding the tab's icon.
        UserRun.logout(home);
        assertFalse(MyApplication.userSession.isVip());
        assertEquals(View.GONE, home.findViewById(R.id.iv_is_vip).getVisibility());
    }

    /**
     * Covers profile edits. First, bad server answers for the profile leave the screens as they
     * were. Then a new avatar, nickname and signature are each checked on the info screen, in the
     * session where the code shows it, and in JMessageClient's own user info, and finally on the
     * tab.
     */
    @Test
    public void profileEditsAvatarNameAndSignatureMirroredToSessionImAndTab() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("旧名", "info123");
        MainActivity home = run.home();
        run.login(home, phone, "info123");
        // A server that answers the profile with an empty body, or the tab's refresh with an error
        // page, leaves both screens open as they were.
        UserRun.serverAnswers(api.ApiConstants.userInfoPath, "", () -> {
            tapItem(home, R.id.item_info);
            MyInfoActivity blank = run.follow(home, MyInfoActivity.class);
            Settle.pause(500);
            assertFalse(blank.isFinishing());
            run.back(blank);
        });
        UserRun.serverAnswers(api.ApiConstants.userInfoPath, "<html>502 Bad Gateway</html>", () -> {
            tapItem(home, R.id.item_feedback);
            run.back(run.follow(home, FeedbackActivity.class));
            Settle.pause(500);
        });
        // The tab still shows the old name after the error page, so a failed refresh leaves it
        // unchanged.
        assertEquals("旧名", text(home, R.id.tv_username));
        tapItem(home, R.id.item_info);
        MyInfoActivity info = run.follow(home, MyInfoActivity.class);
        waitFor("profile loaded", () -> "旧名".equals(text(info, R.id.tv_nickname)));
        assertEquals(phone, text(info, R.id.tv_username));

        // Avatar: the gallery's picture, cropped on the app's crop screen, uploaded.
        tap(info, R.id.profile_image);
        run.pickPicture(info);
        waitForToast("上传头像成功");
        assertNotNull(JMessageClient.getMyInfo().getAvatarFile());
        // Confirms the upload on the server side by looking for the uploaded file name in the
        // profile, asked for with the session's current token.
        assertTrue(UserRun.post("/appapi/getuserinfo.php", "userid", phone, "token", MyApplication.userSession.getLoginToken())
                .contains("face.jpg"));

        info.findViewById(R.id.v_nickname).performClick();
        ModifyNameActivity name = run.follow(info, ModifyNameActivity.class);
        // An empty nickname is refused with a toast while the screen stays open; only after that
        // is a valid name typed.
        type(name, R.id.et_nickname, "");
        tap(name, R.id.tv_action);
        assertEquals("昵称不能为空", UserRun.toast());
        type(name, R.id.et_nickname, "新名字");
        tap(name, R.id.tv_action);
        waitFor("name saved", name::isFinishing);
        run.back(name);
        assertEquals("新名字", text(info, R.id.tv_nickname));
        // A saved name reaches the session and the IM profile as well as the info screen.
        assertEquals("新名字", MyApplication.userSession.getUserName());
        assertEquals("新名字", JMessageClient.getMyInfo().getNickname());

        info.findViewById(R.id.v_sign).performClick();
        ModifyUserSignActivity sign = run.follow(info, ModifyUserSignActivity.class);
        type(sign, R.id.et_sign, "努力找实习");
        tap(sign, R.id.tv_action);
        waitFor("signature saved", sign::isFinishing);
        run.back(sign);
        assertEquals("努力找实习", text(info, R.id.tv_sign));
        assertEquals("努力找实习", JMessageClient.getMyInfo().getSignature());

        run.back(info);
        // Polled, because the tab shows both edits only after the info screen has closed.
        waitFor("the tab shows both", () -> "新名字".equals(text(home, R.id.tv_username))
                && "努力找实习".equals(text(home, R.id.tv_sign_supersign)));
    }

    /**
     * Traced: 17 comments give a first page of at least 15 rows, newest first, and the second page
     * brings the adapter to 18, one more than there are comments. Deleting row 1 leaves 17. A
     * delete with an outdated token is refused, and the count stays at 17.
     */
    @Test
    public void myCommentsPageAndDeleteTheNamedComment() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("评论者", "msg1234");
        MainActivity home = run.home();
        run.login(home, phone, "msg1234");
        // Posted straight to the server with the session's token and numbered 1 to 17, so the
        // newest, number 17, must be row 0.
        for (int i = 1; i <= 17; i++) {
            UserRun.post("/appapi/feedback_msg.php", "dopost", "send", "itemid", "1001", "userid", phone,
                    "token", MyApplication.userSession.getLoginToken(), "msgcontent", "评论" + i);
        }
        tapItem(home, R.id.item_my_comment);
        MyCommentActivity comments = run.follow(home, MyCommentActivity.class);
        RecyclerView list = UserRun.list(comments.findViewById(R.id.base_activity_recycler_view));
        waitFor("first page", () -> list.getAdapter().getItemCount() >= 15);
        assertEquals("评论17", ((android.widget.TextView) UserRun.row(list, 0).findViewById(R.id.my_comment_item_comment)).getText().toString());
        UserRun.scrollToEnd(list);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 18);

        // Row 1 holds comment 16 in newest-first order. That is why the server's list must lack
        // exactly that comment while 17 and 15 remain.
        UserRun.row(list, 1).findViewById(R.id.my_comment_item_delete).performClick();
        waitForToast("删除成功");
        waitFor("row removed", () -> list.getAdapter().getItemCount() == 17);
        String left = UserRun.post("/appapi/mymsg_ajax.php", "userid", phone, "token", MyApplication.userSession.getLoginToken(), "pagesize", "20");
        assertFalse(left, left.contains("评论16"));
        assertTrue(left.contains("评论17") && left.contains("评论15"));

        // Logged in on another phone meanwhile: the server refuses the delete and the row stays.
        UserRun.token(phone, "msg1234");
        UserRun.row(list, 0).findViewById(R.id.my_comment_item_delete).performClick();
        waitForToast("请重新登录");
        Settle.pause(300);
        // Still 17, the count after the first delete, so the refused delete removed no row.
        assertEquals(17, list.getAdapter().getItemCount());
    }

    /**
     * Logged out: an empty submit is refused with a toast. After both fields are filled,
     * submitting shows the thank-you toast and the screen finishes.
     */
    @Test
    public void feedbackNeedsTextThenIsSent() throws Exception {
        UserRun run = new UserRun();
        MainActivity home = run.home();
        tap(home, R.id.home_my_ll);
        tapItem(home, R.id.item_feedback);
        FeedbackActivity feedback = run.follow(home, FeedbackActivity.class);
        tap(feedback, R.id.tv_submit);
        assertEquals("请填写内容", UserRun.toast());
        type(feedback, R.id.et_feedback, "希望多一些实习岗位");
        type(feedback, R.id.et_contact, "qq 12345");
        tap(feedback, R.id.tv_submit);
        waitForToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }
}
