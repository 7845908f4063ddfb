/*
 * Hosts an embedded X5 web page from the build's H5 address and connects it to the native app.
 * initView wires up the web view, an error layout and the web clients. After each finished load,
 * the stored user id and a server code are sent into the page through a JavaScript call, and the
 * page can call back through a bridge object to open native screens. Main-frame load failures swap
 * the web view for an error layout; its refresh action reloads the start page, as do certain login
 * and user events from the Otto bus. Fullscreen video plays in a separate container in landscape
 * with the system bars hidden.
 */
package com.norvitra.ui.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.db.table.LoginTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity.FaultDeviceActivity;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.SubHomeActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.X5WebView;
import com.norvitra.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares the web view, its parent and the video container across all callbacks; isErrorPageShow
 * and xCustomView decide what the hide, teardown and back-press paths do.
 */
public class WebFragment extends BaseFragment implements View.OnClickListener {

    Logger logger = Logger.getLogger(WebFragment.class);
    private X5WebView webView;
    private RelativeLayout webParentView;
    private View mErrorView;
    private Handler handler = new Handler();
    private long timeout = 2000;
    private boolean isVisiable = false;
    private Toolbar toolbar;
    private NumberProgressBar progurl;
    private FrameLayout video_fullView;
    /**
     * Non-null exactly while a fullscreen video view is attached to video_fullView; inCustomView
     * and onBackPressed test it.
     */
    private View xCustomView;
    /**
     * Callback that arrived with the current fullscreen view, kept so onHideCustomView can tell
     * the engine the view was dismissed.
     */
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;

    /**
     * Start page for the first load and for every reset and reload.
     */
    private final String url = BuildConfig.H5_URL;

    /**
     * True while the error layout stands in for the web view, so hideErrorPage does nothing when
     * no error is shown.
     */
    private boolean isErrorPageShow = false;

    @Override
    protected int getLayout() {
        return R.layout.fragment_web;
    }

