/*
 * Holds the application Context for code that has none of its own. App sets it first thing in
 * onCreate, before any other class can ask for it.
 */
package com.zennotro.zmosce.util;

import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
