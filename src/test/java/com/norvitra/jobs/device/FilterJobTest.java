/*
 * Drives the filters on HomeActivity's Devices tab. Each filter tap starts DeviceFilterTool for a
 * result; filter() builds that sheet from the intent Home sent, lets a lambda make the pick and
 * hands the sheet's result back to Home. Three plugs under two gateways, one with workStatus 0,
 * give a known count for each gateway, keyword and status filter. counts() accepts a count only
 * when no OkHttp call is running or queued both before and after the looper moves, so each step
 * starts from a stable list. The reset control on Home must bring the count back to 3 after every
 * filter.
 */
package com.norvitra.jobs.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.net.http.RequestManager;
import com.norvitra.ui.activity.DeviceFilterTool;
import com.norvitra.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Job: filter the Devices tab by gateway, keyword and status through the filter sheet, and reset. */
public class FilterJobTest extends DeviceJobBase {

    /** Taps a tab of the bar on Home, does the pick on the sheet it opens, and hands the sheet's result back. */
    private static void filter(HomeActivity home, int tab, Consumer<Activity> pick) {
        // Robolectric only records the started sheet; it does not run it. So the sheet is built
        // here from the intent Home asked with, keeping Home's extras.
        tap(home, tab);
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<DeviceFilterTool> c = Robolectric.buildActivity(DeviceFilterTool.class, asked).setup();
        settle(50);
        pick.accept(c.get());
        // The pick must finish the sheet; a pick that leaves it open has no result to return.
        assertTrue(c.get().isFinishing());
        // Delivers the sheet's result code and data to Home, as Android would on finish.
        shadowOf(home).receiveResult(asked, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        // The sheet was not built through open(), so closeOpened would not tear it down; it is
        // destroyed here.
        c.pause().stop().destroy();
        settle(50);
    }

    private static void search(HomeActivity home, String keyword) {
        filter(home, R.id.layout_device_filter_editor, tool -> {
            EditText editor = tool.findViewById(R.id.layout_device_filter_editor);
            editor.setText(keyword);
            // The search action on the editor submits the keyword and is expected to finish the
            // sheet.
            editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
    }

    /** The app's HTTP calls (Retrofit's OkHttp dispatcher). */
    private static Dispatcher calls() {
        // The cast only holds while RequestManager's Retrofit uses an OkHttpClient as its call
        // factory.
        return ((OkHttpClient) RequestManager.get().Retrofit().callFactory()).dispatcher();
    }

    /**
     * The list shows n devices and has settled: no call of the app's is still on its way (a reply that lands
     * later, e.g. of a reload a late category answer started, would change the list again under the next step).
     */
    private static boolean counts(HomeActivity home, int n) {
        Dispatcher calls = calls();
        // Returns early while calls are pending, so the looper is not moved under an unfinished
        // load.
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) return false;
        // Moving the clock 200 ms lets delayed posts run; any call they start fails the second
        // check and the wait keeps going.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && home.getString(R.string.device_count, n).equals(((TextView) home.findViewById(R.id.device_count)).getText().toString());
    }

    @Test
    public void gatewayKeywordStatusAndReset() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate 1");
        addGateway("AA001", "GW02", "Gate 2");
        String a = addDevice("AB001", "D1", "GW01", "Plug A").get("deviceId").getAsString();
        addDevice("AB001", "D2", "GW02", "Plug B");
        addDevice("AB001", "D3", "GW02", "Plug C");
        // D1 becomes the only device with workStatus 0; the offline status filter later expects
        // exactly one device.
        rest("POST", "gateway/status?userId=" + userId() + "&objectType=1&objectId=" + a + "&workStatus=0", null);

        // Opened through open() so the screen is destroyed after the test.
        HomeActivity home = open(HomeActivity.class);
        tap(home, R.id.bottom_tab_device);
        await(() -> counts(home, 3));

        filter(home, R.id.layout_device_filter_gateway, tool -> {
            RecyclerView list = laidOut(tool.getWindow().getDecorView(), R.id.layout_device_filter_list);
            await(() -> list.getAdapter().getItemCount() == 2);
            // Walks the rows by position and clicks the one named Gate 2. That click finishes the
            // sheet and ends the loop.
            for (int i = 0; !tool.isFinishing(); i++) {
                View v = laidOut(tool.getWindow().getDecorView(), R.id.layout_device_filter_list).getLayoutManager().findViewByPosition(i);
                if ("Gate 2".equals(((TextView) v.findViewById(R.id.item_device_filter_name)).getText().toString())) v.performClick();
            }
        });
        // Gate 2 holds D2 and D3, hence 2.
        await(() -> counts(home, 2));
        View reset = home.findViewById(R.id.layout_device_filter_cancel);
        // The reset control must be visible while a filter is applied.
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        await(() -> counts(home, 3));

        search(home, "Plug C");
        await(() -> counts(home, 1));
        home.findViewById(R.id.layout_device_filter_cancel).performClick();
        await(() -> counts(home, 3));

        // a filter that matches nothing shows an empty list and asks no more
        search(home, "Nothing");
        await(() -> counts(home, 0));
        ThreadPoolExecutor calls = (ThreadPoolExecutor) calls().executorService();
        // The completed-task count of OkHttp's executor must stay the same through a second of
        // idle time. This shows the empty result starts no further calls.
        long done = calls.getCompletedTaskCount();
        settle(1000);
        assertEquals(done, calls.getCompletedTaskCount());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.deviceRecycle)).getAdapter().getItemCount());
        home.findViewById(R.id.layout_device_filter_cancel).performClick();
        await(() -> counts(home, 3));

        // Only D1 has workStatus 0, so the offline filter gives 1; the "all" status restores 3.
        filter(home, R.id.layout_device_filter_status, tool -> tool.findViewById(R.id.layout_device_filter_status_offline).performClick());
        await(() -> counts(home, 1));
        filter(home, R.id.layout_device_filter_status, tool -> tool.findViewById(R.id.layout_device_filter_status_all).performClick());
        await(() -> counts(home, 3));
    }
}
