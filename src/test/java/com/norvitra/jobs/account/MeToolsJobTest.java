/*
 * Drives the Me tab's tools end to end under Robolectric against the cloud server: power and area
 * statistics, fault history, the traffic and help web pages, adding a friend or a panel by QR
 * code, and saving the business card. Each test logs in and seeds what it needs over REST or
 * through LoginManager. It then opens a Me item from HomeActivity with meTab and open, and checks
 * what the resulting screen shows. The chart helpers read MPAndroidChart's private fields by
 * reflection, so a test can tell whether data has loaded and can tap a pie slice at a computed
 * point. After every test, closeScreens tears down the screens it opened.
 */
package com.norvitra.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.jobs.device.DeviceJobBase;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.activity.CountAreaActivity;
import com.norvitra.ui.activity.CountPowerActivity;
import com.norvitra.ui.activity.FaultHistoryActivity;
import com.norvitra.ui.activity.FaultListActivity;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.activity.WebActivity;
import com.norvitra.ui.activity.WebTrafficActivity;
import com.norvitra.ui.bean.QrCodeEntity;
import com.norvitra.ui.view.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** Me's statistics, fault history, web pages, a friend by card. */
public class MeToolsJobTest extends DeviceJobBase {

    /**
     * Runs after each test; Screens.closeAll pauses and destroys the open screens newest first, so
     * no screen from one test is still alive in the next.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Starts Home with an empty intent and switches to the Me tab; the tests then tap Me's items
     * on this same Home instance.
     */
    private HomeActivity meTab() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_me);
        return home;
    }

    /**
     * Taps one Me item on Home and returns next(home), the screen that tap started, so each item
     * is expected to open a screen of its own.
     */
    private static Activity open(HomeActivity home, int item) throws Exception {
        tap(home, item);
        return next(home);
    }

    /**
     * Reads Chart's private mData by reflection to reach the raw entries. Null means the chart has
     * no data yet, which the power test treats as "not loaded". When data is set it must hold at
     * least one data set, or get(0) throws.
     */
    private static DataSet<?> data(Chart<?> chart) throws ReflectiveOperationException {
        java.lang.reflect.Field f = Chart.class.getDeclaredField("mData");
        f.setAccessible(true);
        ChartData<?> d = (ChartData<?>) f.get(chart);
        return d == null ? null : d.getDataSets().get(0);
    }

    /** Draws the pie, then taps the middle of its first slice as a finger would. */
    private static void tapFirstSlice(PieChart pie) throws ReflectiveOperationException {
        // Gives the pie an exact 1080 by 1080 size and draws it once into an offscreen bitmap, so
        // the centre and radius read next belong to a laid-out chart.
        pie.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        pie.layout(0, 0, 1080, 1080);
        pie.draw(new Canvas(Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888)));
        float cx = field(pie, "mCenterX"), cy = field(pie, "mCenterY"), r = field(pie, "mRadius");
        // Takes the first slice to start at 120 degrees and aims at its middle, treating all
        // slices as equal. With 4 entries that is 120 + 360.0 / 4 / 2 = 165 degrees.
        double mid = Math.toRadians(120 + 360.0 / data(pie).getEntryCount() / 2);
        // Aims at 80% of the radius, inside the slice rather than on its rim; because screen y
        // grows downward, these angles run clockwise from the positive x axis.
        float x = cx + (float) (Math.cos(mid) * r * 0.8), y = cy + (float) (Math.sin(mid) * r * 0.8);
        // A down and an up at the same point, 50 ms apart and sharing one down time, reach the
        // chart as a single tap.
        long t = SystemClock.uptimeMillis();
        pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads a private float field of PieChart by name; it throws if the field is missing or cannot
     * be read as a float.
     */
    private static float field(PieChart pie, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = PieChart.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(pie);
    }

    @Test
    public void powerStatistics_barsFromTheMetersOfMyArea_andAreaStatistics() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate");
        // Keeps the meter's device id from the add response so the updates below can address it.
        String meter = addDevice("AQ001", "M1", "GW01", "Meter").get("deviceId").getAsString();
        // Posts two readings, 10 then 14.5; the bars are expected to show their difference, 14.5 -
        // 10 = 4.5.
        for (String kwh : new String[]{"10", "14.5"}) {
            rest("POST", "device/update?userId=" + userId() + "&areaId=" + areaId + "&deviceId=" + meter, "{\"funtion\":\"41\",\"funtionValue\":\"" + kwh + "\"}");
        }
        HomeActivity home = meTab();
        Activity power = open(home, R.id.me_count);
        assertTrue(power instanceof CountPowerActivity);
        Chart<?> bars = power.findViewById(R.id.chart_bar);
        // Before a slice is picked the bar chart holds no data, so the bars checked below come
        // from the tap.
        assertEquals(null, data(bars));
        tapFirstSlice(power.findViewById(R.id.chart_pie));
        // Waits for the bars to load. A reflection failure is rethrown as an AssertionError so it
        // fails the test at once instead of looking like data that is not there yet.
        waitFor(() -> {
            try {
                return data(bars) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // one bar per day of the last 30; today's is the 4.5 kWh the meter counted
        assertEquals(4.5f, data(bars).getEntryForIndex(29).getY(), 0.001f);
        // The 30 bars also summing to 4.5 shows that no other day got usage from these readings.
        float all = 0;
        for (int i = 0; i < data(bars).getEntryCount(); i++) all += data(bars).getEntryForIndex(i).getY();
        assertEquals(4.5f, all, 0.001f);

        Activity area = open(home, R.id.me_area);
        assertTrue(area instanceof CountAreaActivity);
        // The first pie of the area screen has two entries whose values add up to 100.
        DataSet<?> pie = data(area.findViewById(R.id.chart_pie1));
        assertEquals(2, pie.getEntryCount());
        assertEquals(100f, pie.getEntryForIndex(0).getY() + pie.getEntryForIndex(1).getY(), 0.001f);
    }

    @Test
    public void faultHistoryOfMyArea_fromMe() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate");
        // Adds a box device, then posts a status for it and a fault record, so the area holds one
        // fault.
        String box = addDevice("BD001", "B1", "GW01", "Box").get("deviceId").getAsString();
        rest("POST", "device/update?userId=" + userId() + "&areaId=" + areaId + "&deviceId=" + box, "{\"status\":255}");
        rest("POST", "fault/update?userId=" + userId(), "{\"areaId\":\"" + areaId + "\",\"hostId\":\"" + box + "\",\"machineNo\":255,\"status\":\"15\"}");

        HomeActivity home = meTab();
        Activity history = open(home, R.id.me_fault);
        assertTrue(history instanceof FaultHistoryActivity);
        TextView count = history.findViewById(R.id.fault_count);
        // The count text must equal the one-fault string once the history has loaded.
        await(() -> history.getString(R.string.device_fault_tip_device, 1).equals(count.getText().toString()));
        // Tapping the first fault's card opens the list of that fault's records, which also counts
        // one.
        row(history, R.id.fault_recycle, 0).findViewById(R.id.base_card).performClick();
        Activity list = next(history);
        assertTrue(list instanceof FaultListActivity);
        TextView records = list.findViewById(R.id.fault_count);
        await(() -> list.getString(R.string.device_fault_history_count, 1).equals(records.getText().toString()));
    }

    /**
     * Downloads the whole body at url and decodes it as UTF-8; try-with-resources closes the
     * stream even when reading fails.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Unwraps the X5WebView to the platform WebView its getView returns, so Robolectric's shadow
     * can report the last loaded URL and the WebChromeClient. The cast fails if getView returns
     * another type.
     */
    private static android.webkit.WebView web(Activity a) {
        return (android.webkit.WebView) ((X5WebView) a.findViewById(R.id.web_view)).getView();
    }

    @Test
    public void helpAndTrafficPages_showTheCloudsPages() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate");
        HomeActivity home = meTab();

        Activity traffic = open(home, R.id.me_traffic);
        assertTrue(traffic instanceof WebTrafficActivity);
        String url = shadowOf(web(traffic)).getLastLoadedUrl();
        // The traffic screen loads the cloud's traffic page for this user; baseUrl must end with
        // '/', since "traffic" is appended directly.
        assertEquals(cloud.baseUrl() + "traffic?userId=" + userId(), url);
        // Fetching that page over HTTP checks that it lists the gateway added above, named Gate.
        assertTrue(fetch(url).contains("<td>Gate</td>"));
        // the page's title, as the browser reports it, becomes the screen's title
        shadowOf(web(traffic)).getWebChromeClient().onReceivedTitle(web(traffic), "Traffic");
        assertEquals("Traffic", ((TextView) traffic.findViewById(R.id.toolbar_title)).getText().toString());

        Activity help = open(home, R.id.me_help);
        assertEquals(WebActivity.class, help.getClass());
        // The help screen is a plain WebActivity that loads BuildConfig.HELP_URL.
        assertEquals(BuildConfig.HELP_URL, shadowOf(web(help)).getLastLoadedUrl());
        // The help URL's path, with its leading '/' dropped, is fetched from the cloud instead.
        // For example, a path "/x/help.html" becomes baseUrl + "x/help.html".
        assertTrue(fetch(cloud.baseUrl() + URI.create(BuildConfig.HELP_URL).getPath().substring(1)).contains("<title>Help</title>"));
    }

    @Test
    public void addFriendByScanningTheirCard() throws Exception {
        String other;
        // Registers a second user by code while the Inbox captures the printed codes. It keeps
        // that user's id, then logs the user out so the test can log in as the main user.
        try (Screens.Inbox inbox = new Screens.Inbox()) {
            LoginManager.getManager().VerifyGet(0, 1, "+86", "13922224444");
            waitFor(() -> inbox.code("13922224444", 0) != null);
            LoginManager.getManager().login_User_Verify("13922224444", inbox.code("13922224444", 0));
            waitFor(() -> LoginManager.getManager().isLogin());
            other = LoginManager.getManager().readLoginInfo().userId;
            LoginManager.getManager().clearLogin();
        }
        // Logs in as the main user and waits until its user info is stored before opening the Me
        // tab.
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        HomeActivity home = meTab();
        Activity friends = open(home, R.id.me_connection);
        // Scans the other user's card, built from its user id; the friend list then shows that
        // user's phone number.
        scanIn(friends, new QrCodeEntity().makeCard(new QrCodeEntity.CardBean(other)).toString());
        waitFor(() -> Screens.texts(friends.findViewById(R.id.friend_recycle)).contains("13922224444"));
        // an xpad panel's code (the scanner's type 2) adds the panel
        scanIn(friends, new QrCodeEntity().makeXPad(new QrCodeEntity.XPADBean("860000000000042", 1280, 800)).toString());
        // The panel appears in the list as "PAD " followed by its id.
        waitFor(() -> Screens.texts(friends.findViewById(R.id.friend_recycle)).contains("PAD 860000000000042"));
    }

    @Test
    public void businessCard_savedToTheAlbum() throws Exception {
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        Activity card = open(meTab(), R.id.me_business);
        // Grants both storage permissions before the save is picked, so the save runs without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File album = new File(SettingManager.getManager().getRootFolder(), "user");
        // Notes the names already in the album folder so the new file can be told apart; a missing
        // folder counts as empty.
        List<String> before = album.exists() ? Arrays.asList(album.list()) : List.of();
        // The toolbar's right icon opens an options sheet. Picking the save row and handing its
        // result back to the card screen triggers the save.
        tap(card, R.id.toolbar_img_right);
        Activity sheet = next(card);
        Screens.pickRow(sheet, card.getString(R.string.business_save));
        Screens.giveBack(card, sheet);
        // Exactly one new, non-empty file must appear, and the screen then shows its name.
        File[] saved = album.listFiles((dir, name) -> !before.contains(name));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        waitFor(() -> Screens.texts(card.getWindow().getDecorView()).contains(saved[0].getName()));
    }

    /**
     * Adds by QR code through the friend screen: the toolbar sheet, the automatic-add row, then
     * the scanner. The sheet's result is handed back first, and the next screen that friends
     * starts must be the scanner. After pickQr the scanner must be finishing, and its result goes
     * back to friends, which then acts on the code.
     */
    private void scanIn(Activity friends, String code) throws Exception {
        tap(friends, R.id.toolbar_img_right);
        Activity sheet = next(friends);
        Screens.pickRow(sheet, friends.getString(R.string.public_add_auto));
        Screens.giveBack(friends, sheet);
        Activity scanner = next(friends);
        assertTrue(scanner instanceof ScannerActivity);
        pickQr(scanner, code);
        assertTrue(scanner.isFinishing());
        Screens.giveBack(friends, scanner);
    }
}
