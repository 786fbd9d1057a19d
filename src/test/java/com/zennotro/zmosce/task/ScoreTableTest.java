/*
 * Once an exam is scored, its overview links to 成绩单 (the ranking with each
 * station's examiners and score) and to 成绩分析 (the chart page, which gets the token through
 * the JS bridge only while it is on the chart host).
 */
package com.zennotro.zmosce.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.task.ScoreChartActivity;
import com.zennotro.zmosce.ui.activity.task.ScoreTableActivity;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreActivity;
import com.zennotro.zmosce.util.HawkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * Before each test, exam 8's row for 周七 is made signed in and scored, and after each test it is
 * reset. This way the overview of this ended exam shows a score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScoreTableTest {
    /** The seed row of student 周七 at the only station of the ended exam 8. */
    static JsonObject row() {
        // The first row with examId 8 and userId 71 is returned, whatever its examType.
        for (JsonObject x : StubServer.get().rows)
            if ("8".equals(x.get("examId").getAsString()) && x.get("userId").getAsInt() == 71) return x;
        throw new AssertionError("no row");
    }

    @Before
    public void scored() {
        // The sumScore of 16 under station key "11" is what the overview shows as 16.0 and the
        // table as 16分.
        JsonObject mine = new JsonObject();
        mine.addProperty("sumScore", 16);
        row().addProperty("signFlag", 1);
        row().add("scores", new JsonObject());
        row().getAsJsonObject("scores").add("11", mine);
    }

    @After
    public void restore() {
        row().addProperty("signFlag", 0);
        row().add("scores", new JsonObject());
    }

    static TeacherScoreActivity overview() {
        // Status 1 opens the 已完成 page, where the ended exam 8 is listed.
        TeacherScoreActivity a = TaskUi.open("阅卷", 1, "阅卷成绩单考试", TeacherScoreActivity.class);
        Ui.waitFor(() -> TaskUi.texts(a).contains("成绩单"));
        assertTrue(TaskUi.texts(a).contains("周七\n考试成绩：16.0"));
        return a;
    }

    @Test
    public void scoreTableRanksTheStudents() {
        // Both tests pass through overview(), which first checks that the student's score shows.
        TaskUi.tap(overview(), "成绩单");
        ScoreTableActivity t = Ui.next(ScoreTableActivity.class);
        Ui.waitFor(() -> TaskUi.texts(t).contains("周七"));
        // With a single student, the rank is 1.
        assertTrue(TaskUi.texts(t).contains("周七\n详情\n排名：1\n成绩：16分\n班级：阅卷1班"));
        TaskUi.tap(t, "周七");
        assertTrue(TaskUi.texts(t).contains("第二站") && TaskUi.texts(t).contains("王老师") && TaskUi.texts(t).contains("16分"));
    }

    @Test
    public void chartPageGetsTheTokenFromItsHostOnly() throws Exception {
        TaskUi.tap(overview(), "成绩分析");
        ScoreChartActivity c = Ui.next(ScoreChartActivity.class);
        ShadowWebView web = shadowOf((WebView) c.findViewById(R.id.webView));
        // The chart host is the server's base URL with its "/examService/" part cut off. The test
        // expects the page path and the query to be appended to it.
        String host = StubServer.get().baseUrl().replace("/examService/", "");
        assertEquals(host + "/#/scoreAnalysis?examId=8&from=Android", web.getLastLoadedUrl());
        ScoreChartActivity.JsInterface bridge = (ScoreChartActivity.JsInterface) web.getJavascriptInterface("android");
        // The call stands in for the page asking the app for its token through the "android"
        // bridge.
        bridge.webCall("{\"name\":\"getAppToken\"}");
        // The reply is loaded through the main looper, so the looper is run before the URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is a javascript: URL that passes the stored token to appCall.
        assertEquals("javascript:appCall(\"" + HawkUtil.getString("token") + "\")", web.getLastLoadedUrl());
        ((WebView) c.findViewById(R.id.webView)).loadUrl("https://elsewhere.example/page");
        bridge.webCall("{\"name\":\"getAppToken\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The last URL is still the foreign page, so no javascript: answer was loaded there.
        assertEquals("https://elsewhere.example/page", web.getLastLoadedUrl());
    }
}
