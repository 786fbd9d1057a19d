/*
 * 收藏夹 shows the total and the counts per station and chapter; a chapter with
 * favourites lists them, its 筛选 catalog narrows them to a node, and a click, before or after the
 * filter, opens the favourite questions shown at the clicked one.
 */
package com.zennotro.zmosce.home;

import static com.zennotro.zmosce.home.HomeTest.row;
import static com.zennotro.zmosce.home.HomeTest.shows;
import static com.zennotro.zmosce.home.HomeTest.started;
import static com.zennotro.zmosce.Ui.tap;
import static com.zennotro.zmosce.home.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.home.CollectFileActivity;
import com.zennotro.zmosce.ui.activity.home.CollectQuestionActivity;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * The stub server is a single shared instance, so anything added to it here stays visible to
     * later tests unless tearDown puts the saved data back.
     */
    private final StubServer srv = StubServer.get();
    private Runnable restore;

    @Before
    public void setUp() {
        // The snapshot is taken before the question and favourites below are added, so running it
        // in tearDown removes exactly this test's additions from the shared server.
        restore = HomeTest.saveBank();
        // The added question qx is what gives the 病史采集 chapter two favourites, only one of which
        // falls under the 消化系统 node that the filter picks later.
        HomeTest.addQuestion("qx", "腹痛的部位？");
        // The three keys give the total of 3 checked below. The assertions expect q1 and qx under
        // 病史采集 of 第一站, and q4 under 体格检查 of 第二站.
        srv.collects.add("12/q1");
        srv.collects.add("12/qx");
        srv.collects.add("12/q4");
    }

    @After
    public void tearDown() {
        restore.run();
    }

    @Test
    public void favouritesShowTheirCountsAndAChapterListsFiltersAndOpensThem() {
        tap(Ui.login("teacher2", "123456"), "收藏夹");
        CollectFileActivity folder = Ui.next(CollectFileActivity.class);
        // The folder fills from a server answer, so its counts are read only once the first
        // station has appeared.
        Ui.waitFor(() -> shows(folder, "第一站"));
        assertEquals("3道题", ((TextView) folder.findViewById(R.id.tv_collect_count)).getText().toString());
        String station = row(folder, "第一站");
        // row joins the texts of the whole station row with newlines. The substring therefore
        // fixes their order: the station's total first, then each chapter followed by its own
        // count, including chapters with 0.
        assertTrue(station, station.contains("收藏2道题\n病史采集\n2道题\n病例分析\n0道题\n心电图检查\n0道题"));
        assertTrue(row(folder, "第二站").contains("收藏1道题\n体格检查\n1道题"));
        // A chapter with no favourites must start no screen, and started returns null when no
        // activity was started.
        tap(folder, "病例分析");
        assertNull(started());

        tap(folder, "病史采集");
        CollectQuestionActivity chapter = Ui.next(CollectQuestionActivity.class);
        // Both the question list and the 查看题目 entry come from the server, so the wait covers both
        // before any tap.
        Ui.waitFor(() -> shows(chapter, "咳嗽3天") && shows(chapter, "查看题目"));
        tap(chapter, "腹痛2天");
        QuestionActivity q = Ui.next(QuestionActivity.class);
        // 第2/2 shows that the screen opened at the clicked second entry, not at the first of the
        // chapter's two favourites.
        Ui.waitFor(() -> shows(q, "第2/2道题目") && shows(q, "腹痛的部位？"));

        // Without this wait, 筛选 could open a catalog that has no 消化系统 node to tap.
        HomeTest.waitForCatalog(chapter);
        tap(chapter, "筛选");
        Dialog catalog = ShadowDialog.getLatestDialog();
        // The dialog's views live in its own window, so taps go to that window's decor view and
        // not the activity's.
        tap(catalog.getWindow().getDecorView(), "消化系统");
        tap(catalog.getWindow().getDecorView(), "确定");
        Ui.waitFor(() -> !shows(chapter, "咳嗽3天") && shows(chapter, "腹痛2天"));
        tap(chapter, "腹痛2天");
        QuestionActivity picked = Ui.next(QuestionActivity.class);
        // Only qx's problem may show, so the clicked position must be counted within the filtered
        // list, where the only entry is qx.
        Ui.waitFor(() -> shows(picked, "腹痛的部位？") && !shows(picked, "现病史应询问哪些内容？"));
    }
}
