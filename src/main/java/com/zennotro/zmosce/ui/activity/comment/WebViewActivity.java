/*
 * Shows a web page, such as the service agreement or the privacy policy, under a title bar with
 * the given title. Links open inside the WebView rather than in a browser.
 */
package com.zennotro.zmosce.ui.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;

public class WebViewActivity extends BaseMvpActivity {

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
