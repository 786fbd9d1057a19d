/*
 * For a student: from the daily list a single-choice pick is checked and
 * stored and a text answer is stored; chapter practice from 试题练习 resumes at the server's
 * defaultShow, moves with prev and next, stores each submit, and its catalog filters by a node and
 * back to the whole chapter; 详解 shows the analysis, the scoring standard and the mind map, and a
 * tapped image opens the preview; 收藏 toggles on the server, and the favourites count and the
 * button's icon follow each tap.
 */
package com.zennotro.zmosce.home;

import static com.zennotro.zmosce.home.HomeTest.shows;
import static com.zennotro.zmosce.Ui.tap;
import static com.zennotro.zmosce.home.HomeTest.tap;
import static com.zennotro.zmosce.home.HomeTest.tapBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.home.CollectFileActivity;
import com.zennotro.zmosce.ui.activity.home.StationListActivity;
import com.zennotro.zmosce.ui.activity.home.StationQuestionListActivity;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;

import cc.shinichi.library.ImagePreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Drives a student's practice screens against the stub server and checks what they store there.
 * setUp saves the question bank through HomeTest.saveBank and logs in, and tearDown runs the
 * restore it returned, so a test that adds a question leaves the bank as found. open() enters the
 * daily list once per test and reuses it for later questions, and tapBar presses the question
 * screen's bottom bar. Stored practice answers and collects are looked up by keys made of "1/" and
 * the question id.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {
    private final StubServer srv = StubServer.get();
    private Runnable restore;
    private MainActivity main;
    private StationQuestionListActivity daily;

    @Before
    public void setUp() {
        // saveBank returns the Runnable that puts the bank back; tearDown runs it even when a test
        // fails.
        restore = HomeTest.saveBank();
        main = Ui.login("student", "123456");
    }

    @After
    public void tearDown() {
        restore.run();
    }

    /** Opens the question from the daily list. */
    private QuestionActivity open(String title, String shown) {
        // JUnit makes a new instance per test, so daily starts null in each test; the list opens
        // once and later calls tap their row on the same screen.
        if (daily == null) {
            tap(main, "每日一练");
            daily = Ui.next(StationQuestionListActivity.class);
            Ui.waitFor(() -> shows(daily, title));
        }
        tap(daily, title);
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shows(q, shown));
        return q;
    }

    /**
     * Picking A on a single-choice question whose answer is B shows the error and the right
     * answer, and the server stores answerList ["1"] for title q3t1 under key 1/q3.
     */
    @Test
    public void aChoiceIsCheckedAndStoredAndATextAnswerIsStored() {
        QuestionActivity choice = open("心电图判读", "A  房扑");
        tap(choice, "A  房扑");
        Ui.waitFor(() -> srv.practice.containsKey("1/q3"));
        assertTrue(shows(choice, "答题错误") && shows(choice, "正确答案：B"));
        assertEquals("{\"tuuid\":\"q3t1\",\"orderNum\":0,\"answerList\":[\"1\"]}", srv.practice.get("1/q3").getAsJsonArray("questionTitleAnswerList").get(0).toString());

        QuestionActivity text = open("咳嗽3天", "现病史应询问哪些内容？");
        // Ui.type targets the pager; the stored body then carries that text under title q1t1 with
        // its problem and orderNum 1.
        Ui.type(text, R.id.viewPager, "起病诱因、伴随症状");
        tapBar(text, "提交答案");
        Ui.waitFor(() -> srv.practice.containsKey("1/q1") && shows(text, "修改答案"));
        assertTrue(srv.practice.get("1/q1").toString().contains("\"tuuid\":\"q1t1\",\"problem\":\"现病史应询问哪些内容？\",\"orderNum\":1,\"answerList\":[\"起病诱因、伴随症状\"]"));
        // Answers sent from the daily list carry practiceType 0, while the chapter practice below
        // sends 3.
        assertEquals(0, srv.practice.get("1/q1").get("practiceType").getAsInt());
    }

    /**
     * The stored answer for q1 and the added question qx give the chapter two questions, and the
     * screen opens at the second.
     */
    @Test
    public void chapterPracticeResumesMovesStoresAndFiltersByCatalog() {
        HomeTest.addQuestion("qx", "腹痛的部位？");
        srv.practice.put("1/q1", JsonParser.parseString("{\"quuid\":\"q1\",\"questionTitleAnswerList\":[{\"tuuid\":\"q1t1\",\"answerList\":[\"咳嗽性质\"]}]}").getAsJsonObject());
        tap(main, "试题练习");
        StationListActivity stations = Ui.next(StationListActivity.class);
        Ui.waitFor(() -> shows(stations, "病史采集"));
        tap(stations, "病史采集");
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shows(q, "第2/2道题目"));
        tap(q, "上一题");
        // Going back shows q1's stored answer and offers 修改答案 instead of a fresh submit.
        assertTrue(shows(q, "第1/2道题目") && shows(q, "咳嗽性质") && shows(q, "修改答案"));
        tap(q, "下一题");
        ViewPager pager = q.findViewById(R.id.viewPager);
        // The answer goes into the current page's et_question, found through the adapter's
        // fragment at the pager's position, since other built pages hold the same field.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ((EditText) page.findViewById(R.id.et_question)).setText("部位和性质");
        tapBar(q, "提交答案");
        Ui.waitFor(() -> srv.practice.containsKey("1/qx"));
        assertTrue(srv.practice.get("1/qx").toString().contains("\"answerList\":[\"部位和性质\"]"));
        assertEquals(3, srv.practice.get("1/qx").get("practiceType").getAsInt());

        // The catalog loads on its own, so it is awaited before 目录 is pressed.
        HomeTest.waitForCatalog(q);
        tapBar(q, "目录");
        Dialog catalog = ShadowDialog.getLatestDialog();
        // Choosing the 消化系统 node leaves only qx; 重置 then puts back the whole chapter from question
        // 1.
        tap(catalog.getWindow().getDecorView(), "消化系统");
        tap(catalog.getWindow().getDecorView(), "确定");
        Ui.waitFor(() -> !shows(q, "现病史应询问哪些内容？") && shows(q, "腹痛的部位？"));
        tapBar(q, "目录");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重置");
        Ui.waitFor(() -> shows(q, "现病史应询问哪些内容？") && shows(q, "第1/2道题目"));
    }

    /**
     * The choice question's dialog shows answer B and its explanation; the text question's dialog
     * has four items with the mind map last, and tapping the image in the third item opens the
     * preview as a new dialog.
     */
    @Test
    public void analysisShowsTheAnswerParsesStandardAndMindMapAndPreviewsAnImage() throws Exception {
        QuestionActivity choice = open("心电图判读", "A  房扑");
        tapBar(choice, "题目详解");
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        String texts = Ui.texts(d.getWindow().getDecorView());
        assertTrue(texts, texts.contains("正确答案：B") && texts.contains("答：f波且RR绝对不齐为房颤。"));

        QuestionActivity text = open("咳嗽3天", "现病史应询问哪些内容？");
        tapBar(text, "详解");
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != d);
        Dialog d2 = ShadowDialog.getLatestDialog();
        RecyclerView rv = d2.findViewById(R.id.recyclerView);
        assertEquals(4, rv.getAdapter().getItemCount()); // the mind map is the fourth
        texts = Ui.texts(d2.getWindow().getDecorView());
        assertTrue(texts, texts.contains("答：围绕主诉展开。\n答案解析\n答：不要遗漏个人史。\n评分标准\n点击查看大图"));
        rv.getChildAt(2).findViewById(R.id.iv_question_analysis_img).performClick();
        assertNotSame(d2, ShadowDialog.getLatestDialog());
        // ImagePreview's list and index fields are private, so reflection reads which image the
        // preview shows: the list entry at its current index.
        Field list = ImagePreview.class.getDeclaredField("mImageList"), index = ImagePreview.class.getDeclaredField("mIndex");
        list.setAccessible(true);
        index.setAccessible(true);
        assertEquals("https://cdn.exam-portal.example/rubric-q1.png", ((List<?>) list.get(ImagePreview.getInstance())).get(index.getInt(ImagePreview.getInstance())));
    }

    /**
     * q2 starts collected, so the folder counts 1; each collect tap on q1 toggles it on the
     * server, and the folder's count follows to 2 and back to 1.
     */
    @Test
    public void collectTogglesOnTheServerAndTheFavouritesCountFollows() {
        srv.collects.add("1/q2");
        tap(main, "收藏夹");
        CollectFileActivity folder = Ui.next(CollectFileActivity.class);
        TextView count = folder.findViewById(R.id.tv_collect_count);
        Ui.waitFor(() -> "1道题".contentEquals(count.getText()));

        QuestionActivity q = open("咳嗽3天", "现病史应询问哪些内容？");
        tapBar(q, "收藏");
        Ui.waitFor(() -> srv.collects.contains("1/q1") && "2道题".contentEquals(count.getText()));
        assertTrue(collectedIcon(q));
        tapBar(q, "收藏");
        Ui.waitFor(() -> !srv.collects.contains("1/q1") && "1道题".contentEquals(count.getText()));
        assertFalse(collectedIcon(q));
    }

    /** Whether the collect button shows the collected icon. */
    private static boolean collectedIcon(QuestionActivity q) {
        TextView collect = q.findViewById(R.id.tv_collect);
        // Index 1 of getCompoundDrawables is the top drawable; comparing constant states tells
        // whether it comes from the collected icon's resource.
        return collect.getCompoundDrawables()[1].getConstantState().equals(q.getDrawable(R.mipmap.icon_question_collect_2).getConstantState());
    }
}
