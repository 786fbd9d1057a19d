/*
 * 关于我们 checks the server's newest version (up to date, or the update prompt, forced
 * when minFlag is above the app's version code); the hidden debug screen switches the environment
 * after five taps, has the bind-phone prompt shown again, and publishes a version that the about
 * screen then offers.
 */
package com.zennotro.zmosce.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.mine.AboutUsActivity;
import com.zennotro.zmosce.ui.activity.mine.DebugActivity;
import com.zennotro.zmosce.ui.activity.mine.SettingActivity;
import com.zennotro.zmosce.ui.activity.mine.VersionManageActivity;
import com.zennotro.zmosce.util.HawkUtil;
import com.xuexiang.xupdate.UpdateDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /** Taps 检查更新 and returns the update prompt shown. */
    private static Dialog prompt(AboutUsActivity a) {
        // Mine.tap lets a frame pass after the click, so the check request has started before the
        // wait below.
        Mine.tap(a, "检查更新");
        // The test waits until UpdateDialogActivity has started, then returns the dialog that
        // Robolectric recorded last.
        Ui.waitNext(UpdateDialogActivity.class);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void checksForUpdate() {
        StubServer s = Ui.server();
        Mine.tap(Mine.page(Mine.mineTab("mine_stu")), "关于我们");
        AboutUsActivity a = Ui.next(AboutUsActivity.class);
        assertTrue(Ui.texts(a.getWindow().getDecorView()).contains("版本：1.0"));
        Mine.tap(a, "检查更新");
        // With only the stub server's stock version, the check reports that the app is up to date.
        Ui.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // deepCopy leaves the stock entry's fields untouched while the added entry gets its own.
        JsonObject v = s.versions.get(0).deepCopy();
        // versionNum "102" shows up in the prompt as V1.0.2.
        v.addProperty("versionNum", "102");
        v.addProperty("alertFlag", "2");
        v.addProperty("minFlag", "2");
        s.versions.add(v);
        try {
            String shown = Ui.texts(prompt(a).getWindow().getDecorView());
            // The shown text is the assertion's message, so a failure prints what the prompt held;
            // with no 取消 button the prompt cannot be dismissed.
            assertTrue(shown, shown.contains("发现新版本：V1.0.2") && shown.contains("更新") && !shown.contains("取消"));
        } finally {
            // The test removes the entry in finally, so the server's version list is back as it
            // was even when the assertion fails.
            s.versions.remove(v);
        }
    }

    @Test
    public void debugSwitchesEnvironmentAndPublishesVersion() {
        StubServer s = Ui.server();
        SettingActivity set = Mine.settings("mine_stu");
        for (int k = 0; k < 8; k++) set.findViewById(R.id.tv_debug).performClick();
        DebugActivity d = Ui.next(DebugActivity.class);
        // The fifth tap switches the stored environment to "release", and a dialog follows.
        for (int k = 0; k < 5; k++) Mine.tap(d, "环境切换");
        assertEquals("release", HawkUtil.getString("dev"));
        Mine.tapDialog("知道了");
        // The stored environment goes back to "debug" before the logins below.
        HawkUtil.put("dev", "debug");

        HawkUtil.putBoolean("needShowBindingPhone", false); // the prompt has shown once
        // This row turns the prompt back on, so the teacher3 login below shows 您还未绑定手机号 again even
        // though the flag was set to false.
        Mine.tap(d, "再次弹出绑定手机号");
        Mine.tapDialog("知道了");
        Ui.login("teacher3", "123456");
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未绑定手机号"));

        // d is still the debug screen opened above, now reached again after the login.
        Mine.tap(d, "版本管理");
        VersionManageActivity vm = Ui.next(VersionManageActivity.class);
        Ui.waitFor(() -> Ui.texts(vm.getWindow().getDecorView()).contains("首个版本"));
        // before marks where the submitted version gets appended, so get(before) reads it and the
        // finally block trims the list back to this size.
        int before = s.versions.size();
        Ui.type(vm, R.id.et_version_code1, "101");
        Ui.type(vm, R.id.et_version_code3, "2");
        Ui.type(vm, R.id.et_up_decs, "新版本");
        try {
            Mine.tap(vm, "提交");
            Ui.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
            // The version is stored with alertFlag "2", and unlike the forced prompt in
            // checksForUpdate, its prompt offers 取消 and shows the typed description.
            assertEquals("2", s.versions.get(before).get("alertFlag").getAsString());
            Mine.tap(Mine.page(Mine.mineTab("mine_stu")), "关于我们");
            String shown = Ui.texts(prompt(Ui.next(AboutUsActivity.class)).getWindow().getDecorView());
            assertTrue(shown, shown.contains("发现新版本：V1.0.1") && shown.contains("新版本") && shown.contains("取消"));
        } finally {
            while (s.versions.size() > before) s.versions.remove(before);
        }
    }
}
