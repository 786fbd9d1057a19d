/*
 * A student's formal exams, from the 考试 tab: the cards by state with load-more, the
 * exam detail and its station rules, sitting a station, and the report. Plus the rules that end a
 * station: the time used stored on leaving, the forced submit on the second exit from the app, and
 * the time running out. examstu sits exam 61 (running) and 62 (ended) of data.json; each test
 * arranges the rows it reads on the stub server.
 */
package com.zennotro.zmosce.exam;

import static com.zennotro.zmosce.exam.MockExamTest.answer;
import static com.zennotro.zmosce.exam.MockExamTest.dialog;
import static com.zennotro.zmosce.exam.MockExamTest.idle;
import static com.zennotro.zmosce.exam.MockExamTest.json;
import static com.zennotro.zmosce.exam.MockExamTest.listOf;
import static com.zennotro.zmosce.exam.MockExamTest.loadMore;
import static com.zennotro.zmosce.exam.MockExamTest.open;
import static com.zennotro.zmosce.exam.MockExamTest.shown;
import static com.zennotro.zmosce.exam.MockExamTest.tap;
import static com.zennotro.zmosce.exam.MockExamTest.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.manage.QuestionHelper;
import com.zennotro.zmosce.ui.activity.exam.ExamDetailActivity;
import com.zennotro.zmosce.ui.activity.exam.ExamReportActivity;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;
import com.zennotro.zmosce.ui.activity.question.QuestionScoreActivity;
import com.zennotro.zmosce.util.HawkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Exercises a student's formal exams end to end against the stub server, reusing the mock-exam
 * helpers for taps, dialogs, timing and lifecycle control. Each test first resets the rows it
 * reads with row(), which clears sign-in, answers, scores and time used and sets the exam's end
 * relative to now, so the app's countdown follows the server's end. Tests then open the 考试 tab,
 * follow the cards to detail, question and report screens, and assert on the shown text and on
 * stored row fields such as isCommit and useExamTime. After the forced submit the exit count kept
 * through HawkUtil is checked too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StudentExamTest {
    /**
     * An instance field, so each test gets the server from Ui.server(); the rows edited below
     * change what the app's later requests return.
     */
    StubServer s = Ui.server();

    /** examstu's row of a station, reset to not signed in, not answered and running for 20 minutes. */
    JsonObject row(String examId, int type) {
        // findFirst().get() throws when examstu has no row for that exam and station type.
        JsonObject r = s.rows.stream().filter(x -> x.get("examId").getAsString().equals(examId) && x.get("examType").getAsInt() == type).findFirst().get();
        for (String k : new String[]{"signFlag", "isFinish", "isCommit", "useExamTime", "lastQ"}) r.addProperty(k, 0);
        r.add("answers", new JsonObject());
        r.add("scores", new JsonObject());
        // Exam 61 ends 1 200 000 ms, 20 minutes, from now so it counts as running, while any other
        // id ended 7 200 000 ms, two hours, ago.
        r.addProperty("en", System.currentTimeMillis() + (examId.equals("61") ? 1200000 : -7200000));
        return r;
    }

    MainActivity loginAndOpenTheExamTab() {
        MainActivity main = Ui.login("examstu", "123456");
        tap(main, "考试");
        return main;
    }

    ExamDetailActivity openRunningExam() {
        tap(loginAndOpenTheExamTab(), "学生考试进行中");
        return Ui.next(ExamDetailActivity.class);
    }

    /**
     * Adds ten copies of exam 61, ids 61-0 to 61-9, with matching rows, so the running list holds
     * eleven cards: the first page shows ten and loadMore the eleventh; the finally removes the
     * copies so other tests see the data as before.
     */
    @Test
    public void examTabListsMyExamsByStateWithLoadMore() throws Exception {
        row("61", 1);
        row("62", 1);
        row("62", 2);
        JsonObject exam = s.exams.stream().filter(e -> e.get("id").getAsString().equals("61")).findFirst().get();
        for (int i = 0; i < 10; i++) {
            // The copy is a separate object, so setting its id leaves exam 61 untouched.
            s.exams.add(json(exam.toString()).deepCopy());
            s.exams.get(s.exams.size() - 1).addProperty("id", "61-" + i);
            // row() resets exam 61's own row again on each pass, and the copy gets its own examId.
            JsonObject r = row("61", 1).deepCopy();
            r.addProperty("examId", "61-" + i);
            s.rows.add(r);
        }
        try {
            MainActivity main = loginAndOpenTheExamTab();
            RecyclerView todo = listOf(main, 10);
            assertTrue(shown(main).contains("考试已开始\n考试时间"));
            assertTrue(shown(main).contains("立即考试"));
            loadMore(todo);
            Ui.waitFor(() -> todo.getAdapter().getItemCount() == 11);
            tap(main, "已完成");
            Ui.waitFor(() -> shown(main).contains("学生考试已结束\n试卷未评分")); // the 已完成 page's own answer
        } finally {
            s.exams.removeIf(e -> e.get("id").getAsString().startsWith("61-"));
            s.rows.removeIf(r -> r.get("examId").getAsString().startsWith("61-"));
        }
    }

    /**
     * Station two is not signed in, so tapping it shows the waiting dialog and stays on the
     * detail; station one is signed in and opens the question screen.
     */
    @Test
    public void examDetailOpensASignedInStationAndRefusesOneNotSignedIn() {
        row("61", 1).addProperty("signFlag", 1);
        row("61", 2);
        ExamDetailActivity detail = openRunningExam();
        tap(detail, "第二站");
        assertTrue(shown(detail).contains("考场 | B612"));
        assertTrue(dialog().contains("请耐心等待老师叫号签到后才能进入该考站"));
        tap(detail, "第一站");
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shown(q).contains("第一考站"));
        assertTrue(shown(q).contains("学生考试进行中"));
    }

    /**
     * With 20 minutes left on the server the timer starts at 19 minutes; after a save and five
     * idled seconds, submitting stores isCommit and at least those five seconds as time used.
     */
    @Test
    public void formalStationCountsDownFromTheServerSavesAndSubmits() {
        JsonObject r = row("61", 2);
        r.addProperty("signFlag", 1);
        tap(openRunningExam(), "第二站");
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shown(q).contains("第二考站"));
        assertTrue(shown(q).contains("\n19\n:\n"));
        answer(q.getWindow().getDecorView(), "二尖瓣区");
        tap(q, "保存答案");
        Ui.waitFor(() -> r.getAsJsonObject("answers").toString().contains("二尖瓣区"));
        idle(5);
        tap(q, "提交试卷");
        Ui.waitFor(q::isFinishing);
        assertEquals(1, r.get("isCommit").getAsInt());
        assertTrue(r.get("useExamTime").getAsInt() >= 5);
    }

    /**
     * The first return after leaving the app gives a warning, and destroying the screen stores at
     * least the 30 idled seconds; reopened, a second leave and return forces the submit, and the
     * exit count for exam 61, station 2 ends at 0.
     */
    @Test
    public void leavingStoresTheTimeUsedAndTheSecondExitFromTheAppForcesTheSubmit() {
        JsonObject r = row("61", 2);
        r.addProperty("signFlag", 1);
        ExamDetailActivity detail = openRunningExam();
        tap(detail, "第二站");
        ActivityController<QuestionActivity> c = open(QuestionActivity.class);
        Ui.waitFor(() -> shown(c.get()).contains("第二考站"));
        idle(30);
        // pause, stop, restart, start, resume is the sequence the activity goes through when the
        // app is sent to the background and brought back.
        c.pause().stop().restart().start().resume();
        assertTrue(dialog().contains("给予警告"));
        c.pause().stop().destroy();
        Ui.waitFor(() -> r.get("useExamTime").getAsInt() >= 30);
        tap(detail, "第二站");
        ActivityController<QuestionActivity> again = open(QuestionActivity.class);
        Ui.waitFor(() -> shown(again.get()).contains("第二考站"));
        again.pause().stop().restart().start().resume();
        assertTrue(dialog().contains("强制交卷"));
        tapDialog("知道了");
        Ui.waitFor(() -> r.get("isCommit").getAsInt() == 1);
        // the submit closes the screen, which is no exit from the app: the count stays reset
        Ui.waitFor(again.get()::isFinishing);
        again.pause().stop();
        assertEquals(0, HawkUtil.getInt(QuestionHelper.getExitExamKey("61", 2)));
    }

    /**
     * Station one has no submit button; the server's end is 30 seconds off, so idling 40 seconds
     * runs the timer past it and the app submits by itself, shown by the dialog and by isCommit.
     */
    @Test
    public void firstStationHasNoSubmitButtonAndTheTimeRunningOutSubmits() {
        JsonObject r = row("61", 1);
        r.addProperty("signFlag", 1);
        r.addProperty("en", System.currentTimeMillis() + 30000);
        tap(openRunningExam(), "第一站");
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shown(q).contains("第一考站"));
        assertFalse(shown(q).contains("提交试卷"));
        idle(40);
        assertTrue(dialog().contains("考试结束，系统已自动交卷"));
        tapDialog("知道了");
        Ui.waitFor(() -> r.get("isCommit").getAsInt() == 1);
    }

    /**
     * Exam 62 has ended and its rows carry scores 16.5 and 15, so the report totals 31.50, shows
     * each station's score with two decimals and station two's 125 seconds as 02分05秒; station
     * one's scored answers show each title's score, 10 and 6.5, with one decimal.
     */
    @Test
    public void reportShowsTheScoresAndAStationOpensItsScoredAnswers() {
        JsonObject one = row("62", 1), two = row("62", 2);
        one.addProperty("signFlag", 1);
        one.add("scores", json("{'99':{sumScore:16.5,questionList:[{uuid:'q1',questionSumScore:16.5,questionTitleList:"
                + "[{tuuid:'q1t1',questionTitleScore:10},{tuuid:'q1t2',questionTitleScore:6.5}]}]}}"));
        two.addProperty("signFlag", 1);
        two.addProperty("useExamTime", 125);
        two.add("scores", json("{'99':{sumScore:15,questionList:[{uuid:'q4',videoScore:10,questionScore:5,questionSumScore:15}]}}"));
        MainActivity main = loginAndOpenTheExamTab();
        tap(main, "已完成");
        tap(main, "学生考试已结束");
        ExamReportActivity report = Ui.next(ExamReportActivity.class);
        Ui.waitFor(() -> shown(report).contains("31.50分"));
        assertTrue(shown(report).contains("第一站\n咳嗽3天\n本站得分: 16.50分\n第二站\n心脏听诊\n本站得分: 15.00分\n用时02分05秒"));
        tap(report, "第一站");
        QuestionScoreActivity answers = Ui.next(QuestionScoreActivity.class);
        Ui.waitFor(() -> shown(answers).contains("题目评分：6.5分"));
        assertTrue(shown(answers).contains("题目评分：10.0分"));
    }
}
