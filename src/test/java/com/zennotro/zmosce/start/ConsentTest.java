/*
 * The first launch shows the consent dialog. 同意 stores the consent and goes on to
 * the login screen, and the next launch skips the dialog; 退出 closes the app.
 */
package com.zennotro.zmosce.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.StartActivity;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.HawkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Test
    public void agreeIsStoredAndQuitExits() {
        // Ui.server() is called for its effect only; its result is not kept.
        Ui.server();
        // With the flag deleted, this launch counts as the first, so the consent dialog shows.
        HawkUtil.delete("is_show_privacy");
        StartActivity quit = Robolectric.buildActivity(StartActivity.class).setup().get();
        Ui.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出").performClick();
        assertTrue(quit.isFinishing());
        // 退出 finishes StartActivity and leaves the flag unset, so the next launch asks again.
        assertFalse(HawkUtil.getBoolean("is_show_privacy"));

        Robolectric.buildActivity(StartActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        Ui.byText(consent.getWindow().getDecorView(), "同意").performClick();
        assertTrue(HawkUtil.getBoolean("is_show_privacy"));
        Ui.next(LoginActivity.class);

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // assertSame shows that the third launch opened no new dialog, since the latest is still
        // the consent dialog from before.
        assertSame(consent, ShadowDialog.getLatestDialog());
        // The launch still goes on to the login screen, and StartActivity finishes.
        Ui.waitNext(LoginActivity.class);
        assertTrue(again.isFinishing());
    }
}
