/*
 * Test support: starts the stub server once per JVM, points the app at it through the "debug_host"
 * setting, and drives screens under Robolectric as a user would (waiting for the app's background
 * calls, finding views by their text, following the activities the app starts).
 */
package com.zennotro.zmosce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotro.stubserver.StubServer;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.HawkUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Ui {
    private static Application app;

    private Ui() {
    }

    /**
     * Starts the stub server and stores the settings a consenting user on the debug server has. The
     * first call in a test also gives the app a fresh EventBus: activities of earlier tests are never
     * destroyed, so they would stay registered and handle this test's events.
     */
    public static StubServer server() {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            try {
                Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        StubServer s = StubServer.get();
        HawkUtil.put("dev", "debug");
        HawkUtil.put("debug_host", s.baseUrl().replace("/examService/", ""));
        HawkUtil.putBoolean("is_show_privacy", true);
        return s;
    }

    /** Runs the main looper, letting its clock pass, until the condition holds; the app's HTTP answers arrive there. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // lets the app's timers and animations run
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last activity the app started, which must be of the given type, created and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until some activity is started, then opens it as the given type. */
    public static <T extends Activity> T waitNext(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** All texts shown under the view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The first shown view whose text is exactly the given one. */
    public static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text in the activity. */
    public static void click(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing the text under the root, or the nearest parent that takes taps (a list row, a tab). */
    public static void tap(View root, String text) {
        View v = byText(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the EditText inside the view with the given id. */
    public static void type(Activity activity, int id, String text) {
        View v = activity.findViewById(id);
        EditText edit = v instanceof EditText ? (EditText) v : first(v, EditText.class);
        edit.setText(text);
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    public static MainActivity login(String account, String password) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phoneInputView, account);
        type(login, R.id.pwdInputView, password);
        login.findViewById(R.id.ll_bottom_policy).performClick();
        login.findViewById(R.id.btn_login).performClick();
        return waitNext(MainActivity.class);
    }
}
