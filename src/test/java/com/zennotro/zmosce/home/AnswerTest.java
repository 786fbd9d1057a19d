/*
 * Jobs 13, 16 and 17, from the daily list: a single-choice pick is checked and stored, a text
 * answer is stored; 详解 shows the analysis, the scoring standard and the mind map, and a tapped
 * image opens the preview; 收藏 toggles the favourite on the server and the favourites count follows.
 */
package com.zennotro.zmosce.home;

import static com.zennotro.zmosce.home.HomeTest.shows;
import static com.zennotro.zmosce.home.HomeTest.tap;
import static com.zennotro.zmosce.home.HomeTest.tapBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.home.CollectFileActivity;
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

@RunWith(RobolectricTestRunner.class)
public class AnswerTest {
    private final StubServer srv = StubServer.get();
    private Runnable restore;
    private MainActivity main;
    private StationQuestionListActivity daily;

    @Before
    public void setUp() {
        restore = HomeTest.saveBank();
        main = Ui.login("teacher3", "123456");
        tap(main, "每日一练");
        daily = Ui.next(StationQuestionListActivity.class);
        Ui.waitFor(() -> shows(daily, "咳嗽3天") && shows(daily, "心电图判读"));
    }

    @After
    public void tearDown() {
        restore.run();
    }

    private QuestionActivity open(String title, String shown) {
        tap(daily, title);
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shows(q, shown));
        return q;
    }

    @Test
    public void aChoiceIsCheckedAndStoredAndATextAnswerIsStored() {
        QuestionActivity choice = open("心电图判读", "A  房扑");
        tap(choice, "A  房扑");
        Ui.waitFor(() -> srv.practice.containsKey("13/q3"));
        assertTrue(shows(choice, "答题错误") && shows(choice, "正确答案：B"));
        assertEquals("[\"1\"]", srv.practice.get("13/q3").getAsJsonArray("questionTitleAnswerList").get(0).getAsJsonObject().get("answerList").toString());

        QuestionActivity text = open("咳嗽3天", "现病史应询问哪些内容？");
        Ui.type(text, R.id.viewPager, "起病诱因、伴随症状");
        tapBar(text, "提交答案");
        Ui.waitFor(() -> srv.practice.containsKey("13/q1"));
        assertTrue(srv.practice.get("13/q1").toString().contains("\"tuuid\":\"q1t1\",\"orderNum\":1,\"answerList\":[\"起病诱因、伴随症状\"]"));
        assertEquals(0, srv.practice.get("13/q1").get("practiceType").getAsInt());
        Ui.waitFor(() -> shows(text, "修改答案"));
    }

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
        assertEquals(4, rv.getAdapter().getItemCount());
        texts = Ui.texts(d2.getWindow().getDecorView());
        assertTrue(texts, texts.contains("答：围绕主诉展开。\n答案解析\n答：不要遗漏个人史。\n评分标准\n点击查看大图"));
        rv.getChildAt(2).findViewById(R.id.iv_question_analysis_img).performClick();
        assertNotSame(d2, ShadowDialog.getLatestDialog());
        assertEquals("https://cdn.exam-portal.example/rubric-q1.png", previewed());
    }

    /** The image the preview shows. */
    @SuppressWarnings("unchecked")
    private static String previewed() throws ReflectiveOperationException {
        Field list = ImagePreview.class.getDeclaredField("mImageList"), index = ImagePreview.class.getDeclaredField("mIndex");
        list.setAccessible(true);
        index.setAccessible(true);
        return ((List<String>) list.get(ImagePreview.getInstance())).get(index.getInt(ImagePreview.getInstance()));
    }

    @Test
    public void collectTogglesOnTheServerAndTheFavouritesCountFollows() {
        srv.collects.add("13/q2");
        tap(main, "收藏夹");
        CollectFileActivity folder = Ui.next(CollectFileActivity.class);
        TextView count = folder.findViewById(R.id.tv_collect_count);
        Ui.waitFor(() -> "1道题".contentEquals(count.getText()));

        QuestionActivity q = open("咳嗽3天", "现病史应询问哪些内容？");
        tapBar(q, "收藏");
        Ui.waitFor(() -> srv.collects.contains("13/q1") && "2道题".contentEquals(count.getText()));
        tapBar(q, "收藏");
        Ui.waitFor(() -> !srv.collects.contains("13/q1") && "1道题".contentEquals(count.getText()));
        assertFalse(srv.collects.contains("13/q1"));
    }
}
