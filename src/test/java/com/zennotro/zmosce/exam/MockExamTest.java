/*
 * A student's mock exams: the home grid's 模拟考试 cards (a card without an exam creates
 * one), sitting a station (resume, timer, saved answers, back dialog, submit), reviewing a finished
 * exam and the 任务 tab's history. Plus the timer rules of a resumed station. The student is
 * examstu (data.json), whose mock exams each test arranges on the stub server. The helpers here
 * are shared with StudentExamTest.
 */
package com.zennotro.zmosce.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.exam.MockExamActivity;
import com.zennotro.zmosce.ui.activity.exam.StudentViewExamActivity;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Sits and reviews a student's mock exams through the real screens under Robolectric, arranging
 * each test's mocks on the stub server first. server() drops every mock of user 61 before a test,
 * and mock() then adds a three-station exam whose first two stations are finished, so each test
 * starts from a known set. Helpers find views by text and climb to an ancestor with a click
 * listener, wait with Ui.waitFor, advance the main looper's clock with idle for the timer checks,
 * and open started activities through open when the test must drive their lifecycle. Assertions
 * read both the screen texts and the server's stored station fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MockExamTest {
    /**
     * examstu's user id on the stub server; server() and the count check use it to tell this
     * student's mocks from others.
     */
    static final int UID = 61;

    static String shown(Activity a) {
        return Ui.texts(a.getWindow().getDecorView());
    }

    static String dialog() {
        return Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Waits for the text, then taps the nearest view under it that takes clicks (list rows, tabs). */
    static void tap(Activity a, String text) {
        Ui.waitFor(() -> Ui.byText(a.getWindow().getDecorView(), text) != null);
        View v = Ui.byText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Ui.waitFor(() -> true);
    }

    static void tapDialog(String text) {
        Ui.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        Ui.waitFor(() -> true);
    }

    /** The app's last started activity, built by the test so that it can stop and destroy it. */
    static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // Takes the intent the app started instead of letting Ui.next build it and checks its
        // class, so the returned controller lets the test pause, stop, restart and destroy that
        // activity itself.
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup();
    }

    static void idle(int seconds) {
        // Advances the main looper's clock by whole seconds and runs the tasks that fall due,
        // which is what moves the exam timers; idle(25) moves them 25 seconds.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Types into every answer box on the pages the pager holds. */
    static void answer(View v, String text) {
        // Walks the tree depth first and sets the text on every EditText, not only the visible
        // one, so each page the pager has built gets the same answer.
        if (v instanceof EditText) ((EditText) v).setText(text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) answer(((ViewGroup) v).getChildAt(i), text);
    }

    static RecyclerView list(View v, Predicate<RecyclerView> p) {
        // A match must be a shown RecyclerView with an adapter that passes p, so hidden lists of
        // other tabs are skipped even when their row count matches.
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null && p.test((RecyclerView) v)) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i), p);
            if (r != null) return r;
        }
        return null;
    }

    static RecyclerView listOf(Activity a, int rows) {
        // Waits until some shown list has exactly the given row count, then searches again to
        // return it; the count is how the test tells the list it wants from others on the screen.
        Ui.waitFor(() -> list(a.getWindow().getDecorView(), r -> r.getAdapter().getItemCount() == rows) != null);
        return list(a.getWindow().getDecorView(), r -> r.getAdapter().getItemCount() == rows);
    }

    /** Pulls up for more through the list's SmartRefreshLayout footer. */
    static void loadMore(RecyclerView r) {
        // Climbs from the list to its SmartRefreshLayout, whose autoLoadMore requests the next
        // page as a pull-up would.
        View v = r;
        while (!(v instanceof SmartRefreshLayout)) v = (View) v.getParent();
        ((SmartRefreshLayout) v).autoLoadMore();
    }

    static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /** Stations 1 and 2 are finished (5:30 and 1:05 used); station 1 stopped at its second question. */
    static JsonObject mock(StubServer s, String id, boolean finished, int used3) {
        // createTs uses System.nanoTime so mocks added in one run get increasing values;
        // useExamTime is in seconds, so 330 and 65 show as 05分30秒 and 01分05秒, and lastQ 1 makes
        // station one resume at 第2/2道题目.
        JsonObject m = json("{examUuid:'" + id + "',userId:" + UID + ",createTs:" + System.nanoTime() + ",examName:'模拟" + id + "',stations:["
                + "{examType:1,quuids:['q1','q2'],examTime:1200,useExamTime:330,isFinish:1,isCommit:1,lastQ:1,answers:{}},"
                + "{examType:2,quuids:['q4'],examTime:1200,useExamTime:65,isFinish:1,isCommit:1,lastQ:0,answers:{}},"
                + "{examType:3,quuids:['q5'],examTime:1200,useExamTime:" + used3 + ",isFinish:" + (finished ? 1 : 0) + ",isCommit:0,lastQ:0,answers:{}}]}");
        s.mocks.add(m);
        return m;
    }

    static JsonObject station(JsonObject mock, int type) {
        // Stations are stored in examType order, so type - 1 indexes the array and type 3 reads
        // the third.
        return mock.getAsJsonArray("stations").get(type - 1).getAsJsonObject();
    }

    static StubServer server() {
        StubServer s = Ui.server();
        // Removes only examstu's mocks and leaves others in place, so this user's counts and list
        // sizes start from zero.
        s.mocks.removeIf(m -> m.get("userId").getAsInt() == UID);
        return s;
    }

    /**
     * With no mock yet, tapping a station card opens the question screen for that station and
     * creates exactly one mock on the server for user 61.
     */
    @Test
    public void homeGridShowsTheStationsAndACardWithoutExamCreatesOne() {
        StubServer s = server();
        MainActivity main = Ui.login("examstu", "123456");
        tap(main, "模拟考试");
        MockExamActivity cards = Ui.next(MockExamActivity.class);
        tap(cards, "第二站");
        assertTrue(shown(cards).contains("第一站") && shown(cards).contains("第三站"));
        QuestionActivity q = Ui.waitNext(QuestionActivity.class);
        Ui.waitFor(() -> shown(q).contains("第二考站"));
        assertTrue(shown(q).contains("心脏听诊") && shown(q).contains("提交试卷"));
        assertEquals(1, s.mocks.stream().filter(m -> m.get("userId").getAsInt() == UID).count());
    }

    /**
     * Station one is reset to unfinished with 300 of 1200 seconds used, so the screen resumes at
     * the stored question and counts down from the 900 seconds left.
     */
    @Test
    public void mockStationResumesSavesAnswersAndSubmitsAfterConfirming() {
        StubServer s = server();
        JsonObject m = mock(s, "M-sit", false, 0);
        station(m, 1).addProperty("isFinish", 0);
        station(m, 1).addProperty("useExamTime", 300);
        MainActivity main = Ui.login("examstu", "123456");
        tap(main, "模拟考试");
        MockExamActivity cards = Ui.next(MockExamActivity.class);
        tap(cards, "第一站");
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shown(q).contains("第2/2道题目"));
        // 1200 - 300 = 900 seconds is 15:00, so the first tick shows 14:59.
        assertTrue(shown(q).contains("\n14\n:\n59\n"));
        answer(q.getWindow().getDecorView(), "社区获得性肺炎");
        tap(q, "保存答案");
        Ui.waitFor(() -> station(m, 1).getAsJsonObject("answers").toString().contains("社区获得性肺炎"));
        // Back is refused with a dialog, and the submit needs the confirm in the dialog before the
        // screen finishes and the server marks the station finished.
        q.onBackPressed();
        assertTrue(dialog().contains("你不能中途退出考试"));
        tap(q, "提交试卷");
        tapDialog("确认提交");
        Ui.waitFor(q::isFinishing);
        assertEquals(1, station(m, 1).get("isFinish").getAsInt());
    }

    /**
     * M-done has all three stations finished; the review lists each station's time used and opens
     * station one read-only, with its time shown and neither submit nor save offered.
     */
    @Test
    public void finishedMockOpensAReviewWithTimesUsedAndReadOnlyStations() {
        StubServer s = server();
        mock(s, "M-done", true, 0);
        MainActivity main = Ui.login("examstu", "123456");
        tap(main, "任务");
        tap(main, "已完成");
        tap(main, "模拟M-done");
        StudentViewExamActivity review = Ui.next(StudentViewExamActivity.class);
        Ui.waitFor(() -> shown(review).contains("用时01分05秒"));
        assertTrue(shown(review).contains("用时05分30秒"));
        tap(review, "第一站");
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shown(q).contains("本站用时:05:30"));
        assertFalse(shown(q).contains("提交试卷") || shown(q).contains("保存答案"));
    }

    /**
     * Eleven finished mocks overflow the first page of ten, so loadMore must bring the eleventh;
     * the unfinished M-open's 继续答题 then opens its cards, where two stations read answered and the
     * third not.
     */
    @Test
    public void historyPagesTenAtATimeAndAnUnfinishedExamContinues() throws Exception {
        StubServer s = server();
        for (int i = 0; i < 11; i++) mock(s, "M-old" + i, true, 0);
        mock(s, "M-open", false, 0);
        MainActivity main = Ui.login("examstu", "123456");
        tap(main, "任务");
        RecyclerView done = listOf(main, 10);
        loadMore(done);
        Ui.waitFor(() -> done.getAdapter().getItemCount() == 11);
        tap(main, "继续答题");
        MockExamActivity cards = Ui.next(MockExamActivity.class);
        Ui.waitFor(() -> shown(cards).contains("第三站"));
        // (?s) lets the dot cross line breaks, so the pattern checks the order of the three states
        // across the card texts.
        assertTrue(shown(cards).matches("(?s).*已答题.*已答题.*未答题.*"));
    }

    /**
     * Station three has used 1000 of 1200 seconds, leaving 200; 25 seconds later 175 remain, under
     * three minutes, so the warning shows, and after 60 more, with 115 left, the submit finishes
     * the screen without a confirm dialog.
     */
    @Test
    public void resumedStationWarnsAtThreeMinutesAndSubmitsAtOnceInTheLastTwo() {
        StubServer s = server();
        JsonObject m = mock(s, "M-late", false, 1000);
        MainActivity main = Ui.login("examstu", "123456");
        tap(main, "模拟考试");
        MockExamActivity cards = Ui.next(MockExamActivity.class);
        tap(cards, "第三站");
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shown(q).contains("第三考站"));
        idle(25);
        assertTrue(dialog().contains("3分钟"));
        ShadowDialog.getLatestDialog().dismiss();
        idle(60);
        tap(q, "提交试卷");
        Ui.waitFor(q::isFinishing);
        assertEquals(1, station(m, 3).get("isFinish").getAsInt());
    }
}
