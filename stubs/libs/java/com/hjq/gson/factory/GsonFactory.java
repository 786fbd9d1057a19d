/*
 * Stand-in for the unserved library GsonFactory, written for this project: hands out one shared Gson.
 */
package com.hjq.gson.factory;

import com.google.gson.Gson;

public class GsonFactory {
    private static final Gson GSON = new Gson();

    public static Gson getSingletonGson() {
        return GSON;
    }
}
