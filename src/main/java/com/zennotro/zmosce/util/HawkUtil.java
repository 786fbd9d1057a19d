/*
 * Wraps the Hawk key-value store with typed read and write helpers for strings, booleans, ints and
 * longs. Each getter and writer first checks the key with ZMStringUtil.isEmpty. A rejected key
 * makes a getter return the caller's default and makes a writer do nothing, so the key never
 * reaches Hawk; Hawk itself must already be initialised before any of these run.
 */
package com.zennotro.zmosce.util;

import com.orhanobut.hawk.Hawk;

public class HawkUtil {

    public static String getString(String key) {
        // The one-argument getters delegate to their two-argument form with a fixed default: ""
        // here, and false, 0 and 0L below.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        if (ZMStringUtil.isEmpty(key)) {
            return defValue;
        }
        // Hawk.get with a default returns that default when nothing is stored under the key.
        return Hawk.get(key, defValue);
    }

    public static void put(String key, String value) {
        if (ZMStringUtil.isEmpty(key)) {
            return;
        }
        Hawk.put(key, value);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (ZMStringUtil.isEmpty(key)) {
            return defValue;
        }
        return Hawk.get(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (ZMStringUtil.isEmpty(key)) {
            return;
        }
        Hawk.put(key, value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        if (ZMStringUtil.isEmpty(key)) {
            return defValue;
        }
        return Hawk.get(key, defValue);
    }

    public static void putInt(String key, int value) {
        if (ZMStringUtil.isEmpty(key)) {
            return;
        }
        Hawk.put(key, value);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        if (ZMStringUtil.isEmpty(key)) {
            return defaultValue;
        }
        return Hawk.get(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        if (ZMStringUtil.isEmpty(key)) {
            return;
        }
        Hawk.put(key, value);
    }

    public static <T> T get(String key) {
        // Unlike the other methods, this one has no key check; the result type is inferred at the
        // call site, and Hawk returns null for an absent key.
        return Hawk.get(key);
    }

    public static void delete(String key) {
        if (ZMStringUtil.isEmpty(key)) {
            return;
        }
        Hawk.delete(key);
    }
}
