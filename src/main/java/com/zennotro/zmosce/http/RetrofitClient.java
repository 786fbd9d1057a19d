/*
 * Holds the app's single Retrofit stack, which gets a lazily built OkHttp client, the Retrofit
 * instance and the APIService proxy. Each request passes three interceptors in order. The first
 * adds the token and client headers and logs the request. The second is OkHttp's body logger. The
 * third times the call, detects an expired token and logs the response body. Token expiry is
 * detected as an HTTP 500 whose JSON body has flag 550, and it is announced as a "token_expired"
 * EventBus event. The client and the Retrofit instance are rebuilt whenever a timeout longer than
 * the default is requested.
 */
package com.zennotro.zmosce.http;

import com.google.gson.JsonParseException;
import com.hjq.gson.factory.GsonFactory;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.http.api.APIService;
import com.zennotro.zmosce.http.bean.ErrorResponse;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.VersionUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @des 网络连接配置
 */
public class RetrofitClient {
    /**
     * Sent on every request as the "client" header.
     */
    public static final String CLIENT = "9";
    /**
     * Serves both as the default timeout in seconds and as the threshold above which the client
     * and the Retrofit instance are rebuilt.
     */
    private static final int CONNECT_TIME_NORMAL = 20;
    /**
     * It is volatile so that the double-checked locking in getInstance never publishes a partly
     * built object to another thread.
     */
    private static volatile RetrofitClient instance;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private APIService apiService;

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static final String HEADER_NO_NEED_TOKEN = "NeedToken: false";
    public static final String PLATFORM = "Android_OSCE";

    /**
     * 私有化构造方法
     */
    private RetrofitClient() {
    }

    /**
     * RetrofitClient获取单例
     *
     * @return RetrofitClient
     */
    public static RetrofitClient getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private String getToken() {
        // Reads the token stored under the "token" key, with an empty string when it is absent.
        return HawkUtil.getString("token", "");
    }

    /**
     * 设置请求用头.
     *
     * @return Interceptor
     */
    private Interceptor getHeaderInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // Only the exact value "false" suppresses the token. A missing marker or any other
                // value keeps it.
                String header = request.header("NeedToken");
                //去除加了NeedToken标记 并且这个值为false的头部，和token。other的不作处理
                if (header == null || !header.equals("false")) {

                    // An empty token adds no Authorization header at all, rather than an empty
                    // one.
                    if (ZMStringUtil.isNotEmpty(getToken()))
                        builder.header("Authorization", getToken());
                }

                builder.header("client", CLIENT);
                builder.header("platform", PLATFORM);
                builder.header("versionName", VersionUtil.getVersionName());

                // Drops the marker so the server never sees it, and rebuilds the request with the
                // same method and body.
                Request authorised = builder
                        .removeHeader("NeedToken")
                        .method(request.method(), request.body())
                        .build();

                RequestBody requestBody = authorised.body();
                Charset charset = UTF8;
                String bodyStr = null;
                // Copies the body into a separate buffer only for logging, so the request still
                // carries its original body.
                if (requestBody != null) {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    if (requestBody.contentType() != null) {
                        // Uses the charset declared in the content type, falling back to UTF-8.
                        charset = requestBody.contentType().charset(UTF8);
                    }
                    bodyStr = buffer.readString(charset);
                }
                // Logs a copy of the headers with Authorization removed, so the token does not
                // appear in the log.
                LogUtil.d("请求开始================\n方法：" + authorised.method() + "\nUrl：" + authorised.url() + "\nheader：" + authorised.headers().newBuilder().removeAll("Authorization").build() + "\nBody：" + bodyStr);


