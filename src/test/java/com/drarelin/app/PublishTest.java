/*
 * Drives the job-publish form, the jobs tab and the user's published-job list in Robolectric,
 * against a server reached through UserRun. fillForm walks the form's checks in the order the form
 * applies them: each save tap must show the next expected toast before that field is filled, so
 * the steps only pass in that order. Both tests log in through UserRun before opening any screen.
 * Server state made by one step, such as published jobs, comments and deletions, is then read back
 * with direct posts to confirm what the screens did.
 */
package com.drarelin.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarelin.app.activity.EditPublicActivity;
import com.drarelin.app.activity.MyPublicActivity;
import com.drarelin.app.activity.MyPublicDetailActivity;
import com.drarelin.app.activity.RecruitActivity;
import com.drarelin.app.fragment.ZpFragment;
import com.drarelin.app.utils.FileUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jp.wasabeef.richeditor.RichEditor;

import static com.drarelin.app.UserRun.row;
import static com.drarelin.app.UserRun.tap;
import static com.drarelin.app.UserRun.tapItem;
import static com.drarelin.app.UserRun.text;
import static com.drarelin.app.UserRun.type;
import static com.drarelin.app.UserRun.waitFor;
import static com.drarelin.app.UserRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22 and J23: publishing a job, and the user's published jobs with their detail and edit.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * The first seven entries line up with fillForm's steps array, so steps[i] is typed into
     * FIELDS[i]; reordering them breaks fillForm. The whole array is also used by the edit test to
     * clear every field.
     */
    private static final int[] FIELDS = {R.id.ev_recruitTitle, R.id.ev_companyname, R.id.ev_companytype, R.id.ev_companynumber,
            R.id.ev_companyrange, R.id.ev_workcity, R.id.ev_workrange, R.id.ev_deveices, R.id.ev_companyadress, R.id.ev_recruitMaile,
            R.id.ev_recruitsalary, R.id.ev_agelimit, R.id.ev_inputeducation, R.id.ev_recruitingnumbers};

    /**
     * Reads the toast right after the tap without waiting, so it only suits checks that fail
     * before any network call.
     */
    private static void saveAndExpect(Activity form, String message) {
        tap(form, R.id.tv_action);
        assertEquals(message, UserRun.toast());
    }

    /** Fills the publish or edit form from empty, meeting each of its checks in turn. */
    private static void fillForm(Activity form, String title) {
        // Each pair is the toast expected while that field is still empty, then the value typed
        // into it. For example, i = 0 expects the title prompt and types the title into
        // ev_recruitTitle.
        String[][] steps = {{"请填写招聘标题", title}, {"请填写公司名称", "星河科技"}, {"请填写公司性质", "民营"},
                {"请填写公司人数", "50人"}, {"请填写公司领域", "互联网"}, {"请填写工作城市", "苏州"}, {"请填写工作区域", "园区"}};
        for (int i = 0; i < steps.length; i++) {
            saveAndExpect(form, steps[i][0]);
            type(form, FIELDS[i], steps[i][1]);
        }
        // Five entries split by the ASCII bar trip the at-most-four check. The retry uses two
        // entries split by a full-width bar, and the edit test later expects the server to hold
        // them with the ASCII bar.
        saveAndExpect(form, "请填写设施条件");
        type(form, R.id.ev_deveices, "五险一金|双休|包住|年假|班车");
        saveAndExpect(form, "设施条件最多填写4个");
        type(form, R.id.ev_deveices, "五险一金｜双休");
        saveAndExpect(form, "请填写公司地址");
        type(form, R.id.ev_companyadress, "苏州市园区星湖街1号");
        saveAndExpect(form, "请填写邮箱地址");
        // "hr@" passes the presence check but fails the format check, so both email toasts are
        // covered.
        type(form, R.id.ev_recruitMaile, "hr@");
        saveAndExpect(form, "邮箱地址格式不正确");
        type(form, R.id.ev_recruitMaile, "hr@xinghe.example");
        saveAndExpect(form, "请填写期望薪资");
        type(form, R.id.ev_recruitsalary, "200元/天");
        saveAndExpect(form, "请填写工作年限");
        type(form, R.id.ev_agelimit, "1");
        saveAndExpect(form, "请选择要求学历");
        // The education picker is a NumberPicker in an AlertDialog; value 2 is expected to show
        // the asserted label. Settle.idle lets the click's posted work run before the field is
        // read.
        tap(form, R.id.ev_inputeducation);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.idle();
        assertEquals("本科", text(form, R.id.ev_inputeducation));
        saveAndExpect(form, "请填写招聘人数");
        type(form, R.id.ev_recruitingnumbers, "3");
        // Setting the editor's HTML meets the last check, but fillForm never makes a passing save
        // itself; the caller does, after any uploads.
        saveAndExpect(form, "请填写招聘信息");
        ((RichEditor) form.findViewById(R.id.rich_editor)).setHtml("<p>负责前端页面开发</p>");
    }

    /**
     * Posts the job's aid with the user's credentials and returns the reply's "msg" object, so
     * stored fields can be checked apart from the screens.
     */
    private static JsonObject serverJob(String phone, String token, String aid) throws Exception {
        String reply = UserRun.post("/appapi/zhaopinlook_ajax.php", "userid", phone, "token", token, "aid", aid);
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("msg");
    }

    @Test
    public void publishChecksTheFormUploadsTheLogoAndTheJobShowsInTheTabAndMyList() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("招聘者", "rec1234");
        MainActivity home = run.home();
        run.login(home, phone, "rec1234");
        tap(home, R.id.home_zp_ll);
        ZpFragment jobs = JobsTest.fragment(home, ZpFragment.class);
        // With the jobs tab shown, the title-bar action opens RecruitActivity.
        tap(home, R.id.tv_action);
        RecruitActivity recruit = run.follow(home, RecruitActivity.class);
        fillForm(recruit, "前端开发实习生");
        // The logo is uploaded before the final save, so the save at the next tap is the first
        // that passes every check.
        tap(recruit, R.id.img_takepickture);
        run.pickPicture(recruit);
        waitForToast("上传成功");
        tap(recruit, R.id.tv_action);
        waitForToast("发布成功，请耐心等待审核");
        // A successful publish finishes the form.
        assertTrue(recruit.isFinishing());
        run.back(recruit);

        // The list is taken once so the waitFor lambda polls the same RecyclerView after the
        // refresh. The newest job is expected at position 1, and rows > 1 guards that index before
        // it is read.
        RecyclerView list = UserRun.list(jobs.getView().findViewById(R.id.base_fragment_recycler_view));
        UserRun.pullToRefresh(jobs.getView().findViewById(R.id.base_fragment_recycler_view));
        waitFor("the new job on top", () -> UserRun.rows(list) > 1
                && "前端开发实习生".equals(((TextView) row(list, 1).findViewById(R.id.zp_item_position)).getText().toString()));
        ViewGroup tags = row(list, 1).findViewById(R.id.zp_item_flow_tag);
        // Two tags come from the two facility entries typed in fillForm.
        assertEquals(2, tags.getChildCount());
        // City, area, years and education are joined with " | ".
        assertEquals("苏州 | 园区 | 1 | 本科", ((TextView) row(list, 1).findViewById(R.id.zp_item_require)).getText().toString());
        String reply = UserRun.post("/appapi/myzhaopin_ajax.php", "userid", phone, "token", MyApplication.userSession.getLoginToken());
        JsonObject mine = JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("msg").get(0).getAsJsonObject();
        assertEquals("前端开发实习生", mine.get("title").getAsString());
        // The logo URL must sit under the uploads path of the base URL, which shows the uploaded
        // picture was attached to the job.
        assertTrue(mine.get("joblogo").getAsString().startsWith(api.ApiConstants.miniProgramBaseUrl + "/uploads/"));

        tapItem(home, R.id.item_my_public);
        MyPublicActivity published = run.follow(home, MyPublicActivity.class);
        RecyclerView rows = UserRun.list(published.findViewById(R.id.base_activity_recycler_view));
        // The account is new, so its list holds exactly the one job just published.
        waitFor("my jobs", () -> UserRun.rows(rows) == 1);
        assertEquals("前端开发实习生", ((TextView) row(rows, 0).findViewById(R.id.tv_public_title)).getText().toString());
    }

    @Test
    public void myPublishedJobsPageDeleteOpenShareAndEditOnlyTheEditedOne() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("多岗位", "many123");
        String token = UserRun.token(phone, "many123");
        // Seventeen jobs, each with the single facility "双休", make two pages: 15 rows at first and
        // 2 more after scrolling to the end.
        for (int i = 1; i <= 17; i++) {
            UserRun.publishJob(phone, token, "岗位" + i, "双休");
        }
        MainActivity home = run.home();
        run.login(home, phone, "many123");
        tapItem(home, R.id.item_my_public);
        MyPublicActivity published = run.follow(home, MyPublicActivity.class);
        RecyclerView rows = UserRun.list(published.findViewById(R.id.base_activity_recycler_view));
        waitFor("first page", () -> UserRun.rows(rows) == 15);
        UserRun.scrollToEnd(rows);
        waitFor("second page", () -> UserRun.rows(rows) == 17);
        // Row 16 holding 岗位17, and row 0 later opening 岗位1, show this list runs oldest first.
        assertEquals("岗位17", ((TextView) row(rows, 16).findViewById(R.id.tv_public_title)).getText().toString());

        row(rows, 16).findViewById(R.id.tv_public_delete).performClick();
        // In this confirm dialog the negative button is the one that carries out the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("删除成功");
        waitFor("row removed", () -> UserRun.rows(rows) == 16);
        // A pagesize of 50 fetches every remaining job in one reply, so the absence check covers
        // all of them.
        assertFalse(UserRun.post("/appapi/myzhaopin_ajax.php", "userid", phone, "token", MyApplication.userSession.getLoginToken(),
                "pagesize", "50").contains("岗位17"));

        // The detail, with a comment, and its share picture saved.
        String mine = UserRun.post("/appapi/myzhaopin_ajax.php", "userid", phone, "token", MyApplication.userSession.getLoginToken());
        // The reply is fetched after the deletion; entries 0 and 1 are 岗位1 and 岗位2, the pair the
        // edit below compares.
        String first = JsonParser.parseString(mine).getAsJsonObject().getAsJsonArray("msg").get(0).getAsJsonObject().get("aid").getAsString();
        String second = JsonParser.parseString(mine).getAsJsonObject().getAsJsonArray("msg").get(1).getAsJsonObject().get("aid").getAsString();
        // A comment is posted directly, so the detail's comment list should hold exactly one
        // entry.
        UserRun.post("/appapi/feedback_msg.php", "dopost", "send", "itemid", first, "userid", phone,
                "token", MyApplication.userSession.getLoginToken(), "msgcontent", "欢迎投递");
        row(rows, 0).performClick();
        MyPublicDetailActivity detail = run.follow(published, MyPublicDetailActivity.class);
        waitFor("detail", () -> "岗位1".equals(text(detail, R.id.zp_detail_position_name)));
        RecyclerView comments = UserRun.list(detail.findViewById(R.id.zp_comment_list));
        waitFor("comment", () -> comments.getAdapter().getItemCount() == 1);
        // FileUtils.init sets saveDir; the saved share picture is expected there as the aid
        // followed by ".png".
        FileUtils.init();
        tap(detail, R.id.tv_action);
        // The share popup appears asynchronously, hence the wait.
        waitFor("share popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.save_image_tv).performClick();
        waitForToast("保存图片成功");
        assertTrue(new File(FileUtils.saveDir, first + ".png").isFile());
        share.dismiss();
        run.back(detail);

        // A job taken down from elsewhere meanwhile has no share picture: the loading dialog closes.
        row(rows, 2).performClick();
        MyPublicDetailActivity gone = run.follow(published, MyPublicDetailActivity.class);
        waitFor("detail", () -> text(gone, R.id.zp_detail_position_name).length() > 0);
        // Index 2 of the same earlier reply is the job shown in row 2.
        String third = JsonParser.parseString(mine).getAsJsonObject().getAsJsonArray("msg").get(2).getAsJsonObject().get("aid").getAsString();
        UserRun.post("/appapi/archives_do.php", "dopost", "delArc", "aid", third, "userid", phone, "token", MyApplication.userSession.getLoginToken());
        tap(gone, R.id.tv_action);
        waitFor("the loading dialog closes", () -> !ShadowDialog.getLatestDialog().isShowing());
        run.back(gone);

        // Edit, opened as the start opens it with the AID extra: loaded, checked, saved.
        EditPublicActivity edit = (EditPublicActivity) run.start(new Intent(home, EditPublicActivity.class)
                .putExtra(EditPublicActivity.EXTRA_AID, first));
        waitFor("loaded", () -> "岗位1".equals(text(edit, R.id.ev_recruitTitle)));
        assertEquals("双休", text(edit, R.id.ev_deveices));
        // Clearing every field and the editor returns the form to empty, so fillForm's chain
        // starts again at the first check.
        for (int field : FIELDS) {
            type(edit, field, "");
        }
        ((RichEditor) edit.findViewById(R.id.rich_editor)).setHtml("");
        fillForm(edit, "岗位1（已修改）");
        // fillForm left the last check met, so this save goes through.
        tap(edit, R.id.tv_action);
        waitForToast("保存成功，请耐心等待审核");
        assertTrue(edit.isFinishing());
        JsonObject edited = serverJob(phone, MyApplication.userSession.getLoginToken(), first);
        assertEquals("岗位1（已修改）", edited.get("title").getAsString());
        assertEquals("五险一金|双休", edited.get("hardware").getAsString());
        // The second job keeping its title and facility shows the edit changed only the aid it was
        // opened with.
        JsonObject other = serverJob(phone, MyApplication.userSession.getLoginToken(), second);
        assertEquals("岗位2", other.get("title").getAsString());
        assertEquals("双休", other.get("hardware").getAsString());
    }
}
