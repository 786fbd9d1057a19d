/*
 * Builds the server addresses the HTTP layer uses. A static block picks one set when the class
 * first loads: it reads "dev" through HawkUtil and fills the three mutable URL fields from either
 * the debug host and port or the release host.
 */
package com.zennotro.zmosce.http;

import com.zennotro.zmosce.util.HawkUtil;

public class UrlConstants {
    public static String BASE_URL;                  //接口的地址(带域名)
    public static String BASE_URL_NO_LINE;          //接口的地址(末尾不带 "/")
    public static final String RES_BASE_URL = "https://cdn.exam-portal.example";             //资源的地址
    public static String SCORE_CHART_URL;            //成绩分析页面地址


    static {
        // Only the exact string "debug" selects the debug hosts, and any other or absent value
        // falls to release. The choice is fixed at class load.
        if ("debug".equals(HawkUtil.getString("dev"))) {
            initDebug();
        } else {
            initRelease();
        }
    }

    private static void initRelease() {
        BASE_URL = "https://" + "www.exam-portal.example" + "/examService/";
        BASE_URL_NO_LINE = "https://" + "www.exam-portal.example" + "/examService";
        SCORE_CHART_URL = "https://" + "www.exam-portal.example" + "/#/scoreAnalysis";
    }

    private static void initDebug() {
        // A stored "debug_host" (scheme, host and port) points the debug environment at another server.
        String host = HawkUtil.getString("debug_host", "https://" + "it.exam-dev.example" + ":" + "18089");
        BASE_URL = host + "/examService/";
        BASE_URL_NO_LINE = host + "/examService";
        SCORE_CHART_URL = host + "/#/scoreAnalysis";
    }
}
