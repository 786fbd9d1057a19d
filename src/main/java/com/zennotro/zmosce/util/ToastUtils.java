/*
 * Shows short and long toasts on the application Context, so callers need no Context of their own.
 * Callers off the main thread, such as upload callbacks, get the toast posted to the main thread.
 */
package com.zennotro.zmosce.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(msg, duration));
        }
    }
}
