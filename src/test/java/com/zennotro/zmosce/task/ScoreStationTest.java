/*
 * A student's paper shows each station with the examiners' scores and the teacher's
 * own; scoring a station through InputScoreDialog (each question's scores capped at its maximum)
 * stores the scores on the server, and the paper then shows the station score.
 */
package com.zennotro.zmosce.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.question.QuestionScoreActivity;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreActivity;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests share the stub server's seed row for 周七 at station 1 of exam 7, reached through
 * JianKaoTest.row(1); one test changes its flags and scores, so the reset below runs after every
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScoreStationTest {
    @After
    public void restore() {
        // The row is the same object the server answers from, so resetting signFlag, isCommit and
        // scores here puts back what the other tests expect, JianKaoTest's check of signFlag
        // included.
        JsonObject row = JianKaoTest.row(1);
        row.addProperty("signFlag", 0);
        row.addProperty("isCommit", 0);
        row.add("scores", new JsonObject());
    }

    /**
     * Opens 周七's paper from the 未完成 page of the 阅卷 list. It waits for 第二站 because the station rows
     * come from the server after the screen has opened.
     */
    static TeacherScoreDetailActivity paper() {
        TeacherScoreActivity a = TaskUi.open("阅卷", 0, "阅卷监考练习考试", TeacherScoreActivity.class);
        TaskUi.tap(a, "周七");
        TeacherScoreDetailActivity p = Ui.next(TeacherScoreDetailActivity.class);
        Ui.waitFor(() -> TaskUi.texts(p).contains("第二站"));
        return p;
    }

    @Test
    public void paperShowsEachExaminersScore() {
        TeacherScoreDetailActivity p = paper();
        String t = TaskUi.texts(p);
        assertTrue(t, t.contains("试卷未评分，请抓紧时间批阅!") && t.contains("姓名: 周七 | 考试: 阅卷监考练习考试"));
        assertTrue(t, t.contains("第一站\n咳嗽3天、发热伴咳嗽\n我的评分: 未评分"));
        // Unlike station one's 我的评分, station two shows 本站得分 and one line per examiner.
        assertTrue(t, t.contains("第二站\n心脏听诊\n本站得分: 未评分") && t.contains("赵老师：未评分\n钱老师：未评分"));
        TaskUi.tap(p, "第二站");
        // Tapping a station the teacher may not score only shows a dialog with this message; no
        // new screen opens.
        assertTrue(TaskUi.dialog().contains("您没有该考站的评分权限"));
    }

    /** Score buttons of the page on screen. */
    static List<View> buttons(Activity a) {
        ViewPager vp = a.findViewById(R.id.viewPager);
        List<View> r = new ArrayList<>();
        // The list stays empty while the pager has no adapter yet, so a waitFor on its size can
        // poll before the questions arrive. Only the current item's view is searched.
        if (vp.getAdapter() != null) collect(((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).requireView(), r);
        return r;
    }

    static void collect(View v, List<View> r) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden score
        // buttons are never counted. The walk is depth-first, so the list follows layout order and
        // index 0 is the first visible tv_score.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == R.id.tv_score) r.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), r);
    }

    /** Taps a score button and enters the score in InputScoreDialog. */
    static void score(Activity a, int button, String score) {
        // The button index refers to the list from buttons(a). The click opens InputScoreDialog,
        // which is then the latest dialog.
        buttons(a).get(button).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.et_input_message)).setText(score);
        d.findViewById(R.id.tv_confirm).performClick();
        // Lets the dialog's result, such as a toast or a refresh, run before the caller checks it.
        TaskUi.settle();
    }

    @Test
    public void scoringTheFirstStationStoresItsScore() throws InterruptedException {
        // The row is marked signed in and committed before the paper opens, so the screens load
        // with these flags set.
        JsonObject row = JianKaoTest.row(1);
        row.addProperty("signFlag", 1);
        row.addProperty("isCommit", 1);
        TeacherScoreDetailActivity p = paper();
        TaskUi.tap(p, "第一站");
        QuestionScoreActivity q = Ui.next(QuestionScoreActivity.class);
        Ui.waitFor(() -> buttons(q).size() == 2);
        assertTrue(TaskUi.texts(q).contains("现病史应询问哪些内容？\n题目评分: **分\n立即评分"));
        // 25 alone is over this question's maximum, so it is refused with a toast.
        score(q, 0, "25");
        assertEquals("打分不能超过试题总分数", ShadowToast.getTextOfLatestToast());
        score(q, 1, "5");
        assertEquals("总评分不能超过试题总分数", ShadowToast.getTextOfLatestToast());
        // The accepted scores add up to the submit label's total: 10 + 5 here and 6 + 4 on the
        // next question give 25.
        score(q, 0, "10");
        score(q, 1, "5");
        TaskUi.tap(q, "保存进入下一题");
        score(q, 0, "6");
        score(q, 1, "4");
        Thread.sleep(500); // the bottom bar ignores taps closer than 500 ms (real time)
        TaskUi.tap(q, "第一考站25.00分，提交评分");
        TaskUi.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认提交");
        // The server is read only after the screen finishes, which happens once submitting is
        // done.
        Ui.waitFor(q::isFinishing);
        // The server keeps the station's scores under the key "11" of the row's scores object.
        assertEquals(25, row.getAsJsonObject("scores").getAsJsonObject("11").get("sumScore").getAsInt());
        // The paper screen, still open behind, is expected to reload and show the stored score.
        Ui.waitFor(() -> TaskUi.texts(p).contains("本站得分: 25.00分"));
    }
}
