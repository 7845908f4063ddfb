package com.norvitra;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvitra.constant.BaseConstance;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.stub.server.CloudServer;
import com.norvitra.ui.base.X2Application;

import org.junit.After;
import org.junit.Before;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the cloud stand-in on free ports with the app pointed at it, the app started
 * as X2Application starts it, and helpers to log in, wait for the app, and follow the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class CloudTest {
    protected CloudServer cloud;
    private String baseUrl;
    private volatile boolean socketLoggedIn;
    private final Object socketWatch = new Object() {
        @Subscribe
        public void on(SocketEvent e) {
            if (e.getCode() == 2) socketLoggedIn = true;
        }
    };

    @Before
    public void startCloud() throws Exception {
        forgetSubscribers();
        cloud = CloudServer.start(settings());
        noWebLibraryReports();
        baseUrl = BaseConstance.BaseUrl;
        BaseConstance.BaseUrl = cloud.baseUrl();
        X2Application.getApp().initBeforeStart();
        RequestManager.get().refrushBaseUrl();
        BusProvider.getInstance().register(socketWatch);
    }

    /** The web view library (tbssdk) reports statistics to its maker's hosts: none from this machine's runs. */
    public static void noWebLibraryReports() {
        QbSdk.initTbsSettings(new java.util.HashMap<>(java.util.Map.of(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD, "false")));
    }

    /** The stand-in's settings: free ports, no MQTT broker. */
    protected CloudServer.Settings settings() {
        return CloudServer.Settings.freePorts();
    }

    @After
    public void stopCloud() throws Exception {
        forgetSubscribers();
        SocketManager.getManager().logout();
        cloud.stop();
        BaseConstance.BaseUrl = baseUrl;
        RequestManager.get().refrushBaseUrl();
    }

    /**
     * Each test is a fresh start of the app, but the bus is a static singleton that outlives Robolectric's
     * per-test application: screens left from an earlier test would still get events. Only screens,
     * fragments and tests register on it, so the test starts, and leaves, with no subscribers.
     */
    private static void forgetSubscribers() throws ReflectiveOperationException {
        for (String name : new String[]{"handlersByType", "producersByType"}) {
            java.lang.reflect.Field f = com.squareup.otto.Bus.class.getDeclaredField(name);
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(BusProvider.getInstance())).clear();
        }
    }

    /** Logs the seeded account in through LoginManager and connects the push socket, as Home does after login. */
    protected void login() {
        LoginManager.getManager().login_User_Pass("13800000000", "123456");
        waitFor(() -> LoginManager.getManager().isLogin());
        LoginManager.getManager().getHost();
        waitFor(() -> socketLoggedIn);
    }

    /** Calls the stand-in directly, as another client would; answers its data. */
    protected JsonElement rest(String verb, String pathAndQuery, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(cloud.baseUrl() + pathAndQuery).openConnection();
        c.setRequestMethod(verb);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        JsonObject res = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (res.get("code").getAsInt() != 0) throw new AssertionError(pathAndQuery + ": " + res);
        return res.get("data");
    }

    /** Runs the main looper (network answers arrive on other threads) until the condition holds, at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            settle(20);
        }
    }

    /** Runs the main looper for about this long. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle(50);
        return a;
    }

    /** Opens the screen that this one started (startActivity or startActivityForResult), as Android would. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        settle(50);
    }
}
