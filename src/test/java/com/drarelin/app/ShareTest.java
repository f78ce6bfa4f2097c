/*
 * Two Robolectric tests drive the share choices of the detail screen and of the Sina share screen.
 * The first opens the detail screen for id 1003 and uses the share popup twice: first with no app
 * installed under the Weibo package name, then with one. When the Weibo choice is clicked, the
 * detail screen is started again, and the test hands that intent back to the same instance. The
 * second test uses a long press on the QR code to share. It then checks that the share helper
 * builds image data from a PNG file written to the cache directory.
 */
package com.drarelin.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;

import com.drarelin.app.activity.ZpDetailActivity;
import com.drarelin.app.share.sina.ShareActivity;
import com.drarelin.app.share.sina.SinaShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.drarelin.app.UserRun.tap;
import static com.drarelin.app.UserRun.text;
import static com.drarelin.app.UserRun.waitFor;
import static com.drarelin.app.UserRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J33: the share popup's choices without and with the apps it hands on to.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static PopupWindow openShare(ZpDetailActivity detail) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(detail, R.id.tv_action);
        // waitFor idles the main looper and polls for up to 8000 ms, then fails with "share
        // popup". The popup can appear only after queued main-thread work has run.
        waitFor("share popup", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        // The lambda can only answer true or false, so the popup it saw is fetched again here.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void weChatAnswersWithoutItsAppAndWeiboShowsOnlyWithItsApp() throws Exception {
        new UserRun();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZpDetailActivity.class).putExtra("id", "1003");
        ActivityController<ZpDetailActivity> controller = Robolectric.buildActivity(ZpDetailActivity.class, intent).setup();
        ZpDetailActivity detail = controller.get();
        // The detail loads from the server on another thread. A non-empty contact text marks the
        // point where the screen has its data.
        waitFor("detail", () -> text(detail, R.id.zp_contact_views).length() > 0);

        PopupWindow share = openShare(detail);
        // With no package under the Weibo name installed, the Sina choice stays GONE.
        assertEquals(View.GONE, share.getContentView().findViewById(R.id.tv_share_sina).getVisibility());
        share.getContentView().findViewById(R.id.tv_share_wechat_circle).performClick();
        assertEquals("手机上微信版本不支持分享到朋友圈", UserRun.toast());
        // One click both shows the toast and closes the popup.
        assertTrue(!share.isShowing());

        // With the Weibo app, the Weibo choice shows and its answer comes back to the screen.
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        PopupWindow again = openShare(detail);
        assertEquals(View.VISIBLE, again.getContentView().findViewById(R.id.tv_share_sina).getVisibility());
        again.getContentView().findViewById(R.id.tv_share_sina).performClick();
        // The Sina choice answers by starting the detail screen again with SINGLE_TOP. newIntent
        // then delivers it to the existing instance, as the system would.
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZpDetailActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        controller.newIntent(back);
        waitForToast("分享成功");
    }

    @Test
    public void qrCodeLongPressSharesItsPictureAndAFileReadsAsAPicture() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class).setup();
        ShareActivity share = controller.get();
        // performLongClick is true only when a long-click listener handled the press.
        assertTrue(share.findViewById(R.id.iv_share_QRcode).performLongClick());
        controller.newIntent(shadowOf(share).getNextStartedActivity());
        // This share reports success through the log rather than a toast, so ShadowLog is searched
        // for the message.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "分享成功".equals(log.msg)));

        File picture = new File(share.getCacheDir(), "share.png");
        // The 300x200 bitmap is only a real PNG to read back. The quality value 100 has no effect
        // on PNG output.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(SinaShareHelper.getInstance(share).createImageObjectFromPath(picture.getAbsolutePath()).imageData);
    }
}
