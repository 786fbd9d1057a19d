/*
 * The teacher's task list switches between 阅卷 and 监考 tasks, each with 未完成/已完成,
 * and the search box filters by exam name on the server.
 */
package com.zennotro.zmosce.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskListTest {
    @Test
    public void switchesTaskTypesAndSearches() {
        MainActivity main = TaskUi.tasks();
        Ui.waitFor(() -> TaskUi.page(main, 0).contains("阅卷监考练习考试") && TaskUi.page(main, 1).contains("阅卷成绩单考试"));
        assertTrue(TaskUi.page(main, 0).contains("立即评分"));
        assertFalse(TaskUi.page(main, 0).contains("2023年秋季OSCE考试"));

        TaskUi.tap(main, "监考");
        Ui.waitFor(() -> TaskUi.page(main, 0).contains("2024年OSCE结业考试") && TaskUi.page(main, 1).contains("已结束"));
        String todo = TaskUi.page(main, 0);
        assertTrue(todo.contains("2024年春季OSCE考试\n正在进行") && todo.contains("立即监考") && todo.contains("查看考场"));
        assertFalse(todo.contains("立即评分"));

        TaskUi.settle();
        EditText search = main.findViewById(R.id.et_exam_search);
        search.setText("结业");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both tabs reload; each one's answer may come first.
        Ui.waitFor(() -> !TaskUi.page(main, 0).contains("2024年春季OSCE考试") && !TaskUi.page(main, 1).contains("2023年秋季OSCE考试"));
        assertTrue(TaskUi.page(main, 0).contains("2024年OSCE结业考试"));
    }
}
