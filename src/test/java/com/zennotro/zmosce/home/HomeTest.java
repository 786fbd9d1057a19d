/*
 * The home page shows the server's banners, notices and recommended videos, refreshes on a
 * pull, and each entry of a student's grid opens its screen (a teacher's 考试评分 is tested by
 * MainTeacherTest). Also the helpers of this package's tests.
 */
package com.zennotro.zmosce.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.util.DoubleClickUtil;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static void tap(Activity a, String text) {
        Ui.click(a, text);
    }

    /** Taps a button of the question screen's bottom bar, which ignores taps closer than 500 ms, as a user a moment later. */
    static void tapBar(Activity a, String text) {
        try {
            Field last = DoubleClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        tap(a, text);
    }

    static boolean shows(Activity a, String text) {
        return Ui.byText(a.getWindow().getDecorView(), text) != null;
    }

    /** Waits for the screen's catalog tree, a separate answer: its 目录/筛选 dialog shows only what has come by then. */
    static void waitForCatalog(Activity a) {
        Ui.waitFor(() -> {
            try {
                Field catalog = a.getClass().getDeclaredField("catalogList");
                catalog.setAccessible(true);
                return !((List<?>) catalog.get(a)).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Saves the stub server's question-bank data; the returned action puts it back. */
    static Runnable saveBank() {
        StubServer s = StubServer.get();
        Map<String, JsonObject> practice = new LinkedHashMap<>(s.practice);
        Set<String> collects = new LinkedHashSet<>(s.collects);
        List<JsonObject> questions = new ArrayList<>(s.questions);
        Map<String, byte[]> oss = new HashMap<>(s.ossObjects);
        return () -> {
            s.practice.clear(); s.practice.putAll(practice);
            s.collects.clear(); s.collects.addAll(collects);
            s.questions.clear(); s.questions.addAll(questions);
            s.ossObjects.clear(); s.ossObjects.putAll(oss);
        };
    }

    /** The row of the list (the RecyclerView's child) that shows the text, as text. */
    static String row(Activity a, String text) {
        View v = Ui.byText(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return Ui.texts(v);
    }

    /** Adds a copy of q1 (病史采集, chapter ch1) under another uuid, in section s2 (消化系统), titled 腹痛2天. */
    static void addQuestion(String uuid, String problem) {
        JsonObject q = StubServer.get().questions.get(0).deepCopy();
        q.addProperty("id", uuid.hashCode());
        q.addProperty("uuid", uuid);
        q.addProperty("sectionId", "s2");
        q.addProperty("topic", "腹痛2天");
        for (JsonElement t : q.getAsJsonArray("questionTitleList")) {
            t.getAsJsonObject().addProperty("quuid", uuid);
            t.getAsJsonObject().addProperty("tuuid", uuid + t.getAsJsonObject().get("order"));
        }
        q.getAsJsonArray("questionTitleList").get(0).getAsJsonObject().addProperty("problem", problem);
        StubServer.get().questions.add(q);
    }

    /** The simple class name of the next activity the app started (not opened), or null. */
    static String started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void homeShowsTheServersContentAndItsGridOpensEachScreen() {
        MainActivity main = Ui.login("student", "123456");
        BGABanner banner = main.findViewById(R.id.banner);
        // Banners, videos and notices each come with their own answer.
        String notices = "春季OSCE考试即将开始，请按时签到。            本周六晚系统维护。";
        Ui.waitFor(() -> banner.getItemCount() == 2 && shows(main, "已有0人观看") && Ui.texts(main.getWindow().getDecorView()).contains(notices));
        String texts = Ui.texts(main.getWindow().getDecorView());
        assertTrue(texts, texts.contains(notices));
        assertTrue(texts, texts.contains("心脏听诊") && texts.contains("腹部触诊"));
        String[][] entries = {{"每日一练", "StationQuestionListActivity"}, {"试题练习", "StationListActivity"},
                {"典型病例", "StationQuestionListActivity"}, {"模拟考试", "MockExamActivity"}, {"收藏夹", "CollectFileActivity"},
                {"热门试题", "StationQuestionListActivity"}, {"教学视频", "TeachVideoListActivity"}};
        for (String[] e : entries) {
            tap(main, e[0]);
            assertEquals(e[0], e[1], started());
        }
        // A pull reloads: a notice added on the server shows up.
        StubServer s = StubServer.get();
        JsonObject notice = s.notices.get(0).deepCopy();
        notice.addProperty("content", "新公告");
        s.notices.add(notice);
        try {
            ((SmartRefreshLayout) main.findViewById(R.id.smartRefreshLayout)).autoRefresh();
            Ui.waitFor(() -> Ui.texts(main.getWindow().getDecorView()).contains("新公告"));
        } finally {
            s.notices.remove(notice);
        }
    }
}
