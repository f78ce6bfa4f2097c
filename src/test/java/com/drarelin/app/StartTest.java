package com.drarelin.app;

import android.Manifest;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        MyApplication.userSession.setReviewFlag(true);
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.home_zp_ll, R.id.home_course_ll, R.id.home_message_ll, R.id.home_my_ll}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertTrue(home.findViewById(R.id.home_zp_tv).isSelected());
        // The first permission request (storage) waits for the system's answer.
        ShadowActivity.IntentForResult storage = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                storage.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        // The second permission request of the start is refused at once: the dialog leads to settings.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.permission_rejected), shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.pause(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // The server flags no review for this version code.
        assertTrue(Settle.until(() -> !MyApplication.userSession.isReviewVersion(), 5000));

        home.findViewById(R.id.home_message_ll).performClick();
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.findViewById(R.id.home_zp_tv).isSelected());

        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("你确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(home.isFinishing());

        // Storage granted: the server's version 3.1 is higher than 3.0, so the update screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(storage.requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Settle.until(() -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && UpdateDialogActivity.class.getName().equals(next.getComponent().getClassName());
        }, 5000));
    }

    @Test
    public void secondHomeShowsCoursesAndMyOnly() throws Exception {
        MainVivoActivity home = Robolectric.buildActivity(MainVivoActivity.class).setup().get();
        assertTrue(home.findViewById(R.id.home_course_ll).isShown());
        assertTrue(home.findViewById(R.id.home_my_ll).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.home_zp_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_message_ll).getVisibility());
        home.findViewById(R.id.home_my_ll).performClick();
        assertTrue(home.findViewById(R.id.home_my_tv).isSelected());
    }
}
