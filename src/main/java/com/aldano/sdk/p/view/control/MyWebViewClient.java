/*
 * WebViewClient that logs page starts, page finishes and link loads, while keeping the default
 * page handling.
 */
package com.aldano.sdk.p.view.control;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldano.sdk.utils.LogUtil;

/**
 * 支付界面(支付方式页、扫码页)的 WebViewClient: 页面内的跳转都留在当前 WebView 中加载.
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.d("MyWebViewClient  onPageStarted  url :" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.d("MyWebViewClient  onPageFinished  url :" + url);
        super.onPageFinished(view, url);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("MyWebViewClient  url :" + url);
        // Returning false lets the WebView load the address itself, so navigation stays inside
        // this view and never goes to an outside app.
        return false;
    }
}
