/*
 * The scoring overview lists a group's students with their scoring state, the group
 * dialog switches groups, and a student the teacher may score opens their paper.
 */
package com.zennotro.zmosce.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreActivity;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Walks through the 阅卷 overview of exam 7: its first group, a switch to 考组二, and a student of that
 * group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TeacherScoreTest {
    @Test
    public void groupsOfStudentsWithTheirScoringState() throws Exception {
        TeacherScoreActivity a = TaskUi.open("阅卷", 0, "阅卷监考练习考试", TeacherScoreActivity.class);
        Ui.waitFor(() -> TaskUi.texts(a).contains("周七"));
        String t = TaskUi.texts(a);
        assertTrue(t, t.contains("阅卷监考练习考试\n考试时间 | ") && t.contains("周七\n未评分"));
        // 吴八 belongs to another group, and 成绩单 is not offered for this unfinished exam.
        assertFalse(t, t.contains("吴八") || t.contains("成绩单"));
        // 切换考组 opens nothing until the group count has come, a separate answer from the list's.
        Field groups = TeacherScoreActivity.class.getDeclaredField("examGroupSize");
        groups.setAccessible(true);
        Ui.waitFor(() -> {
            try {
                // The count is polled until it is greater than zero, the point at which the group
                // dialog can open.
                return groups.getInt(a) > 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        TaskUi.tap(a, "切换考组");
        Dialog d = ShadowDialog.getLatestDialog();
        // Picking 考组二 reloads the list with that group's students only.
        TaskUi.tap(d.getWindow().getDecorView(), "考组二");
        Ui.waitFor(() -> TaskUi.texts(a).contains("吴八"));
        assertFalse(TaskUi.texts(a).contains("周七"));
        // The label for the chosen group shows the dialog's choice.
        assertEquals("考组二", ((android.widget.TextView) a.findViewById(R.id.tv_select_exam_class)).getText().toString());
        TaskUi.tap(a, "吴八");
        TeacherScoreDetailActivity p = Ui.next(TeacherScoreDetailActivity.class);
        Ui.waitFor(() -> TaskUi.texts(p).contains("姓名: 吴八"));
    }
}
