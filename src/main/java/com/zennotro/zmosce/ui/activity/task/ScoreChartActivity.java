/*
 * Displays the score-analysis web page for one exam in a WebView and hands the page the app's
 * login token when it asks. initView reads examId, configures the WebView and loads
 * SCORE_CHART_URL with examId and from=Android appended as query parameters. The page sends a JSON
 * message through the bridge object registered as "android"; a message named getAppToken triggers
 * the listener, which switches to the UI thread, checks that the WebView is still on the score
 * page's scheme, host and port, and then calls the page's appCall function with the stored token.
 * Any other message is only logged.
 */
package com.zennotro.zmosce.ui.activity.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.http.UrlConstants;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreChartActivity extends BaseMvpActivity {
    private String examId;
    private WebView webView;

    public static void startActivity(Activity activity, String examId) {
        Intent intent = new Intent(activity, ScoreChartActivity.class);
        intent.putExtra("examId", examId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    private void getIntentValue() {
        examId = getIntent().getStringExtra("examId");
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        titleBar.initHead("成绩分析");
        webView = findViewById(R.id.webView);
        initWebView();
        // For an examId of "e1" the loaded address is SCORE_CHART_URL followed by
        // "?examId=e1&from=Android".
        String url = UrlConstants.SCORE_CHART_URL + "?examId=" + examId + "&from=Android";
        webView.loadUrl(url);

    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);  // 启用JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // JS打开新窗口
        settings.setAllowFileAccess(true); // 允许文件访问
        settings.setSupportMultipleWindows(true);//支持多窗口
        settings.setDomStorageEnabled(true); // 设置适应Html5的一些方法
        settings.getBlockNetworkLoads();
        settings.setUseWideViewPort(true); // 支持viewport属性，让自适应适配移动端
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        // setMixedContentMode exists only from Lollipop on, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //http https混合访问，不含脚本
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  // 设置只在webView内跳转，不允许跳转到浏览器
                view.loadUrl(url);
                return true;
            }

        });
        ScoreChartActivity.JsInterface jsInterface = new ScoreChartActivity.JsInterface(this);
        jsInterface.setListener(new ScoreChartActivity.JsInterface.JavaScriptInterfaceListener() {
            @Override
            public void getAppTokenCallBack() {
                // JavascriptInterface methods are invoked on a WebView background thread, while
                // getUrl and loadUrl must run on the UI thread, hence runOnUiThread.
                ScoreChartActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The token is sent only when the current page shares SCORE_CHART_URL's
                        // scheme, host and port; path and query are ignored. If the WebView has
                        // navigated to another site, the request is logged and refused.
                        if (!isScoreChartPage(webView.getUrl())) {
                            LogUtil.e("nonsupport");
                            return;
                        }
                        String token = HawkUtil.getString("token", "");
                        // The token is placed inside a double-quoted JavaScript string, so the
                        // page needs a global appCall function to receive it.
                        webView.loadUrl("javascript:appCall(\"" + token + "\")");
                    }
                });
            }
        });
        // Page script reaches the bridge by this exact name; renaming it here breaks the page's
        // calls.
        webView.addJavascriptInterface(jsInterface, "android");  // 同名必须的对应
    }

    /**
     * Uri.getPort returns -1 when no port is written, so an explicit default port on one side and
     * none on the other do not match.
     */
    private boolean isScoreChartPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(UrlConstants.SCORE_CHART_URL);
        // If the base URL has no scheme or host, every page fails the check.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    public static class JsInterface {
        private ScoreChartActivity.JsInterface.JavaScriptInterfaceListener listener;

        public JsInterface.JavaScriptInterfaceListener getListener() {
            return listener;
        }

        public void setListener(JsInterface.JavaScriptInterfaceListener listener) {
            this.listener = listener;
        }

        public JsInterface(Context c) {
        }


        interface JavaScriptInterfaceListener {
            void getAppTokenCallBack();
        }

        /**
         * Expects a message such as {"name":"getAppToken"}. A missing name yields "" from
         * optString and falls into the log branch; malformed JSON throws JSONException, which is
         * printed and otherwise ignored.
         */
        @JavascriptInterface
        public void webCall(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String name = jsonObject.optString("name");
                if ("getAppToken".equals(name)) {
                    // Without a listener the token request is dropped silently.
                    if (this.listener != null) {
                        this.listener.getAppTokenCallBack();
                    }
                } else {
                    LogUtil.e("nonsupport");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
