package com.drarelin.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import com.drarelin.app.activity.CropImageActivity;

import host.MediaProvider;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does, under Robolectric and against the stand-in server: starts the
 * launcher, follows each intent a screen starts (the caller stops meanwhile), taps, types, and
 * goes back, handing a screen's result to its caller, which then resumes.
 */
public final class UserRun {
    /**
     * Added to the clock in newPhone so two numbers drawn in the same microsecond still differ. It
     * is static, so it keeps counting across runs in one JVM.
     */
    private static int accounts;
    /**
     * Every screen opened through start, mapped to the controller that drives its lifecycle; back
     * removes it.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Each screen opened by follow, mapped to the screen it was followed from, which back resumes.
     */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /**
     * Only screens started for a result, mapped to the intent as the caller sent it, which back
     * hands to receiveResult.
     */
    private final Map<Activity, Intent> forResult = new HashMap<>();

    public UserRun() throws IOException {
        StandInServer.ensureRunning();
    }

    public MainActivity home() {
        return (MainActivity) start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    public Activity start(Intent intent) {
        // The intent must name its class, and setup takes the new screen through create, start and
        // resume. A class that cannot be loaded fails the test as an AssertionError.
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that from started last, of the type expected, as Android resolves it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the next started intent. A start for a result is also queued on a list of its
        // own, and that entry is popped only when it is the same intent, so the two queues stay in
        // step. filterEquals ignores extras.
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", sent);
        ShadowActivity.IntentForResult result = shadowOf(from).peekNextStartedActivityForResult();
        if (result != null && result.intent.filterEquals(sent)) {
            shadowOf(from).getNextStartedActivityForResult();
        } else {
            result = null;
        }
        Intent next = sent;
        // An implicit intent is resolved through the package manager, and the copy gets the
        // answering class so start can load it.
        if (next.getComponent() == null) {
            android.content.pm.ResolveInfo target = from.getPackageManager().resolveActivity(next, 0);
            assertNotNull("nothing answers " + next, target);
            next = new Intent(next).setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        // The resolved class must be exactly the expected one, not a subclass.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> caller = controllers.get(from);
        // A screen not opened through this run has no controller, and its lifecycle is left alone.
        if (caller != null) {
            caller.pause().stop();
        }
        Activity opened = start(next);
        callers.put(opened, from);
        // Stores the intent as sent, not the resolved copy, since the caller's request was
        // recorded under it.
        if (result != null) {
            forResult.put(opened, sent);
        }
        return (T) opened;
    }

    /** Presses back unless the screen finished itself; its caller gets the result and resumes. */
    public Activity back(Activity screen) {
        // A screen that already called finish, as one does after a successful reply, gets no back
        // press.
        if (!screen.isFinishing()) {
            screen.onBackPressed();
        }
        // A screen that handles back without finishing fails here.
        assertTrue(screen.getClass().getSimpleName() + " stays open", screen.isFinishing());
        ActivityController<? extends Activity> controller = controllers.remove(screen);
        controller.pause().stop().destroy();
        Activity caller = callers.remove(screen);
        Intent request = forResult.remove(screen);
        if (caller != null) {
            if (request != null) {
                // Only screens started for a result report one: the code and data the screen set
                // with setResult.
                shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
            // The caller comes back to the front as on a device: restart, then resume.
            controllers.get(caller).restart().resume();
            Settle.idle();
        }
        return caller;
    }

    /** Taps the view with this id that the screen shows. */
    /**
     * With the picture popup open: chooses the gallery, grants storage, picks a picture there and
     * crops it on the app's crop screen; the screen then has its picture.
     */
    public void pickPicture(Activity screen) throws IOException {
        // Registers MediaProvider under the authority media, the one MediaStore content URIs use.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The latest popup window must be the picture popup; pop_pic is its gallery choice.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_pic).performClick();
        // The screen asks for storage first. Robolectric records that request as a start for a
        // result, which carries the request code the callback needs.
        ShadowActivity.IntentForResult permission = shadowOf(screen).getNextStartedActivityForResult();
        // Granted before the callback, so a permission check inside it passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(permission.requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(screen.getCacheDir(), "gallery.png");
        // A small single-colour PNG, so the crop screen decodes a real picture.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result is handed back directly; no gallery app runs.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity crop = follow(screen, CropImageActivity.class);
        // Finishing the crop hands its result back to screen, which back then resumes.
        tap(crop, R.id.tv_finish);
        back(crop);
    }

    public static void tap(Activity screen, int id) {
        // Lets pending work land first, so the views searched are current.
        Settle.idle();
        layout(screen.getWindow().getDecorView());
        // The first pass takes only views with some area on the screen.
        View view = shown(screen.getWindow().getDecorView(), id, true);
        if (view == null) {
            // Below the fold: scrolled into view, as the user scrolls to it.
            view = shown(screen.getWindow().getDecorView(), id, false);
            assertNotNull("no " + screen.getResources().getResourceEntryName(id) + " shown", view);
            // Asks the scrolling parents to bring the whole view in, without animation.
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            layout(view);
        }
        // performClick gives false when no click listener ran, so a view that ignores taps fails
        // here.
        assertTrue(view.performClick());
        Settle.idle();
    }

    /**
     * Searches depth first, in child order, and skips any subtree that is not shown. With
     * onScreen, a match must also have a visible rectangle.
     */
    private static View shown(View view, int id, boolean onScreen) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id && (!onScreen || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id, onScreen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a row of the my tab and such (CommonItemView). */
    public static void tapItem(Activity screen, int id) {
        View row = screen.findViewById(id).findViewById(R.id.ll_item_root);
        assertTrue(row.performClick());
        Settle.idle();
    }

    /** The list inside an EasyRecyclerView, laid out as on the screen. */
    public static RecyclerView list(View easyRecyclerView) {
        // Takes child 0 of the EasyRecyclerView as the refresh layout that holds the list.
        ViewGroup refresh = (ViewGroup) ((ViewGroup) easyRecyclerView).getChildAt(0);
        for (int i = 0; ; i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                Settle.idle();
                layout(refresh);
                return (RecyclerView) refresh.getChildAt(i);
            }
        }
    }

    /** Scrolls the list to the item at this adapter position and gives its view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling alone binds nothing; the layout after it creates the holder for position.
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position + " of " + list.getAdapter().getItemCount(), holder);
        return holder.itemView;
    }

    /** The count of the list's headers and rows, before its load-more or no-more footer. */
    public static int rows(RecyclerView list) {
        // Trailing items whose view type is at or above this threshold are taken as footers and
        // dropped. An empty adapter gives 0.
        int count = list.getAdapter().getItemCount();
        while (count > 0 && list.getAdapter().getItemViewType(count - 1) >= 0x30000000) {
            count--;
        }
        return count;
    }

    /** Scrolls to the list's end, where the load-more footer asks for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        Settle.idle();
    }

    /** Pulls the list down from its top, as a swipe starts a refresh. */
    public static void pullToRefresh(View easyRecyclerView) throws Exception {
        RecyclerView list = list(easyRecyclerView);
        // The list goes to its top first, where a real pull would start.
        list.scrollToPosition(0);
        layout(list);
        // SwipeRefreshLayout keeps its listener in the private field mListener, and calling it
        // directly takes the place of the gesture. The refresh layout must be child 0.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(((ViewGroup) easyRecyclerView).getChildAt(0))).onRefresh();
        Settle.idle();
    }

    private static void layout(View view) {
        View root = view.getRootView();
        android.util.DisplayMetrics screen = root.getResources().getDisplayMetrics();
        // EXACTLY at the display size, so the whole window is laid out as on the device and
        // visible rectangles are current.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the condition holds, while the server's replies land. */
    public static void waitFor(String what, Settle.Condition condition) throws InterruptedException {
        // Fails with what as its message when the condition does not hold within the 8000 given to
        // Settle.until.
        if (!Settle.until(condition, 8000)) {
            throw new AssertionError(what);
        }
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(final String text) throws InterruptedException {
        // The message names the last toast, so a wrong text shows what appeared instead.
        waitFor("toast " + text + ", last was " + toast(), () -> text.equals(toast()));
    }

    /** A phone number that no account has yet. */
    public static String newPhone() {
        // 139 followed by eight zero-padded digits from the microsecond clock plus the counter. A
        // sum of 123456789012 gives 13956789012; a sum of 42 gives 13900000042.
        return String.format("139%08d", (System.nanoTime() / 1000 + ++accounts) % 100000000);
    }

    /** A new account on the server, registered as the app registers one: its phone. */
    public static String newAccount(String nickname, String pwd) throws IOException {
        String phone = newPhone();
        // The server must send a code first; lastSmsCode then reads it back for the register call.
        post("/appapi/isreg_ajax.php", "dopost", "getcode", "phone", phone);
        String reply = post("/appapi/reg_ajax.php", "userid", phone, "uname", nickname, "userpwd", pwd, "userpwdok", pwd,
                "mobile_code", StandInServer.lastSmsCode(phone));
        // Success is the string "1" in code, quoted as the server sends it.
        assertTrue(reply, reply.contains("\"code\":\"1\""));
        return phone;
    }

    /** Taps the my tab's head, which opens the login screen while logged out. */
    public com.drarelin.app.activity.AccountLoginActivity openLogin(MainActivity home) {
        tap(home, R.id.home_my_ll);
        // Clicked without tap's visibility check, once the my tab is showing.
        home.findViewById(R.id.rl_my_head).performClick();
        return follow(home, com.drarelin.app.activity.AccountLoginActivity.class);
    }

    /** Logs in from the my tab with phone and password; the home screen is back on top. */
    public Activity login(MainActivity home, String phone, String pwd) throws InterruptedException {
        Activity login = openLogin(home);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_pwd, pwd);
        tap(login, R.id.btn_login);
        // The login screen finishes itself on success, so back gives no back press and returns the
        // home screen.
        waitFor("login", login::isFinishing);
        return back(login);
    }

    /** The session token of a login by password, as the server gives it. */
    public static String token(String phone, String pwd) throws IOException {
        String reply = post("/appapi/login_mdo.php", "userid", phone, "pwd", pwd);
        // Expects msg.token in the reply; any other shape throws.
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("msg").get("token").getAsString();
    }

    /** Publishes a job as the publish form sends it. */
    public static void publishJob(String phone, String token, String title, String hardware) throws IOException {
        String reply = post("/appapi/zhaopinpublish_ajax.php", "userid", phone, "token", token, "title", title,
                "companyname", "测试公司", "companynature", "民营", "companypersonnumber", "20人", "field", "互联网",
                "city", "南京", "area", "鼓楼", "hardware", hardware, "location", "南京市鼓楼区1号", "zhaopincontact", "hr@test.example",
                "compensation", "100元/天", "yearjob", "1", "education", "本科", "personnumber", "2", "msgcontent", "<p>" + title + "</p>");
        // Only this text in the reply counts as published.
        assertTrue(reply, reply.contains("发布成功"));
    }

    /** Logs out from the my tab, confirming with 退出. */
    public static void logout(MainActivity home) throws InterruptedException {
        tap(home, R.id.home_my_ll);
        tapItem(home, R.id.item_logout);
        // In this dialog the negative button is the one that confirms.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("logged out", () -> !MyApplication.userSession.isLoggedIn());
    }

    /** What a user does meanwhile. */
    public interface Step {
        void run() throws Exception;
    }

    /** The stand-in server of this process; its scripts run while holding it. */
    public static Object server() throws Exception {
        // Reads the private static field running by reflection; renaming that field breaks this.
        java.lang.reflect.Field running = StandInServer.class.getDeclaredField("running");
        running.setAccessible(true);
        return running.get(null);
    }

    /**
     * Makes the stand-in server answer a script with this text, as a broken server does; the
     * script's own answer comes back after the run.
     */
    @SuppressWarnings("unchecked")
    public static void serverAnswers(String path, final String text, Step run) throws Exception {
        java.lang.reflect.Field field = StandInServer.class.getDeclaredField("handlers");
        field.setAccessible(true);
        Map<String, StandInServer.Handler> handlers = (Map<String, StandInServer.Handler>) field.get(server());
        // The replacement ignores the request's parameters, and put gives back the script it
        // replaced.
        StandInServer.Handler script = handlers.put(path, params -> text);
        try {
            run.run();
        } finally {
            // Restored even when the run throws, so later tests get the script's own answer.
            handlers.put(path, script);
        }
    }

    /** Posts a form to the stand-in server as the app does, and gives its reply. */
    public static String post(String path, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        // pairs alternate name and value. Names go unencoded; values are URL-encoded as UTF-8, so
        // a space becomes +.
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(api.ApiConstants.miniProgramBaseUrl + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // "\\A" makes the whole body one token, and an empty body gives "". An error status throws
        // IOException from getInputStream.
        try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.hasNext() ? all.next() : "";
        }
    }
}
