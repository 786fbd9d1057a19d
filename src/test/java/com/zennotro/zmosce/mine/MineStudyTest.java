/*
 * 我的学习 shows the overall and per-station practice rates from the server; a chapter
 * opens chapter practice.
 */
package com.zennotro.zmosce.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.mine.MineStudyActivity;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineStudyTest {
    @Test
    public void showsRatesAndOpensChapterPractice() {
        Ui.server().practice.put("1001/q1", new JsonObject()); // 1 of the 5 questions, in station 1
        Mine.tap(Mine.mineTab("mine_stu"), "我的学习");
        MineStudyActivity a = Ui.next(MineStudyActivity.class);
        // The test waits for the station list before reading any rates.
        Ui.waitFor(() -> Ui.texts(a.getWindow().getDecorView()).contains("第一站"));
        String shown = Ui.texts(a.getWindow().getDecorView());
        // Overall, 1 practised question of 5 gives 20%; 第一站 holds 3 questions, so 1 of 3 shows as
        // 33%, cut to a whole percent.
        assertTrue(shown, shown.contains("20%\n") && shown.contains("第一站\n病史采集、病例分析\n3道题\n已试练33%"));
        // Tapping the chapter name starts QuestionActivity with the chapter's uuid "ch1" and
        // station type 1 as extras.
        Mine.tap(a, "病史采集");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("ch1", i.getStringExtra("chapterUuid"));
        assertEquals(1, i.getIntExtra("stationType", 0));
    }
}
