/*
 * Hosts the SDK web page in a WebView it creates itself and configures in initWebSetting, with a
 * JsCallback bridge exposed to scripts as ythSdk. The app ID, user ID, status bar style, title and
 * URL come from the launching Intent extras, and a missing URL falls back to a default address.
 * Non-http links go to IntentUtil.openApp instead of being loaded. Back walks the page history
 * before closing.
 */
package com.garvadex.yth.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvadex.yth.sdk.utils.IntentUtil;

public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // Settings must be applied before loadUrl so JavaScript is enabled for the first page.
        initWebSetting();
        JsCallback jsCallback = new JsCallback();
        jsCallback.setActivity(this);
        jsCallback.setAppId(getIntent().getStringExtra("appId"));
        jsCallback.setUserId(getIntent().getStringExtra("userId"));
        // Applied natively here, parsing the JSON style string the same way a script call would.
        jsCallback.setStateBarStyle(getIntent().getStringExtra("stateBarStyle"));
        String pageTitle = getIntent().getStringExtra("pageTitle");
        String webUrl = getIntent().getStringExtra("webUrl");
        jsCallback.setPageTitle(pageTitle);
        // Registered before loading so scripts on the first page can already call ythSdk.
        webView.addJavascriptInterface(jsCallback, "ythSdk");
        if (webUrl != null && !"".equals(webUrl)) {
            webView.loadUrl(webUrl);
        } else {
            webView.loadUrl("https://h5.example/");
        }
    }

    private void initWebSetting() {
        WebSettings settings = webView.getSettings();
        //支持javascript
        settings.setJavaScriptEnabled(true);
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        //不使用缓存：
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置字符编码
        settings.setDefaultTextEncodingName("UTF-8");
        // 允许js打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不允许混合内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        // 支持地理位置
        settings.setGeolocationEnabled(true);
        // 支持DOM 存储Storage
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Matches both http and https; any other scheme goes to IntentUtil.openApp, and
                // returning true stops the WebView from trying to load it.
                if (!url.startsWith("http")) {
                    IntentUtil.openApp(WebActivity.this, url, "");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                if (!url.startsWith("http")) {
                    IntentUtil.openApp(WebActivity.this, url, "");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // 返回上一页
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
