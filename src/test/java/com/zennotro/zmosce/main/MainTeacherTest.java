/*
 * A teacher's main screen (首页/任务/我的) shows the teacher's task lists; the
 * home grid's 考试评分 switches to the scoring tasks; 发布考试 opens the wizard's first step.
 */
package com.zennotro.zmosce.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.teach.ReleaseTextStepOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTeacherTest {
    @Test
    public void taskTabShowsScoringAndInvigilationLists() {
        MainActivity main = Ui.login("teacher", "123456");
        View root = main.getWindow().getDecorView();
        // The bottom bar's labels come last in the screen's text, one per line with a trailing
        // line break, and a teacher gets three tabs with no 考试 among them.
        assertTrue(Ui.texts(root).endsWith("首页\n任务\n我的\n"));
        Ui.click(main, "任务");
        Ui.waitFor(() -> Ui.texts(root).contains("立即评分"));
        // The scoring list is shown first, with the spring exam's 试卷未评分 status on the line right
        // after its name; the graduation exam is not among the scoring tasks.
        assertTrue(Ui.texts(root).contains("2024年春季OSCE考试\n试卷未评分"));
        assertFalse(Ui.texts(root).contains("2024年OSCE结业考试"));
        // 监考 switches the same tab to invigilation, where the graduation exam shows as 未开始 with a
        // 查看考场 action.
        Ui.click(main, "监考");
        Ui.waitFor(() -> Ui.texts(root).contains("2024年OSCE结业考试\n未开始"));
        assertTrue(Ui.texts(root).contains("查看考场"));
    }

    @Test
    public void homeScoringEntrySwitchesToTheScoringTasks() {
        MainActivity main = Ui.login("teacher", "123456");
        // 考试评分 is an entry in the home grid, not a bottom-bar tab.
        Ui.click(main, "考试评分");
        View tasks = main.findViewById(R.id.tv_yue_juan);
        // isShown needs the view and every ancestor to be visible, so this checks that the task
        // page really came to the front, not only that the view exists.
        assertTrue(tasks.isShown());
        Ui.waitFor(() -> Ui.texts(main.getWindow().getDecorView()).contains("立即评分"));
    }

    @Test
    public void publishExamEntryOpensTheWizard() {
        MainActivity main = Ui.login("teacher", "123456");
        Ui.click(main, "发布考试");
        ReleaseTextStepOneActivity step1 = Ui.next(ReleaseTextStepOneActivity.class);
        // The wizard's first step puts its title first in its text.
        assertTrue(Ui.texts(step1.getWindow().getDecorView()).startsWith("发布考试\n"));
    }
}
