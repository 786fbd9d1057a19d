/*
 * Builds OkHttp request bodies for the API calls. The bodies come either from a ready JSON string
 * or from a parameter map serialised through org.json. Both public paths default to the JSON
 * content type with UTF-8.
 */
package com.zennotro.zmosce.http;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @des 网络相关工具类
 */
public class HttpUtils {

    /**
     * 创建默认格式的 RequestBody.
     */
    public static RequestBody createRequestBody(String str) {
        // The string is sent as is, with no check that it is valid JSON.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
    }

    public static RequestBody createRequestBody(Map params) {

        // Delegates to the two-argument overload with the same JSON content type.
        return createRequestBody(params, "application/json;charset=UTF-8");
    }


    /**
     * 创建RequestBody.
     */
    public static RequestBody createRequestBody(Map<String, Object> params, String str) {

        // Each map entry becomes a JSON property, so the body is the object form of the map.
        JSONObject jsonObject = new JSONObject(params);

        return RequestBody
                .create(MediaType.parse(str), jsonObject.toString());
    }
}
