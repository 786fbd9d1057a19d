/*
 * Job 14: chapter practice from 试题练习 loads the chapter's questions, resumes at the server's
 * defaultShow, moves with prev and next, stores each submit, and its catalog filters by a node and
 * back to the whole chapter.
 */
package com.zennotro.zmosce.home;

import static com.zennotro.zmosce.home.HomeTest.shows;
import static com.zennotro.zmosce.home.HomeTest.tap;
import static com.zennotro.zmosce.home.HomeTest.tapBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.home.StationListActivity;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChapterPracticeTest {
    private final StubServer srv = StubServer.get();
    private Runnable restore;

    @Before
    public void setUp() {
        restore = HomeTest.saveBank();
        HomeTest.addQuestion("qx", "腹痛的部位？");
    }

    @After
    public void tearDown() {
        restore.run();
    }

    @Test
    public void chapterPracticeResumesMovesStoresAndFiltersByCatalog() {
        tap(Ui.login("student2", "123456"), "试题练习");
        srv.practice.put("2/q1", JsonParser.parseString("{\"quuid\":\"q1\",\"questionTitleAnswerList\":[{\"tuuid\":\"q1t1\",\"answerList\":[\"咳嗽性质\"]}]}").getAsJsonObject());
        StationListActivity stations = Ui.next(StationListActivity.class);
        Ui.waitFor(() -> shows(stations, "病史采集"));
        tap(stations, "病史采集");
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shows(q, "第2/2道题目"));
        tap(q, "上一题");
        assertTrue(shows(q, "第1/2道题目") && shows(q, "咳嗽性质") && shows(q, "修改答案"));
        tap(q, "下一题");
        ViewPager pager = q.findViewById(R.id.viewPager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ((EditText) page.findViewById(R.id.et_question)).setText("部位和性质");
        tapBar(q, "提交答案");
        Ui.waitFor(() -> srv.practice.containsKey("2/qx"));
        assertTrue(srv.practice.get("2/qx").toString().contains("\"answerList\":[\"部位和性质\"]"));
        assertEquals(3, srv.practice.get("2/qx").get("practiceType").getAsInt());

        tapBar(q, "目录");
        Dialog catalog = ShadowDialog.getLatestDialog();
        tap(catalog.getWindow().getDecorView(), "消化系统");
        tap(catalog.getWindow().getDecorView(), "确定");
        Ui.waitFor(() -> !shows(q, "现病史应询问哪些内容？") && shows(q, "腹痛的部位？"));
        tapBar(q, "目录");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重置");
        Ui.waitFor(() -> shows(q, "现病史应询问哪些内容？") && shows(q, "第1/2道题目"));
    }
}
