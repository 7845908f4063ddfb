/*
 * Shows one URL in the X5 web view, taking the toolbar title from the page and showing a progress
 * bar while the page loads. initSupport reads the URL into the protected url field, initView wires
 * up the views and initData loads url. A subclass can override initSupport and set url itself, and
 * the loading code is unchanged. The back key steps back through the page history first, and the
 * web view is destroyed along with the activity.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.X5WebView;

/**
 * 在应用内打开一个网页：标题取页面标题，返回键先在网页内后退。
 */
public class WebActivity extends BaseActivity {

    /**
     * Intent extra key; WebTrafficActivity uses its own key and never fills this one.
     */
    private static final String URL = "URL";

    protected X5WebView webView;
    private ProgressBar mProgress;
    protected String url;

    public static void startActivity(BaseActivity activity, String url) {
        Intent it = new Intent(activity, WebActivity.class);
        it.putExtra(URL, url);
        activity.startActivity(it);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initSupport() {
        // url is null if the extra was not supplied.
        url = getIntent().getStringExtra(URL);
    }

    @Override
    protected void initView() {
        setRight(false, null);
        mProgress = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title the page reports replaces the activity title.
                setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                mProgress.setProgress(progress);
                // The bar stays visible for every value below 100 and is hidden once loading
                // reaches 100, then shows again when the next load starts.
                mProgress.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        // Loads whatever initSupport left in url, including a URL built by a subclass.
        webView.loadUrl(url);
    }

    @Override
    protected void updataData() {
    }

    @Override
    public void onBackPressed() {
        // The hardware back key moves back one page while the web view has history, and only
        // closes the activity once there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back button closes the activity at once, without stepping back through
            // the web history.
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
