/*
 * Guards buttons against double taps: isFastClick returns true, meaning ignore the tap, when it
 * comes within 500 ms of the last accepted one.
 */
package com.zennotro.zmosce.util;

public class DoubleClickUtil {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
