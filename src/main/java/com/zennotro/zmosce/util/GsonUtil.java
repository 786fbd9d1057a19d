/*
 * Serialises an object, usually a request Map, to a JSON string with a default Gson.
 */
package com.zennotro.zmosce.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String gsonString(Object object) {
        return gson.toJson(object);
    }
}
