package com.drarelin.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.UpdateDialogActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 and J2: the app's two home screens as the start opens them, with the stand-in server running.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureRunning();
    }

    @Test
    public void homeShowsFourTabsAndGuardsMessagesBackPermissionsAndUpdates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // Turned on first, so the server's answer can be seen to turn it off.
        MyApplication.userSession.setReviewVersion(true);
        // An installed 3.0.9 is older than the server's 3.1, though its digits make more.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.0.9";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity home = controller.get();
        for (int id : new int[]{R.id.home_zp_ll, R.id.home_course_ll, R.id.home_message_ll, R.id.home_my_ll}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertTrue(home.findViewById(R.id.home_zp_tv).isSelected());
        // The first permission request (storage) waits for the system's answer.
        ShadowActivity.IntentForResult storage = permissionRequest(home);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                storage.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        // The phone-state request of the first resume waits for that answer: no refusal is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The server flags no review for this version code.
        assertTrue(Settle.until(() -> !MyApplication.userSession.isReviewVersion(), 5000));

        // Messages need a login, so the tap starts the login screen and the first tab stays
        // selected.
        home.findViewById(R.id.home_message_ll).performClick();
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.findViewById(R.id.home_zp_tv).isSelected());

        // Back is consumed and asks for confirmation, and the screen stays open.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("你确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(home.isFinishing());

        // Storage granted: the server's version 3.1 is higher than 3.0.9, so the update screen opens;
        // back on the screen, phone state and storage are asked for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(controller, storage, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult phone = permissionRequest(home);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                phone.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // Drains started activities until the update screen shows. Other intents started meanwhile
        // are dropped.
        assertTrue(Settle.until(() -> {
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && UpdateDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        }, 5000));

        // Refused: the dialog leads to settings, and coming back from there asks nothing again.
        answer(controller, phone, PackageManager.PERMISSION_DENIED);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.permission_rejected), shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A zero pause still idles once, so the click's queued work runs.
        Settle.pause(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Coming back from settings, a full stop and restart makes no new request. The refusal
        // shown is still the first dialog, not a second one.
        controller.pause().stop().restart().resume();
        Settle.idle();
        assertNull(permissionRequest(home));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == refused);
    }

    /** The latest permission request the screen made and nobody answered yet, or null. */
    private static ShadowActivity.IntentForResult permissionRequest(MainActivity home) {
        // Drains the queue: other started-for-result intents are dropped, so each call consumes
        // what it passes over.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.hasExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) {
                return next;
            }
        }
        return null;
    }

    /** The system's permission screen answers every permission of the request alike; the screen then resumes. */
    private static void answer(ActivityController<MainActivity> controller, ShadowActivity.IntentForResult request, int result) {
        // Every name gets the same result. The screen is paused around the result, as when the
        // system's screen covers it.
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        controller.pause();
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        controller.resume();
        Settle.idle();
    }

    @Test
    public void leavingTheHomeScreenBeforeItsRepliesKeepsTheAppRunning() throws Exception {
        ActivityController<MainActivity> controller;
        // The server answers only once the user has left.
        synchronized (UserRun.server()) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.pause().stop().destroy();
        }
        Settle.pause(1500);
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void secondHomeShowsCoursesAndMyOnly() throws Exception {
        // The second home hides the job and message tabs. Its My tab still switches the selection.
        MainVivoActivity home = Robolectric.buildActivity(MainVivoActivity.class).setup().get();
        assertTrue(home.findViewById(R.id.home_course_ll).isShown());
        assertTrue(home.findViewById(R.id.home_my_ll).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.home_zp_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_message_ll).getVisibility());
        home.findViewById(R.id.home_my_ll).performClick();
        assertTrue(home.findViewById(R.id.home_my_tv).isSelected());
    }
}
