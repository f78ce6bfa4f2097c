package com.drarelin.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import host.MediaProvider;
import server.StandInServer;

import static org.junit.Assert.assertNotNull;

/**
 * The app's start under Robolectric, as Android starts it: the manifest's Application, then the
 * launcher activity, or the activity named by -Dactivity=..., given the string extras named by
 * -Dextra.NAME=value (as am start --es NAME value), with the stand-in server running and
 * the media provider stand-in in place of the system's.
 * It leaves target/start/NAME.png (the screen) and target/start/NAME.txt (the texts it shows).
 * Run: mvn -q test -Dtest=StartApp [-Dactivity=com.drarelin.app.MainVivoActivity] [-Dextra.AID=1001]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.ensureRunning();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("the manifest names no launcher activity", intent);
        } else {
            // A name that starts with a dot is taken as relative to the app's package, as in a
            // manifest. Any other name is used as a full class name.
            intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        }
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                // With -Dextra.AID=1001 the intent gets the string extra "AID" = "1001". Every
                // extra is a String.
                intent.putExtra(key.substring("extra.".length()), System.getProperty(key));
            }
        }
        Class<? extends Activity> type;
        try {
            // buildActivity needs a Class, so the component name is loaded here. asSubclass throws
            // ClassCastException when the named class is not an Activity.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(intent.getComponent().getClassName() + " is not built yet");
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // pause waits on a condition that never holds, so it always idles the looper for the whole
        // 3000 ms.
        Settle.pause(3000);

        File dir = new File("target/start");
        dir.mkdirs();
        String base = type.getSimpleName();
        View root = activity.getWindow().getDecorView();
        // The decor view already has its size from setup under the w360dp-h640dp-xhdpi qualifiers,
        // which is 720 px wide at xhdpi's scale of 2.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // UTF-8 keeps the Chinese texts readable. Each run overwrites both files.
        try (PrintWriter texts = new PrintWriter(new File(dir, base + ".txt"), "UTF-8")) {
            writeTexts(root, texts);
        }
    }

    /**
     * Walks the tree depth first in drawing order. Buttons and EditTexts are TextViews too, so
     * their texts are listed, and a text with line breaks spans several lines.
     */
    private static void writeTexts(View view, PrintWriter out) {
        // isShown also checks every ancestor, so a hidden view cuts off its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                writeTexts(group.getChildAt(i), out);
            }
        }
    }
}
