/*
 * Test helpers for the teacher's task screens: log in as the seed teacher, open the 任务 tab and
 * tap rows (the tap goes to the nearest clickable view, as a finger would).
 */
package com.zennotro.zmosce.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zennotro.zmosce.MainActivity;
import com.zennotro.zmosce.Ui;
import com.zennotro.zmosce.ui.fragment.TaskFragment;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

final class TaskUi {
    private TaskUi() {
    }

    /** The teacher's main screen with the 任务 tab open and its first list loaded. */
    static MainActivity tasks() {
        MainActivity main = Ui.login("teacher", "123456");
        tap(main, "任务");
        Ui.waitFor(() -> texts(main).contains("考试对象："));
        return main;
    }

    /** Opens an exam of the 阅卷 or 监考 list (status 0 未完成, 1 已完成) as a teacher taps it. */
    static <T extends Activity> T open(String type, int status, String exam, Class<T> screen) {
        MainActivity main = tasks();
        if (type.equals("监考")) tap(main, "监考");
        if (status == 1) tap(main, "已完成");
        Ui.waitFor(() -> page(main, status).contains(exam));
        tap(main, exam);
        T a = Ui.next(screen);
        settle();
        return a;
    }

    static String texts(Activity a) {
        return Ui.texts(a.getWindow().getDecorView());
    }

    /** Texts of the dialog shown last. */
    static String dialog() {
        return Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Texts of the task page with the given status (0 未完成, 1 已完成). */
    static String page(MainActivity main, int status) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof TaskFragment)
                for (Fragment p : f.getChildFragmentManager().getFragments())
                    if (p.getArguments().getInt("status") == status) return Ui.texts(p.requireView());
        return "";
    }

    /** Lets a second pass, so that refresh animations end as they would before a user acts. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the text shows, then taps the clickable view that holds it. */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        Ui.waitFor(() -> Ui.byText(root, text) != null);
        View v = Ui.byText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
