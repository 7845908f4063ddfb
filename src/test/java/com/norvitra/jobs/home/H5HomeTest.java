/*
 * Checks the H5 page in Home's first tab from the Java side only. The loaded URL and the evaluated
 * JavaScript are read through ShadowWebView. The bridge object is looked up by name and its
 * methods are called by reflection. The first test calls goHome and goDeviceFault and follows the
 * screens each one starts. The second checks the user string the page is told after loading, after
 * login and after logout.
 */
package com.norvitra.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.activity.FaultDeviceActivity;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.SubHomeActivity;
import com.norvitra.ui.view.X5WebView;

import org.junit.Test;

import java.lang.reflect.Method;
import org.robolectric.shadows.ShadowWebView;

/** The H5 home page in Home's first tab and the bridge it calls (the page's script does not run here). */
public class H5HomeTest extends HomeTest {

    @Test
    public void pageBridgeOpensSubHomeAndFaultDevicesOfTheArea() throws Exception {
        loginWithUser();
        AreaTable villa = area("Villa");
        HomeActivity home = open(HomeActivity.class, null);
        X5WebView web = home.findViewById(R.id.webSerch);
        // Cast to the platform WebView so Robolectric's shadow can report what was loaded and
        // registered.
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        assertEquals(BuildConfig.H5_URL, shadowOf(view).getLastLoadedUrl());
        // The bridge is fetched under the name the page's script would use.
        Object bridge = shadowOf(view).getJavascriptInterface("AndroidJSBridge");

        bridge.getClass().getMethod("goHome").invoke(bridge);
        Activity sub = follow(home);
        assertEquals(SubHomeActivity.class, sub.getClass());
        waitFor(() -> "Villa".equals(((TextView) sub.findViewById(R.id.frag_home_title)).getText().toString()));

        Method fault = bridge.getClass().getMethod("goDeviceFault", String.class);
        // The argument is a JSON string whose objectId is Villa's id, and the fault screen should
        // then show a count of 0.
        fault.invoke(bridge, "{\"objectType\":4,\"objectId\":\"" + villa.areaId + "\"}");
        Activity faults = follow(home);
        assertEquals(FaultDeviceActivity.class, faults.getClass());
        waitFor(() -> "Faulty devices: 0".equals(((TextView) faults.findViewById(R.id.fault_count)).getText().toString()));
    }

    /** The page is loaded again, then told the user (or "0"), when the page finishes, as on a real device. */
    private static String reloadedFor(android.webkit.WebView view) {
        // Waits for the H5 URL, calls onPageFinished by hand because no page really loads, then
        // loads about:blank so the next call's wait cannot be met by this same load. It returns
        // the last script the page was given.
        ShadowWebView web = shadowOf(view);
        waitFor(() -> BuildConfig.H5_URL.equals(web.getLastLoadedUrl()));
        web.getWebViewClient().onPageFinished(view, BuildConfig.H5_URL);
        view.loadUrl("about:blank");
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void pageReloadsForTheUserOnLoginAndLogout() {
        HomeActivity home = open(HomeActivity.class, null);
        android.webkit.WebView view = (android.webkit.WebView) ((X5WebView) home.findViewById(R.id.webSerch)).getView();
        // Before any login the page is told "0" in place of a user id.
        assertEquals("javascript:nativeFunctionUserLogin(\"0-x16\")", reloadedFor(view));

        loginWithUser();
        settle(500); // the user fetched after the socket login reloads the page once more
        String user = LoginManager.getManager().readLoginInfo().userId;
        // After login the same call carries the user id with the same suffix.
        assertEquals("javascript:nativeFunctionUserLogin(\"" + user + "-x16\")", reloadedFor(view));

        LoginManager.getManager().clearLogin();
        // clearLogin reloads the page, and it is told "0" again.
        assertEquals("javascript:nativeFunctionUserLogin(\"0-x16\")", reloadedFor(view));
    }
}