    /**
     * Sets the window's hardware acceleration flag when the reported SDK level is 11 or higher;
     * any exception, such as an unparsable SDK string, is ignored and leaves the window unchanged.
     */
    private void initHardwareAccelerate() {
        try {
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getActivity().getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initView(View view) {
        video_fullView = view.findViewById(R.id.video_fullView);

        initHardwareAccelerate();

        // The error layout is built before webViewSetting starts the first load, because the
        // client's error callbacks hand mErrorView to showErrorPage.
        initErrorPage();

        progurl = view.findViewById(R.id.progUrl);
        webView = view.findViewById(R.id.webSerch);
        // The parent is kept because the error page is swapped into and out of this container, not
        // the fragment root.
        webParentView = (RelativeLayout) webView.getParent();
        webViewSetting();
    }

    private void webViewSetting() {
        // X5WebView的配置在此
        webView.getSettings().setJavaScriptEnabled(true);
        // Video parameters can only be passed through the X5 extension, so they are skipped when
        // it returns null.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 1);//1：以页面内开始，2：以全屏开始，不设置默认1
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        // Exposes JsInterface to page scripts under the name AndroidJSBridge, so a script calls
        // for example AndroidJSBridge.goHome().
        webView.addJavascriptInterface(new JsInterface(), "AndroidJSBridge");
        webView.setDrawingCacheEnabled(true);
        webView.setWebChromeClient(xwebchromeclient);
        //设置控制页面相应的事件如加载过程，URL跳转等
        com.tencent.smtt.sdk.WebViewClient client = new WebViewClient() {
            ///开始加载
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                showProgress("页面加载中");
                // Schedules checkTimeout 3000 ms after each page start, so removeProgress runs
                // even if onPageFinished never arrives.
                handler.postDelayed(checkTimeout, 3000);
            }

            //加载完成
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                removeProgress();
                // Every finished load, including each reset and reload, pushes the current user id
                // and server code into the page through runInit.
                runInit();

            }

            //加载失败
            @Override
            public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
                super.onReceivedError(webView, errorCode, s, s1);
                // On Android M and later this older overload is ignored; errors there are handled
                // by the request-based overload below, which looks only at main-frame requests.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    return;
                showErrorPage();
                removeProgress();
            }


            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only a failure of the main document shows the error page; a failed image or
                // script leaves the page in place.
                if (webResourceRequest.isForMainFrame()) {
                    showErrorPage();
                    removeProgress();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // From Android N the default handling decides; on older versions each link is
                // loaded into this same web view and reported as handled, so navigation stays
                // inside it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return super.shouldOverrideUrlLoading(webView, s);
                } else {
                    webView.loadUrl(s);
                    return true;
                }
            }
        };
        webView.setWebViewClient(client);
        webView.clearHistory();//清除历史记录
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        // Codes -4, -3 and -2 reset to the start page with history cleared, so back cannot reach
        // pages loaded before the event; other codes are ignored.
        switch (event.getCode()) {
            case -4:
            case -3:
            case -2:
                hideErrorPage();
                webView.clearHistory();
                webView.loadUrl(url);
                break;
            default:
                break;
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    //    调用H5方法，string 带 双引号哟
    private void runNative(String methor, String json, com.tencent.smtt.sdk.ValueCallback<String> callback) {
        // 转义参数，避免破坏JS字符串
        String escaped = json.replace("\\", "\\\\").replace("\"", "\\\"");
        // The escaping above doubles backslashes before escaping quotes; in the reverse order each
        // added backslash would be doubled again. Example: method f with json a"b\c gives
        // javascript:f("a\"b\\c"), so the page gets the original text as one string argument.
        String code = "javascript:" + methor + "(\"" + escaped + "\")";
        // The callback receives the script's result as a string; runInit only logs it.
        webView.evaluateJavascript(code, callback);

    }

    //H5页面调用原生方法
    public class JsInterface {

        /**
         * Expects JSON with an integer objectType and a string objectId. If parsing fails, the
         * defaults 0 and "0" are used, or the parsed objectType is kept when only objectId fails,
         * and the fault screen is still opened.
         */
        @JavascriptInterface
        public void goDeviceFault(String param) {
            int type = 0;
            String id = "0";
            try {
                JSONObject jso = new JSONObject(param);
                type = jso.getInt("objectType");
                id = jso.getString("objectId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The cast requires the host activity to be a BaseActivity.
            FaultDeviceActivity.startActivity((BaseActivity) getActivity(), type, id);
        }

        @JavascriptInterface
        public void goHome() {
            // Called from page script; opens SubHomeActivity from the host, which must be a
            // BaseActivity.
            SubHomeActivity.startActivity((BaseActivity) getActivity());
        }
    }

    private void initErrorPage() {
        // Built once and reused for every error; the refresh action hides the layout and reloads
        // the start page with history cleared.
        if (mErrorView == null) {
            mErrorView = View.inflate(getActivity(), R.layout.layout_load_error, null);
            TextView txtRefrush = mErrorView.findViewById(R.id.txtrefrush);
            TextView txtClose = mErrorView.findViewById(R.id.txtclose);
            txtRefrush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorPage();
                    webView.clearHistory();
                    webView.loadUrl(url);

                }
            });
        }
    }

    private void showErrorPage() {
        // All children are removed, which detaches the web view; the error layout then fills the
        // container at index 0, with -1 (MATCH_PARENT) for both width and height.
        webParentView.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        webParentView.addView(mErrorView, 0, layoutParams);
        isErrorPageShow = true;
    }

    private void hideErrorPage() {
        // When no error layout is shown, the web view is still attached, so returning here keeps
        // it from being added a second time.
        if (!isErrorPageShow) return;
        webParentView.removeView(mErrorView);
        webParentView.addView(webView);
        isErrorPageShow = false;
    }

    /**
     * Posted by onPageStarted; ends the progress state after the delay whatever the load outcome.
     */
    Runnable checkTimeout = new Runnable() {
        @Override
        public void run() {
            removeProgress();
        }
    };

    public void showProgress(String str) {
        isVisiable = false;
    }

    public void removeProgress() {
        isVisiable = true;
    }


    /**
     * 播放网络视频全屏调用的方法
     */
    private WebChromeClient xwebchromeclient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // The page title becomes the toolbar subtitle only when a toolbar is set and the
            // device runs API 21 or later.
            if (toolbar != null)
                if (Build.VERSION.SDK_INT >= 21) {
                    toolbar.setSubtitle(s);
                }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Progress runs from 0 to 100. The bar hides at 100, and any value above 40 also makes
            // the web view visible; at 55, for example, both the page and the bar show.
            progurl.setProgress(i);
            if (i == 100) {
                progurl.setVisibility(View.GONE);
            } else {
                if (i > 40) webView.setVisibility(View.VISIBLE);
                progurl.setVisibility(View.VISIBLE);
            }
        }

        /** 播放网络视频时全屏会被调用的方法 **/
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            // Switches to landscape with hidden bars and hides the page while the video view
            // covers the screen.
            setFullScreen();
            webView.setVisibility(View.INVISIBLE);
            // 如果一个视图已经存在，那么立刻终止

            if (xCustomView != null) {
                // Only one fullscreen view is kept: if one is already shown, the new view is
                // released at once through its own callback and is not attached.
                customViewCallback.onCustomViewHidden();
                return;
            }
            view.setVisibility(View.VISIBLE);
            // The engine's view goes into the dedicated container and is remembered with its
            // callback for onHideCustomView.
            video_fullView.addView(view);
            xCustomView = view;
            xCustomView.setVisibility(View.VISIBLE);
            xCustomViewCallback = customViewCallback;
            video_fullView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // 不是全屏播放状态
            if (xCustomView == null)
                return;
            // Reached only while a view is shown, so repeated hide calls do nothing. The steps
            // undo onShowCustomView, and the stored callback is told after the view is detached.
            quitFullScreen();
            xCustomView.setVisibility(View.GONE);
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }


    };

    /**
     * True while fullscreen video is showing.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        // Runs the same teardown the engine would trigger, then forces portrait again.
        xwebchromeclient.onHideCustomView();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setFullScreen() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        hideNavigationBar();
    }

    private void quitFullScreen() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showNavigationBar();

    }

    protected void hideNavigationBar() {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KitKat, so from API 12 up to KitKat the
        // bars are hidden without it. At Honeycomb and below, nothing changes.
        int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    private void showNavigationBar() {
        // Clearing every flag to 0 brings back both bars and leaves immersive mode.
        int uiFlags = 0;
        getActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    private void runInit() {
        // Builds the argument as userId-serverCode, where a missing login record or an empty
        // userId becomes 0. Example: userId 123 with server index 1 sends "123-test"; no login on
        // the default server sends "0-x16".
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        StringBuilder json = new StringBuilder();
        if (loginInfo == null) {
            json.append("0");
        } else {
            if (TextUtils.isEmpty(loginInfo.userId))
                json.append("0");
            else
                json.append(loginInfo.userId);
        }
        json.append("-").append(getServerCode());
        runNative("nativeFunctionUserLogin", json.toString(), new com.tencent.smtt.sdk.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // The log rebuilds the same user id, but reads the server code from settings again
                // when the callback runs.
                logger.e("h5#nativeFunctionUserLogin：run:userId=" + ((loginInfo == null || TextUtils.isEmpty(loginInfo.userId)) ? "0" : loginInfo.userId) + ",serverCode=" + getServerCode() + ",return:" + s);
            }
        });
    }

    private String getServerCode() {
        String code = "";
        // Maps the stored server index to the code the page receives: 0 or any unlisted value
        // gives x16, 1 gives test, 2 gives check and 3 gives thrd.
        switch (SettingManager.getManager().isLastServer()) {
            case 0:
                code = "x16";
                break;
            case 1:
                code = "test";
                break;
            case 2:
                code = "check";
                break;
            case 3:
                code = "thrd";
                break;
            default:
                code = "x16";
                break;
        }
        return code;
    }

    /**
     * 返回：true不返回home，false 返回home
     */
    @Override
    public boolean onBackPressed() {
        // Fullscreen video is closed first, then page history is walked back; true means the press
        // was consumed here, and false leaves it to the caller.
        if (inCustomView()) {
            hideCustomView();
            return true;
        } else if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else
            return false;
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        // Acts only while the fragment is user-visible and not hidden; code 2 requests the user
        // info again, and other codes do nothing.
        if (!getUserVisibleHint() || isHidden())
            return;
        switch (event.getCode()) {
            case 2:
                LoginManager.getManager().getUserInfo();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        // Acts only while visible. Code 1 refreshes the area list, resets the page to the start
        // address and asks the host to check the account; the cast requires the host to be a
        // HomeActivity.
        if (!getUserVisibleHint() || isHidden())
            return;
        switch (event.getCode()) {
            case 1:
                AreaManager.getManager().getAreaList();
                hideErrorPage();
                webView.clearHistory();
                webView.loadUrl(url);
                ((HomeActivity) getActivity()).checkAccount();
                break;
            default:
                break;
        }
    }


}
