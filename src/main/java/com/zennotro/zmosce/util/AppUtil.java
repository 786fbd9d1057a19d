/*
 * Tells whether an activity can still take UI work: it exists and is neither finishing nor
 * destroyed.
 */
package com.zennotro.zmosce.util;

import android.app.Activity;

public class AppUtil {

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
