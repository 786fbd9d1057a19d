/*
 * A video answer picked in PictureSelector is uploaded with the served OSS SDK to
 * the stub server (endpoint and bucket from getSecurityToken) with progress shown; 重新上传 deletes
 * the object and uploads the new pick; the object's URL is the videoAnswer of the submit.
 */
package com.zennotro.zmosce.home;

import static com.zennotro.zmosce.home.HomeTest.shows;
import static com.zennotro.zmosce.Ui.tap;
import static com.zennotro.zmosce.home.HomeTest.tap;
import static com.zennotro.zmosce.home.HomeTest.tapBar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.home.StationQuestionListActivity;
import com.zennotro.zmosce.ui.activity.question.QuestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoAnswerTest {
    private final StubServer srv = StubServer.get();
    private Runnable restore;

    @Before
    public void setUp() {
        restore = HomeTest.saveBank();
    }

    @After
    public void tearDown() {
        restore.run();
    }

    /** Taps what opens PictureSelector, which opens at most once in 800 ms, as a user a moment later. */
    private static void tapPicker(Activity a, String text) throws ReflectiveOperationException {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        tap(a, text);
    }

    /** Answers the picker the app started with one video, as PictureSelector does on Android Q and later. */
    private static void pick(Activity a, byte[] video) throws Exception {
        ShadowActivity.IntentForResult started;
        do started = shadowOf(a).getNextStartedActivityForResult(); // skips the screens opened before
        while (!started.intent.getComponent().getClassName().equals("com.luck.picture.lib.PictureSelectorWeChatStyleActivity"));
        File file = File.createTempFile("answer", ".mp4", a.getCacheDir());
        Files.write(file.toPath(), video);
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/video/media/7");
        media.setRealPath(file.getPath());
        media.setAndroidQToPath(file.getPath());
        media.setMimeType("video/mp4");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(result));
    }

    @Test
    public void aPickedVideoIsUploadedReplacedAndSubmitted() throws Exception {
        tap(Ui.login("student2", "123456"), "热门试题");
        StationQuestionListActivity hot = Ui.next(StationQuestionListActivity.class);
        Ui.waitFor(() -> shows(hot, "心脏听诊"));
        tap(hot, "心脏听诊");
        QuestionActivity q = Ui.next(QuestionActivity.class);
        Ui.waitFor(() -> shows(q, "请上传操作视频"));
        tapPicker(q, "请上传操作视频");
        byte[] first = new byte[200000];
        first[7] = 1;
        Set<String> before = new HashSet<>(srv.ossObjects.keySet());
        pick(q, first);
        String[] key = new String[1];
        TextView hint = q.findViewById(R.id.tv_video_upload_hint);
        // The stored object and the app's last progress report (posted from the upload thread) may come in either order.
        Ui.waitFor(() -> shows(q, "重新上传") && "上传完成".contentEquals(hint.getText()) && (key[0] = srv.ossObjects.keySet().stream()
                .filter(k -> !before.contains(k) && k.matches("/osce-stub/zmylschoolfiles/osce/video/\\w{32}\\.mp4")).findFirst().orElse(null)) != null);
        assertArrayEquals(first, srv.ossObjects.get(key[0]));

        tapPicker(q, "重新上传");
        Ui.waitFor(() -> !srv.ossObjects.containsKey(key[0]));
        byte[] second = new byte[1000];
        pick(q, second);
        Ui.waitFor(() -> srv.ossObjects.containsKey(key[0]) && srv.ossObjects.get(key[0]).length == 1000);

        tapBar(q, "提交答案");
        Ui.waitFor(() -> srv.practice.containsKey("2/q4"));
        assertEquals(srv.baseUrl().replace("/examService/", "") + key[0], srv.practice.get("2/q4").get("videoAnswer").getAsString());
    }
}
