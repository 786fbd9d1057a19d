/*
 * A push message that StartActivity receives is handed to MainActivity, which opens the
 * screen its type names.
 */
package com.zennotro.zmosce.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.umeng.message.entity.UMessage;
import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.activity.StartActivity;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void pushClickOpensTheScreenOfItsType() {
        // The push is delivered after a teacher has logged in.
        Ui.login("teacher", "123456");
        UMessage msg = new UMessage();
        // Type "3" picks TeacherScoreActivity, and refTableId "2" is passed on as that screen's
        // examId extra.
        msg.extra = new HashMap<>();
        msg.extra.put("type", "3");
        msg.extra.put("refTableId", "2");
        Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("umeng_message", msg)).setup();
        // Two seconds of main-looper time let StartActivity's hand-off to MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Ui.next takes the MainActivity that StartActivity started, and MainActivity in turn
        // starts the screen named by the message's type.
        Ui.next(MainActivity.class);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherScoreActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("examId"));
    }
}
