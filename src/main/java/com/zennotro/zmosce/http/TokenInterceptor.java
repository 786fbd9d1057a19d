/*
 * An OkHttp interceptor, marked deprecated, that adds the Authorization and x-zm-* headers and
 * logs both the request and the response. For the log it buffers the response body and reads a
 * clone of it, so it returns the response unchanged. On a detected token expiry it posts the
 * "token_expired" EventBus event and starts LoginActivity in a new task, using a Context captured
 * once when the class loads.
 */
package com.zennotro.zmosce.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hjq.gson.factory.GsonFactory;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.http.bean.ErrorResponse;
import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.Utils;
import com.zennotro.zmosce.util.VersionUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 拦截器，添加请求头并打印请求与响应内容
 */
@Deprecated
public class TokenInterceptor implements Interceptor {
    private static final int DEFAULT_TIMEOUT = 20;
    private static final int CACHE_TIMEOUT = 10 * 1024 * 1024;
    private static final String TAG = "TokenInterceptor";

    /**
     * Captured once in a static initialiser when the class first loads, and used later to start
     * LoginActivity.
     */
    private static Context mContext = Utils.getContext();
    /**
     * Public and static, and overwritten with the stored token on every intercepted request.
     */
    public static String token = "";
    public static final String HEADER_NO_NEED_TOKEN = "NeedToken: false";

    private String getToken() {
        return HawkUtil.getString("token", "");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Charset UTF8 = Charset.forName("UTF-8");
        MediaType mediaType = null;
        final Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String header = request.header("NeedToken");
        //去除加了NeedToken标记 并且这个值为false的头部，和token。other的不作处理
        if (header == null || !header.equals("false")) {
            // Sets Authorization to the stored token whenever the marker is not "false", even when
            // that token is empty.
            builder.header("Authorization", getToken());
        }

        // Sends the app version as x-zm-av and the fixed value "android" as x-zm-os.
        builder.header("x-zm-av", VersionUtil.getVersionName())
                .header("x-zm-dv", ZMStringUtil.isNotEmpty("") ? "" : "-")
                .header("x-zm-os", "android")
                .header("x-zm-ov", ZMStringUtil.isNotEmpty("") ? "" : "-");
        token = getToken();
        // Drops the NeedToken marker and keeps the original method and body.
        Request authorised = builder
                .removeHeader("NeedToken")
                .method(request.method(), request.body())
                .build();

        RequestBody requestBody = authorised.body();
        Charset charset = UTF8;
        String bodyStr = null;
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            mediaType = requestBody.contentType();
            // Reads the copied request body with the declared charset, defaulting to UTF-8.
            bodyStr = buffer.readString(mediaType != null ? mediaType.charset(UTF8) : UTF8);
        }

        // Logs a copy of the headers without Authorization.
        Log.d(TAG, String.format("发送请求\nmethod：%s\nurl：%s\nheaders: %s\nbody：%s", authorised.method(), authorised.url(), authorised.headers().newBuilder().removeAll("Authorization").build(), bodyStr));

        Response response = chain.proceed(authorised);
        //如果后台校验token未通过，说明token过期，跳转到登录页面
        boolean tokenExpired = isTokenExpired(response);
        if (tokenExpired) {
            EventBus.getDefault().post(new EventCenter<>("token_expired"));
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Context that is not
            // an Activity.
            mContext.startActivity(intent);
        }

        // 打印http请求和返回的资料
        ResponseBody responseBody = response.body();
        String bodyString = null;
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Buffers the entire response body so it can be read for logging without consuming the
            // stream.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            mediaType = responseBody.contentType();
            if (mediaType != null) {
                try {
                    // An unsupported declared charset leaves charset at UTF-8.
                    charset = mediaType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            // Reads from a clone, so the original buffer still holds the body for the caller.
            bodyString = buffer.clone().readString(charset);
        }
        Log.d(TAG, String.format("收到响应\n%s %s\n请求url：%s\n请求body：%s\n响应body：%s", response.code(), response.message(), response.request().url(), bodyStr, bodyString));

        // Returns the original response, whose body the caller can still read in full.
        return response;
    }

    /**
     * 判断token是否过期
     *
     * @param response 响应内容
     * @return 是否过期
     */
    private boolean isTokenExpired(Response response) {
        boolean isExpired = false;
        ErrorResponse errorResponse = null;
        // Only a 500 response is examined. Its first 1024 bytes are peeked and parsed into
        // ErrorResponse, and the body is left unconsumed.
        if (response.code() == 500) {
            try {

                String errorStr = response.peekBody(1024).string();
                errorResponse = GsonFactory.getSingletonGson().fromJson(errorStr, ErrorResponse.class);

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (errorResponse != null && errorResponse.getFlag() == 550) {
                isExpired = true;
            }
        }

        return isExpired;
    }

}