                return chain.proceed(authorised);
            }
        };
        return interceptor;
    }

    /**
     * 设置日志拦截器
     *
     * @return HttpLoggingInterceptor
     */
    private Interceptor getLogInterceptor() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, and redactHeader masks the token in
        // those lines.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        logInterceptor.redactHeader("Authorization");
        return logInterceptor;
    }

    /**
     * 返回结果拦截器
     *
     * @return Interceptor
     */
    private Interceptor getResponseInterceptor() {
        Interceptor responseInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Request request = chain.request();
                long t1 = System.currentTimeMillis();
                // t2 - t1 is the time spent in the rest of the chain, including the network.
                Response response = chain.proceed(chain.request());
                long t2 = System.currentTimeMillis();

                // This must run before body().string() below, because it relies on peekBody while
                // the body is still unread.
                boolean tokenExpired = isTokenExpired(response);
                if (tokenExpired) {
                    EventBus.getDefault().post(new EventCenter<>("token_expired"));
                }

                // The content type is captured before string() consumes and closes the body.
                MediaType mediaType = response.body().contentType();

                // Reading the whole body into a string consumes it, which is why a new body is
                // built from the same content below; Retrofit would otherwise find nothing to
                // parse.
                String content = response.body().string();
                LogUtil.d("请求结果================\nUrl：" + request.url() + "\n耗时：" + (t2 - t1) + "毫秒\n结果：" + content);

                return response.newBuilder()
                        .body(ResponseBody.create(mediaType, content))
                        .build();

            }
        };
        return responseInterceptor;
    }

    /**
     * 获取 OKHttp 客户端
     *
     * @return OkHttpClient
     */
    public OkHttpClient getOkHttpClient(int timeOut) {
        // The client is rebuilt only when none exists yet or when more than 20 seconds is asked
        // for. For example, after getOkHttpClient(60) builds a 60-second client, a later call with
        // 20 returns that same 60-second client.
        if (okHttpClient == null || timeOut > CONNECT_TIME_NORMAL) {
            // The pool keeps up to 8 idle connections for 15 seconds. The interceptors run in the
            // order they are added: headers first, then logging, then the response check.
            okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(timeOut, TimeUnit.SECONDS)
                    .readTimeout(timeOut, TimeUnit.SECONDS)
                    .writeTimeout(timeOut, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                    .addInterceptor(getHeaderInterceptor())
                    .addInterceptor(getLogInterceptor())
                    .addInterceptor(getResponseInterceptor())
                    .build();
        }

        return okHttpClient;
    }


    private Retrofit getRetrofit() {
        // Always asks for the default 20 seconds, so it never forces a rebuild by itself.
        return getRetrofit(CONNECT_TIME_NORMAL);
    }

    /**
     * 获取 Retrofit 客户端
     *
     * @return Retrofit
     */
    private Retrofit getRetrofit(int timeOut) {
        // Follows the same rebuild rule as getOkHttpClient, and it is what passes timeOut on to
        // the client.
        if (retrofit == null || timeOut > CONNECT_TIME_NORMAL) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(UrlConstants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(getOkHttpClient(timeOut))

                    .build();
        }

        return retrofit;
    }


    /**
     * 获取 API 服务
     *
     * @return APIService
     */
    public APIService getApi() {
        if (apiService == null) {

            // The service is created once, on the default-timeout Retrofit, and is reused
            // afterwards even if the Retrofit instance is later rebuilt.
            apiService = getRetrofit().create(APIService.class);
        }
        return apiService;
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
        // Any status other than 500 returns false without looking at the body.
        if (response.code() == 500) {
            try {

                // peekBody reads at most 1024 bytes without consuming the body, leaving it for the
                // response interceptor to read.
                String errorStr = response.peekBody(1024).string();
                errorResponse = GsonFactory.getSingletonGson().fromJson(errorStr, ErrorResponse.class);

            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
            if (errorResponse != null) {

                int flag = errorResponse.getFlag();
                // Only flag 550 counts as expiry. A 500 response with any other flag, or with a
                // body that cannot be parsed, stays false.
                if (flag == 550) {
                    isExpired = true;
                }
            }
        }

        return isExpired;
    }

}
