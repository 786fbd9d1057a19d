/*
 * The 我的 tab shows the user, the unread count from the server and the rows by role, and
 * each row opens its screen.
 */
package com.zennotro.zmosce.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.exam.ExamManageActivity;
import com.zennotro.zmosce.ui.activity.mine.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    @Test
    public void showsUserBadgeAndRowsByRole() {
        MainActivity main = Mine.mineTab("mine_stu");
        TextView badge = main.findViewById(R.id.tv_msg_count);
        // The badge becomes visible only once the unread count has arrived from the server.
        Ui.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        String page = Ui.texts(Mine.page(main));
        // Name, class, profile link and the default-password hint come in this order, one per
        // line; a student gets no 考试管理 row.
        assertTrue(page, page.contains("周一\n临床9班\n查看/编辑个人资料\n您正在使用默认密码"));
        assertFalse(page.contains("考试管理"));
        // rows and screens are parallel arrays, so the row at index k must open the screen at
        // index k; tapping the name 周一 opens personal data.
        String[] rows = {"周一", "我的班级", "我的学习", "我的笔记", "我的收藏", "消息通知", "设置", "关于我们"};
        Class<?>[] screens = {PersonalDataActivity.class, MineClassActivity.class, MineStudyActivity.class, MineNoteActivity.class,
                MineCollectActivity.class, MessageCenterActivity.class, SettingActivity.class, AboutUsActivity.class};
        for (int k = 0; k < rows.length; k++) {
            Mine.tap(main, rows[k]);
            // The row text is the failure message, and opened() takes each started intent off the
            // queue, so each pass sees only its own screen.
            assertEquals(rows[k], screens[k].getName(), Mine.opened());
        }
        // The teacher's 我的 tab adds 考试管理, which opens exam management.
        MainActivity teacher = Mine.mineTab("teacher");
        Mine.tap(teacher, "考试管理");
        assertEquals(ExamManageActivity.class.getName(), Mine.opened());
    }
}
