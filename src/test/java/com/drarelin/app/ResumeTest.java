/*
 * Drives the resume screens in Robolectric: a new resume checked field by field, previewed, saved,
 * reviewed, opened, edited and deleted; the paged resume list; and delivering a resume to a job
 * plus the paged list of deliveries. saveAndExpect and pick drive the form's validation toasts and
 * picker dialogs. addResumes, UserRun.publishJob and direct posts seed the server before the
 * screens are opened. After a save, the tests wait three seconds and refresh, then expect the
 * row's status to change from pending to an upload time. Between refreshes, Settle.pause and a
 * second count check catch late loads that would change the row count.
 */
package com.drarelin.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drarelin.app.activity.DeliveryResumeActivity;
import com.drarelin.app.activity.MyDeliveryActivity;
import com.drarelin.app.activity.MyResumeActivity;
import com.drarelin.app.activity.NewResumeActivity;
import com.drarelin.app.activity.RenameFileActivity;
import com.drarelin.app.activity.ResumePreviewActivity;
import com.drarelin.app.activity.SelectResumeFileTypeActivity;
import com.drarelin.app.activity.ZpDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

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
 * J18–J21: the user's resumes (new, checked, reviewed, previewed, edited, deleted), delivering one
 * to a job, and the deliveries.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    /**
     * Same check as in the publish test, but through this form's tv_save button, with the toast
     * read right away.
     */
    private static void saveAndExpect(Activity form, String message) {
        tap(form, R.id.tv_save);
        assertEquals(message, UserRun.toast());
    }

    /** Picks the values of a picker dialog's wheels and confirms. */
    private static void pick(int... values) {
        // The dialog's view is either a single NumberPicker or a group whose i-th child is the
        // i-th wheel, and the values go to the wheels in order. For example, pick(2001, 5, 20)
        // sets children 0, 1 and 2, and the form then shows 2001-05-20. Settle.idle runs the
        // confirm click's posted work before the caller reads the field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = shadowOf(dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) (view instanceof NumberPicker ? view : ((ViewGroup) view).getChildAt(i))).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.idle();
    }

    /** Adds resumes as the new resume form sends them. */
    private static void addResumes(String phone, int count) throws Exception {
        // The token is fetched with the fixed password "res1234", so this only works for accounts
        // created with that password, as every test here does.
        String token = UserRun.token(phone, "res1234");
        for (int i = 1; i <= count; i++) {
            // Resumes are posted in order as 简历1 to 简历count, which fixes the order the list checks
            // expect.
            UserRun.post("/appapi/addpaper_ajax.php", "userid", phone, "token", token, "title", "简历" + i, "name", "张三",
                    "sex", "男", "birthday", "2000-1-1", "education", "本科");
        }
    }

    /**
     * Reads the text of the view with the given id in the row at that position.
     */
    private static String resumeText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void newResumeIsCheckedReviewedPreviewedEditedAndDeleted() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("简历人", "res1234");
        MainActivity home = run.home();
        run.login(home, phone, "res1234");
        tapItem(home, R.id.item_my_resume);
        MyResumeActivity resumes = run.follow(home, MyResumeActivity.class);
        RecyclerView list = UserRun.list(resumes.findViewById(R.id.base_activity_recycler_view));
        // Row 0 of the resume list is the new-resume entry, and resumes start at position 1. This
        // is why one saved resume makes two rows.
        row(list, 0).findViewById(R.id.tv_new_resume).performClick();
        NewResumeActivity form = run.follow(resumes, NewResumeActivity.class);

        saveAndExpect(form, "请输入简历名称");
        type(form, R.id.et_resume_title, "应届生简历");
        saveAndExpect(form, "请输入姓名");
        type(form, R.id.et_name, "李四");
        saveAndExpect(form, "请选择出生年月");
        tap(form, R.id.tv_birthday);
        // The birthday picker has year, month and day wheels.
        pick(2001, 5, 20);
        assertEquals("2001-05-20", text(form, R.id.tv_birthday));
        saveAndExpect(form, "请输入籍贯");
        type(form, R.id.et_hometown, "江苏南京");
        saveAndExpect(form, "请选择学历");
        tap(form, R.id.tv_education);
        pick(2);
        assertEquals("本科", text(form, R.id.tv_education));
        saveAndExpect(form, "请输入在读院校");
        type(form, R.id.et_college, "南京大学");
        saveAndExpect(form, "请输入专业");
        type(form, R.id.et_major, "软件工程");
        saveAndExpect(form, "请输入手机号码");
        // "12345" passes the presence check but fails the format check; the email below is checked
        // the same way.
        type(form, R.id.et_phone, "12345");
        saveAndExpect(form, "输入的手机号码格式不正确");
        type(form, R.id.et_phone, "13912345678");
        saveAndExpect(form, "请输入常用邮箱");
        type(form, R.id.et_email, "lisi@");
        saveAndExpect(form, "输入的邮箱格式不正确");
        type(form, R.id.et_email, "lisi@nju.example");
        saveAndExpect(form, "请输入个人简介");
        type(form, R.id.et_brief, "热爱编程");
        ((android.widget.CheckBox) form.findViewById(R.id.cb_male)).setChecked(true);

        // Photo, and a resume file picked with the system's picker, uploaded and renamed.
        tap(form, R.id.civ_avatar);
        run.pickPicture(form);
        waitForToast("上传成功");
        tap(form, R.id.tv_upload_resume);
        SelectResumeFileTypeActivity fileType = run.follow(form, SelectResumeFileTypeActivity.class);
        tap(fileType, R.id.tv_type_pdf);
        // Choosing PDF starts a system content picker. The test answers it with the URI of a small
        // file it writes to the cache directory, so no real picker runs.
        Intent picker = shadowOf(fileType).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File pdf = new File(fileType.getCacheDir(), "lisi.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 resume".getBytes("UTF-8"));
        }
        shadowOf(fileType).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The type screen finishes once the file is uploaded, and the form then shows the file's
        // name.
        waitFor("uploaded", fileType::isFinishing);
        run.back(fileType);
        assertEquals("lisi.pdf", text(form, R.id.tv_resume_file_name));
        // The rename field takes only the base name; the form keeps the ".pdf" extension on the
        // new name.
        tap(form, R.id.iv_operate);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rename).performClick();
        RenameFileActivity rename = run.follow(form, RenameFileActivity.class);
        type(rename, R.id.et_file_name, "李四的简历");
        tap(rename, R.id.tv_save);
        run.back(rename);
        assertEquals("李四的简历.pdf", text(form, R.id.tv_resume_file_name));

        // The action button previews the unsaved form, including sex, birthday, education and the
        // renamed attachment.
        tap(form, R.id.tv_action);
        ResumePreviewActivity preview = run.follow(form, ResumePreviewActivity.class);
        String fields = text(preview, R.id.tv_preview_fields);
        assertTrue(fields, fields.contains("性别：男") && fields.contains("出生日期：2001-05-20") && fields.contains("学历：本科")
                && fields.contains("附件：李四的简历.pdf"));
        run.back(preview);

        tap(form, R.id.tv_save);
        waitForToast("新建简历成功，请耐心等待审核");
        run.back(form);
        // Two rows are the entry row plus the new resume.
        waitFor("listed", () -> UserRun.rows(list) == 2);
        assertEquals("应届生简历", resumeText(list, 1, R.id.tv_resume_name));
        // A freshly saved resume shows the pending-review text in place of its time.
        assertEquals("简历正在审核请耐心等待...", resumeText(list, 1, R.id.tv_time));
        Thread.sleep(3000);
        UserRun.pullToRefresh(resumes.findViewById(R.id.base_activity_recycler_view));
        waitFor("reviewed", () -> UserRun.rows(list) == 2 && resumeText(list, 1, R.id.tv_time).endsWith(" 上传"));
        // The pause and the second count check make sure a late load has not duplicated the rows
        // before row 1 is tapped.
        Settle.pause(500);
        waitFor("settled", () -> UserRun.rows(list) == 2);

        // Tapping a reviewed resume's row opens its preview with the saved values.
        row(list, 1).performClick();
        ResumePreviewActivity listed = run.follow(resumes, ResumePreviewActivity.class);
        assertEquals("应届生简历", text(listed, R.id.tv_preview_title));
        assertTrue(text(listed, R.id.tv_preview_fields).contains("性别：男"));
        run.back(listed);

        // Edit from the row's popup, then delete.
        row(list, 1).findViewById(R.id.v_operate).performClick();
        // The row's popup opens the same form, filled from the saved resume.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit).performClick();
        NewResumeActivity edit = run.follow(resumes, NewResumeActivity.class);
        assertEquals("南京大学", text(edit, R.id.et_college));
        type(edit, R.id.et_resume_title, "实习简历");
        tap(edit, R.id.tv_save);
        // An edit returns the resume to review, so the test waits three seconds and refreshes
        // again before deleting.
        waitForToast("编辑简历成功，请耐心等待审核");
        run.back(edit);
        waitFor("edited", () -> UserRun.rows(list) == 2 && "实习简历".equals(resumeText(list, 1, R.id.tv_resume_name)));
        Thread.sleep(3000);
        UserRun.pullToRefresh(resumes.findViewById(R.id.base_activity_recycler_view));
        waitFor("reviewed again", () -> UserRun.rows(list) == 2 && resumeText(list, 1, R.id.tv_time).endsWith(" 上传"));
        Settle.pause(500);
        waitFor("settled", () -> UserRun.rows(list) == 2);
        row(list, 1).findViewById(R.id.v_operate).performClick();
        // Delete must be visible in the popup for the reviewed resume; in the confirm dialog the
        // negative button performs the deletion.
        View delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("删除成功");
        // Only the entry row remains.
        waitFor("gone", () -> UserRun.rows(list) == 1);
    }

    @Test
    public void myResumesPage() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("多简历", "res1234");
        // Seventeen resumes: the first page shows the entry row plus 15, newest first, so row 1 is
        // 简历17. After scrolling, 18 rows put 简历1 last.
        addResumes(phone, 17);
        MainActivity home = run.home();
        run.login(home, phone, "res1234");
        tapItem(home, R.id.item_my_resume);
        MyResumeActivity resumes = run.follow(home, MyResumeActivity.class);
        RecyclerView list = UserRun.list(resumes.findViewById(R.id.base_activity_recycler_view));
        waitFor("first page", () -> UserRun.rows(list) == 16);
        assertEquals("简历17", resumeText(list, 1, R.id.tv_resume_name));
        UserRun.scrollToEnd(list);
        waitFor("second page", () -> UserRun.rows(list) == 18);
        assertEquals("简历1", resumeText(list, 17, R.id.tv_resume_name));
    }

    @Test
    public void deliveryNeedsAReviewedResumeThenIsListedPagedAndDeleted() throws Exception {
        UserRun run = new UserRun();
        // A new account with no resumes opens job 1001's detail directly through the "id" extra.
        String empty = UserRun.newAccount("无简历", "res1234");
        MainActivity home = run.home();
        run.login(home, empty, "res1234");
        ZpDetailActivity detail = (ZpDetailActivity) run.start(new Intent(home, ZpDetailActivity.class).putExtra("id", "1001"));
        // The contact views text being filled is taken as the sign that the detail has loaded.
        waitFor("detail", () -> text(detail, R.id.zp_contact_views).length() > 0);
        tap(detail, R.id.tv_delivery_resume);
        DeliveryResumeActivity none = run.follow(detail, DeliveryResumeActivity.class);
        waitFor("no resume", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With no resume, the delivery screen shows a dialog; its positive button finishes the
        // screen and starts MyResumeActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.idle();
        assertTrue(none.isFinishing());
        assertEquals(MyResumeActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        run.back(none);
        Settle.pause(500);
        run.back(detail);
        // Logs out so the second account can log in on the same home screen.
        UserRun.logout(home);

        // With resumes: one is chosen and sent; a return to the screen keeps the rows once.
        String phone = UserRun.newAccount("投递人", "res1234");
        addResumes(phone, 2);
        // The three-second wait lets both resumes be reviewed, so both are listed as choices.
        Thread.sleep(3000);
        String token = UserRun.token(phone, "res1234");
        for (int i = 1; i <= 16; i++) {
            // Sixteen jobs titled 投递职位n are published so the keyword search below can find them
            // for the posted deliveries.
            UserRun.publishJob(phone, token, "投递职位" + i, "");
        }
        run.login(home, phone, "res1234");
        ZpDetailActivity job = (ZpDetailActivity) run.start(new Intent(home, ZpDetailActivity.class).putExtra("id", "1003"));
        waitFor("detail", () -> text(job, R.id.zp_contact_views).length() > 0);
        tap(job, R.id.tv_delivery_resume);
        DeliveryResumeActivity delivery = run.follow(job, DeliveryResumeActivity.class);
        RecyclerView choices = UserRun.list(delivery.findViewById(R.id.base_activity_recycler_view));
        // This list has no entry row, so two resumes make two rows.
        waitFor("resumes", () -> UserRun.rows(choices) == 2);
        tap(delivery, R.id.tv_add_resume);
        // A name typed, then back: the screen asks before the input is dropped.
        NewResumeActivity added = run.follow(delivery, NewResumeActivity.class);
        type(added, R.id.et_name, "王五");
        // With a name typed, back does not finish the form. It shows a dialog, and that dialog's
        // negative button is used to leave.
        added.onBackPressed();
        assertFalse(added.isFinishing());
        android.app.AlertDialog leave = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已填写或修改的内容将不会保存。确定要退出吗？", shadowOf(leave).getMessage().toString());
        leave.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Settle.idle();
        run.back(added);
        Settle.pause(1000);
        // Returning to the delivery screen must keep its two rows, not load them a second time.
        assertEquals(2, UserRun.rows(choices));
        tap(delivery, R.id.tv_delivery_resume);
        // Delivering before choosing a resume only shows a toast.
        assertEquals("请选择一份可用简历", UserRun.toast());
        row(choices, 0).performClick();
        // Choosing row 0 puts that resume's title, 简历2 as the newer one, into the email title
        // field.
        assertEquals("简历2", text(delivery, R.id.et_email_title));
        tap(delivery, R.id.tv_delivery_resume);
        waitForToast("投递简历成功，请耐心等待回复");
        assertTrue(delivery.isFinishing());
        run.back(delivery);
        // Waits for the detail to reload after the delivery screen closes, then pauses before
        // leaving it.
        waitFor("detail again", () -> text(job, R.id.zp_contact_views).length() > 0);
        Settle.pause(500);
        run.back(job);

        // Fifteen more deliveries, as the same form sends them, make a second page.
        String jobs = UserRun.post("/appapi/jobslist_ajax.php", "keyword", "投递职位", "pagesize", "20");
        String resume = com.google.gson.JsonParser.parseString(UserRun.post("/appapi/findpaperlist_ajax.php", "userid", phone,
                "token", MyApplication.userSession.getLoginToken())).getAsJsonObject().getAsJsonArray("msg").get(0).getAsJsonObject().get("aid").getAsString();
        // Each job the search returns gets an application with the first listed resume, sent the
        // way the delivery form sends it.
        for (com.google.gson.JsonElement row : com.google.gson.JsonParser.parseString(jobs).getAsJsonObject().getAsJsonObject("msg")
                .getAsJsonArray("newslist")) {
            UserRun.post("/appapi/apply_ajax.php", "userid", phone, "token", MyApplication.userSession.getLoginToken(), "pid", resume,
                    "jobid", row.getAsJsonObject().get("aid").getAsString());
        }
        tapItem(home, R.id.item_my_delivery);
        MyDeliveryActivity mine = run.follow(home, MyDeliveryActivity.class);
        RecyclerView deliveries = UserRun.list(mine.findViewById(R.id.base_activity_recycler_view));
        // Fifteen rows make the first page; scrolling brings the rest, for 17 in all.
        waitFor("first page", () -> UserRun.rows(deliveries) == 15);
        UserRun.scrollToEnd(deliveries);
        waitFor("second page", () -> UserRun.rows(deliveries) == 17);
        // The last row is expected to be the delivery made through the screen to job 1003, the
        // only one not to a 投递职位 job.
        assertEquals("新媒体运营", ((TextView) row(deliveries, 16).findViewById(R.id.tv_job_title)).getText().toString());
        assertEquals("已投递", ((TextView) row(deliveries, 16).findViewById(R.id.tv_status)).getText().toString());
        row(deliveries, 16).findViewById(R.id.v_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm button is pressed only if a dialog is showing, so the test passes whether or
        // not deletion asks first.
        if (confirm != null && confirm.isShowing()) {
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        waitFor("deleted", () -> UserRun.rows(deliveries) == 16);
        // A pagesize of 50 covers every remaining delivery, so the deleted one must be gone from
        // all of them.
        assertFalse(UserRun.post("/appapi/findapplylist_ajax.php", "userid", phone, "token", MyApplication.userSession.getLoginToken(),
                "pagesize", "50").contains("新媒体运营"));
    }
}
