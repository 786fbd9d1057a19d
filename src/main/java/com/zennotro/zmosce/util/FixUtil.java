/*
 * Turns a resource path from the server into a full URL: a relative path gets RES_BASE_URL in
 * front, while null and http(s) URLs are returned unchanged.
 */
package com.zennotro.zmosce.util;

import com.zennotro.zmosce.http.UrlConstants;

public class FixUtil {

    public static String fixImageUrl(String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return UrlConstants.RES_BASE_URL + (path.startsWith("/") ? "" : "/") + path;
    }
}
