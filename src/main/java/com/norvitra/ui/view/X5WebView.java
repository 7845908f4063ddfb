/*
 * WebView based on the X5 SDK that turns on JavaScript, DOM storage and a fit-to-width layout in
 * both constructors. Setting a plain WebViewClient keeps page navigation inside this view.
 */
package com.norvitra.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯 X5 内核的 WebView，带 H5 页面需要的基本设置；页面内的链接在本视图中打开。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Also lets script open new windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms out so the whole page width fits the view.
        settings.setLoadWithOverviewMode(true);
        // Zoom is turned off, so the user cannot pinch-zoom the page.
        settings.setSupportZoom(false);
        setWebViewClient(new WebViewClient());
    }
}
