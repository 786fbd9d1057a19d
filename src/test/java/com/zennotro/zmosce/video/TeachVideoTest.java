/*
 * The teaching-video list (home card 教学视频) and watching a video (from the list, home's
 * recommended videos and the catalog tab). Videos and views the tests add are removed again.
 */
package com.zennotro.zmosce.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.adapter.commen.ViewPagerCommonAdapter;
import com.zennotro.zmosce.ui.activity.video.TeachVideoDetailActivity;
import com.zennotro.zmosce.ui.activity.video.TeachVideoListActivity;
import com.zennotro.zmosce.widget.video.ZMVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TeachVideoTest {
    @Test
    public void listPagesEachCourseTenAtATimeAndOpensAVideo() {
        StubServer s = Ui.server();
        // Snapshot of the views the shared server already holds, so the finally block can drop
        // every view this test causes with retainAll and leave the server as the other tests
        // expect.
        Set<String> views = new HashSet<>(s.views);
        List<JsonObject> added = new ArrayList<>();
        // Ten videos with ids 900 to 909, all in category vc1 and one chapter; they fill the
        // course's first page of ten and spill into a second page.
        for (int i = 0; i < 10; i++)
            added.add(JsonParser.parseString("{coursewareId:" + (900 + i) + ",coursewareName:'查体" + i + "',path:'v.mp4',cat:'vc1',chapterUuid:'vch1',chapterName:'心血管检查'}").getAsJsonObject());
        s.videos.addAll(added);
        try {
            MainActivity main = Ui.login("student", "123456");
            Ui.click(main, "教学视频");
            TeachVideoListActivity list = Ui.waitNext(TeachVideoListActivity.class);
            // Waits until the tab strip lists exactly these three tabs in this order, since
            // clicking a tab before the tabs load would find nothing to click.
            Ui.waitFor(() -> Ui.texts(list.findViewById(R.id.slidingTabLayout)).equals("全部\n体格检查\n基本操作技能\n"));
            Ui.click(list, "体格检查");
            ViewPager pager = list.findViewById(R.id.viewpager);
            // The grid is looked up in the fragment of the current page, so this must come after
            // the tab click has switched the pager.
            View page = ((ViewPagerCommonAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            RecyclerView grid = page.findViewById(R.id.recyclerView);
            Ui.waitFor(() -> grid.getAdapter().getItemCount() == 10);
            // Scroll to the end and pull up: the next page brings the course's last 2 of 12.
            grid.scrollToPosition(9);
            // Idles the Robolectric main looper for 100 ms so the scroll settles before the drag
            // starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View refresh = page.findViewById(R.id.smartRefreshLayout);
            long t = SystemClock.uptimeMillis();
            // The drag goes down at y 300, makes ten moves from 280 to 100 in steps of 20, and
            // lifts at 100: a 200-pixel pull upward at the end of the list, which asks for the
            // next page.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
            for (int y = 280; y >= 100; y -= 20) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
            Ui.waitFor(() -> grid.getAdapter().getItemCount() == 12);
            Ui.click(list, "查体9");
            TeachVideoDetailActivity d = Ui.next(TeachVideoDetailActivity.class);
            Ui.waitFor(() -> Ui.byText(d.findViewById(R.id.tv_course_name), "查体9") != null);
        } finally {
            // Runs even when a wait or assertion fails, taking the added videos out again and
            // restoring the saved view set.
            s.videos.removeAll(added);
            s.views.retainAll(views);
        }
    }

    @Test
    public void watchARecommendedVideoAndSwitchFromTheCatalog() {
        StubServer s = Ui.server();
        Set<String> views = new HashSet<>(s.views);
        // One view of video 101 is seeded before login, so the count shown is 1, or 2 once this
        // user's own view has been recorded; the pattern below accepts both.
        s.views.add("2/101");
        try {
            MainActivity main = Ui.login("student", "123456");
            Ui.waitFor(() -> Ui.byText(main.findViewById(R.id.rv_home_course), "心脏听诊") != null);
            Ui.click(main, "心脏听诊");
            TeachVideoDetailActivity d = Ui.waitNext(TeachVideoDetailActivity.class);
            Ui.waitFor(() -> d.findViewById(R.id.tv_video_count).getVisibility() == View.VISIBLE);
            String shown = Ui.texts(d.getWindow().getDecorView());
            // The (?s) flag lets .* match across line breaks, so only the head of the page text is
            // pinned and anything after the description may vary.
            assertTrue(shown, shown.matches("(?s)视频教学\n心脏听诊\n已有[12]人观看\n共2视频\n视频介绍\n视频目录\n心脏听诊的部位与顺序。\n.*"));
            // Opening the video records the view 1/101 on the server.
            Ui.waitFor(() -> s.views.contains("1/101"));
            ZMVideoPlayer player = d.findViewById(R.id.videoPlayer);
            assertEquals("https://cdn.exam-portal.example/v101.mp4", player.getUrl());
            // The catalog tab is opened, then the chapter, then the video, each by its visible
            // text; the player's URL must change to the second video's.
            Ui.click(d, "视频目录");
            Ui.click(d, "腹部检查");
            Ui.click(d, "腹部触诊");
            Ui.waitFor(() -> Ui.byText(d.findViewById(R.id.tv_course_name), "腹部触诊") != null);
            assertEquals("https://cdn.exam-portal.example/v102.mp4", player.getUrl());
            assertTrue(Ui.texts(d.getWindow().getDecorView()).contains("腹部触诊手法。"));
            Ui.waitFor(() -> s.views.contains("1/102"));
        } finally {
            // Only views need restoring here, because this test adds no videos.
            s.views.retainAll(views);
        }
    }
}
