/*
 * Test helpers for the Mine area: opening the 我的 tab, tapping what shows a text (or its nearest
 * clickable parent), and reading which screen the app opened last.
 */
package com.zennotro.zmosce.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.mine.SettingActivity;
import com.zennotro.zmosce.ui.fragment.MineFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

final class Mine {
    private Mine() {
    }

    /** Taps the view showing the text under the root, or the nearest parent that takes clicks. */
    static void tap(View root, String text) {
        View v = Ui.byText(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame, for what it lays out
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps a text in the dialog shown last. */
    static void tapDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        tap(d.getWindow().getDecorView(), text);
    }

    /** Opens the 我的 tab and returns the activity, after the page's server answers arrived. */
    static MainActivity mineTab(String account) {
        MainActivity main = Ui.login(account, "123456");
        tap(main, "我的");
        return main;
    }

    /** Opens 设置 from the 我的 tab. */
    static SettingActivity settings(String account) {
        tap(page(mineTab(account)), "设置");
        return Ui.next(SettingActivity.class);
    }

    /** The 我的 page's view. */
    static View page(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return f.getView();
        return null;
    }

    /** The class name of the screen the app started last (taken off the queue), or null. */
    static String opened() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }
}
