/*
 * The start command (README): starts the stub server, launches the manifest's launcher activity under
 * Robolectric and lets the app's own flow run (consent dialog, agree, the next screen). It prints
 * which screen shows and its texts, and writes a picture of it to target/start.png.
 */
package com.zennotro.zmosce;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zennotro.zmosce.util.HawkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // server() marks the privacy dialog as already accepted, so the flag is deleted after it
        // to make the launcher show the consent dialog again.
        Ui.server();
        HawkUtil.delete("is_show_privacy");
        Application app = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest, so the test follows whichever activity is declared
        // as the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, which is when the launcher opens its
        // consent dialog.
        Robolectric.buildActivity(launcher, launch).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("== " + launcher.getSimpleName() + ", dialog:\n" + Ui.texts(consent.getWindow().getDecorView()));
        Ui.byText(consent.getWindow().getDecorView(), "同意").performClick();
        // Agreeing may start the next activity only after background work or a timer, so the main
        // looper is run until an intent is recorded.
        Ui.waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        // Robolectric only records started intents; the next screen is built here from that intent
        // so its extras reach it.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View root = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getSimpleName() + ":\n" + Ui.texts(root));
        // The bitmap matches the laid-out decor view, so the picture shows the whole window as
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/start.png");
    }
}
