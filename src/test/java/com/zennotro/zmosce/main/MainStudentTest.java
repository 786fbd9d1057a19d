/*
 * A student's main screen shows the four tabs, each with what the stub server holds
 * for that student: home banners, notices and videos; the exam list; the mock-exam history; the
 * Mine page with name and unread count. The push device token, handed over when the first launch's
 * 同意 registers with the push service, is sent after the login, and the debug screen shows it.
 */
package com.zennotro.zmosce.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.StartActivity;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.ui.activity.mine.DebugActivity;
import com.zennotro.zmosce.ui.activity.mine.SettingActivity;
import com.zennotro.zmosce.util.HawkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.bgabanner.BGABanner;

@RunWith(RobolectricTestRunner.class)
public class MainStudentTest {
    @Test
    public void fourTabsShowTheStudentsData() {
        StubServer s = Ui.server();
        JsonObject mock = JsonParser.parseString("{'examUuid':'M-main','userId':1,'createTs':" + System.currentTimeMillis()
                + ",'examName':'模拟考试首页测试','stations':[{'examType':1,'quuids':['q1'],'examTime':1200,'useExamTime':600,'isFinish':1,'isCommit':1,'answers':{}}]}").getAsJsonObject();
        s.mocks.add(mock);
        HawkUtil.delete("is_show_privacy");
        Robolectric.buildActivity(StartActivity.class).setup();
        Ui.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        Ui.next(LoginActivity.class);
        String token = HawkUtil.getString("push_token");
        try {
            MainActivity main = Ui.login("student", "123456");
            View root = main.getWindow().getDecorView();
            BGABanner banner = main.findViewById(R.id.banner);
            // Banners, notices, videos and the device token each come with their own answer.
            Ui.waitFor(() -> Ui.texts(root).contains("心脏听诊") && Ui.texts(root).contains("春季OSCE考试即将开始")
                    && banner.getItemCount() == 2 && token.equals(s.deviceTokens.get(1)));
            String home = Ui.texts(root);
            assertTrue(home.contains("首页\n考试\n任务\n我的"));
            assertTrue(home.contains("腹部触诊") && home.contains("本周六晚系统维护"));

            Ui.click(main, "考试");
            Ui.waitFor(() -> Ui.texts(root).contains("2024年春季OSCE考试"));
            assertTrue(Ui.texts(root).contains("2024年OSCE结业考试"));

            Ui.click(main, "任务");
            Ui.click(main, "已完成");
            Ui.waitFor(() -> Ui.texts(root).contains("模拟考试首页测试"));

            Ui.click(main, "我的");
            long unread = s.messages.stream().filter(m -> m.get("userId").getAsInt() == 1 && m.get("isShow").getAsInt() == 1).count();
            android.widget.TextView count = main.findViewById(R.id.tv_msg_count);
            Ui.waitFor(() -> Ui.texts(root).contains("张三") && String.valueOf(unread).equals(count.getText().toString()));

            Ui.click(main, "设置");
            SettingActivity set = Ui.next(SettingActivity.class);
            for (int k = 0; k < 8; k++) set.findViewById(R.id.tv_debug).performClick();
            android.widget.TextView shown = Ui.next(DebugActivity.class).findViewById(R.id.tv_push_token);
            assertEquals(token, shown.getText().toString());
        } finally {
            s.mocks.remove(mock);
        }
    }
}
