/*
 * Thin front for android.util.Log. Most overloads are gated by the LOG constant, which is false,
 * so their output is never emitted; only e(tag, msg) and the four-argument i, d and e forms always
 * write. The one-argument forms log their argument as the message under the fixed TAG.
 */
package com.zennotro.zmosce.util;

import android.util.Log;

/**
 * @Description: 日志LOG 工具类
 * @Usage：String a = “aaaa”;
 * LogUtil.i("a:"+a);
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    private static final int MAX_LENGTH = 2200;

    private LogUtil() {
        // Throwing from the private constructor stops even reflective instantiation from producing
        // an instance.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Because this is a compile-time constant false, the compiler can drop every guarded Log call;
     * setting it to true turns them all on at once.
     */
    private static final boolean LOG = false;

    public static void v(String tag) {
        if (LOG) {
            Log.v(TAG, tag);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag) {
        if (LOG) {
            Log.d(TAG, tag);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG) {
            Log.d(tag, msg);
        }
    }

    /**
     * Empty body, like the three-argument e below: the arguments are discarded and nothing is
     * logged.
     */
    public static void e(String tag) {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String stacktrace, String Extra) {
    }

    public static void i(String tag) {
        if (LOG) {
            Log.i(TAG, tag);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, Throwable e) {
        if (LOG) {
            // Writes at warning level, with the throwable's stack trace as the output.
            Log.w(tag, e);
        }
    }

    /**
     * Output a log in the INFO.
     *
     * @param tag    The Tag
     * @param target The Target to be parsed.
     */
    public static void i(String tag, String className, String funName, String target) {
        // Builds "class->method()->target", so ("Foo", "load", "ok") logs "Foo->load()->ok"; this
        // form is not gated by LOG.
        Log.i(tag, String.format("%s->%s()->%s", className, funName, target));
    }

    public static void d(String tag, String className, String funName, String target) {
        Log.d(tag, String.format("%s->%s()->%s", className, funName, target));
    }

    /**
     * Output a log in the ERROR.
     *
     * @param tag    The Tag
     * @param target The Target to be parsed.
     */
    public static void e(String tag, String className, String funName, String target) {
        Log.e(tag, String.format("%s->%s()->%s", className, funName, target));
    }

    public static void w(String tag) {
        if (LOG) {
            Log.w(TAG, tag);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG) {
            Log.w(tag, msg);
        }
    }
}
