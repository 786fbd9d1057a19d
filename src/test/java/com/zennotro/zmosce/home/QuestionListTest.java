/*
 * The daily, typical-case and hot lists show the server's questions with the user's
 * done flag and open the clicked one; 试题练习 shows each station's and chapter's progress and opens
 * chapter practice.
 */
package com.zennotro.zmosce.home;

import static com.zennotro.zmosce.home.HomeTest.row;
import static com.zennotro.zmosce.home.HomeTest.shows;
import static com.zennotro.zmosce.Ui.tap;
import static com.zennotro.zmosce.home.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.ui.activity.home.StationListActivity;
import com.zennotro.zmosce.ui.activity.home.StationQuestionListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {
    /**
     * Each test uses the student2 home screen opened in setUp as its starting point.
     */
    private Runnable restore;
    private MainActivity main;

    @Before
    public void setUp() {
        restore = HomeTest.saveBank();
        main = Ui.login("student2", "123456");
        // This recorded answer to q3 is the only practice data the test adds. The 已答题 flag on
        // 心电图判读 and the 100% of 心电图检查 expected below both rest on it.
        StubServer.get().practice.put("2/q3", JsonParser.parseString(
                "{\"quuid\":\"q3\",\"questionTitleAnswerList\":[{\"tuuid\":\"q3t1\",\"answerList\":[\"2\"]}],\"practiceType\":0}").getAsJsonObject());
    }

    @After
    public void tearDown() {
        // Putting the snapshot back removes the practice record added in setUp, so later tests see
        // q3 as unanswered again.
        restore.run();
    }

    @Test
    public void listsShowTheirQuestionsWithTheDoneFlagAndOpenTheClickedOne() {
        // Each entry holds the home-grid button, then two question titles that list must show.
        String[][] lists = {{"每日一练", "咳嗽3天", "心电图判读"}, {"典型病例", "发热伴咳嗽", "心脏听诊"}, {"热门试题", "心电图判读", "心脏听诊"}};
        StationQuestionListActivity list = null;
        for (String[] l : lists) {
            tap(main, l[0]);
            // a stays effectively final for the wait lambda, while list keeps the last list
            // opened, 热门试题, for the checks after the loop.
            StationQuestionListActivity a = list = Ui.next(StationQuestionListActivity.class);
            Ui.waitFor(() -> shows(a, l[1]) && shows(a, l[2]));
            // Each list screen shows its own grid label as its title.
            assertTrue(shows(a, l[0]));
        }
        assertTrue(row(list, "心电图判读").contains("已答题"));
        assertTrue(row(list, "心脏听诊").contains("未答题"));
        tap(list, "心脏听诊");
        // getNextStartedActivity returns the intent the tap on 心脏听诊 started. Its extras carry the
        // single-question mode, type 2 and the clicked question's bean.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("single_question", i.getStringExtra("from"));
        assertEquals(2, i.getIntExtra("questionType", -1));
        assertEquals("q4", ((QuestionStationBean) i.getSerializableExtra("QuestionStationBean")).questionUuid);
    }

    @Test
    public void stationsShowTheirProgressAndAChapterOpensChapterPractice() {
        tap(main, "试题练习");
        StationListActivity a = Ui.next(StationListActivity.class);
        Ui.waitFor(() -> shows(a, "第一站"));
        String station = row(a, "第一站");
        // One of the station's 3 questions has been practiced, and 1 divided by 3 shows as 33%.
        assertTrue(station, station.contains("3道题\n已试练33%"));
        assertTrue(station, station.contains("病史采集\n1道题\n已试练0%") && station.contains("心电图检查\n1道题\n已试练100%"));
        tap(a, "病史采集");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("many_question", i.getStringExtra("from"));
        // The default of 0 differs from the expected 1, so a missing extra fails the check instead
        // of passing.
        assertEquals(1, i.getIntExtra("stationType", 0));
        assertEquals("ch1", i.getStringExtra("chapterUuid"));
    }
}
