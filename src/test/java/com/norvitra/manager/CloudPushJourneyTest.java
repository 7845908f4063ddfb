/*
 * Runs one journey against a local cloud server on free ports. The test first fails a login, then
 * logs in over HTTP, fetches the push host, and logs in on the socket. It creates and lists an
 * area, deletes it, and waits for a push about the deletion. Bus events are collected into a
 * shared list, and await drains them by running the paused main looper. setUp points the app's
 * base URL at the server, and tearDown restores it, so later tests see the usual address.
 */
package com.norvitra.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.AreaTable;
import com.norvitra.net.http.RequestManager;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.stub.server.CloudServer;
import com.norvitra.ui.base.X2Application;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** A job across the cloud: log in, get the push host, log in on the socket, and a cloud push reaches MessageManager. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CloudPushJourneyTest {
    private CloudServer cloud;
    /**
     * Holds the base URL from before the test, so tearDown can put it back.
     */
    private String baseUrl;
    /**
     * A copy-on-write list lets await remove a matched event while it is iterating the list.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(CloudServer.Settings.freePorts());
        baseUrl = BaseConstance.BaseUrl;
        // RequestManager must rebuild after the URL is changed, or requests would keep going to
        // the old base URL.
        BaseConstance.BaseUrl = cloud.baseUrl();
        X2Application.getApp().initBeforeStart();
        RequestManager.get().refrushBaseUrl();
        // Registers for the four @Subscribe handlers below, which only record events.
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(this);
        // The socket is logged out before the server stops.
        SocketManager.getManager().logout();
        cloud.stop();
        BaseConstance.BaseUrl = baseUrl;
        RequestManager.get().refrushBaseUrl();
    }

    @Subscribe
    public void on(LoginEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(SocketEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(AreaEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(PushEvent e) {
        events.add(e);
    }

    @Test
    public void areaDeletedInTheCloudIsPushedOverTheSocket() {
        LoginManager.getManager().login_User_Pass("13800000000", "654321");
        // A wrong password produces LoginEvent code 100100, and the user stays logged out.
        await(LoginEvent.class, e -> e.getCode() == 100100);
        assertFalse(LoginManager.getManager().isLogin());

        LoginManager.getManager().login_User_Pass("13800000000", "123456");
        // The correct password produces code -2; only then is the push host requested.
        await(LoginEvent.class, e -> e.getCode() == -2);
        LoginManager.getManager().getHost();
        // SocketEvent code 2 must report a successful socket login.
        assertTrue(await(SocketEvent.class, e -> e.getCode() == 2).isLoginResult());

        AreaTable area = new AreaTable();
        area.name = "Home";
        AreaManager.getManager().createArea(area);
        // Creating the area ends with AreaEvent code 7, and listing areas ends with code -3, which
        // carries the result list.
        await(AreaEvent.class, e -> e.getCode() == 7);
        AreaManager.getManager().getAreaList("0");
        List<AreaTable> areas = await(AreaEvent.class, e -> e.getCode() == -3).getResultAreaList();
        assertEquals("Home", areas.get(0).name);

        AreaManager.getManager().deleteArea(areas.get(0).areaId);
        // Deleting the area in the cloud must come back as a PushEvent with code 11.
        await(PushEvent.class, e -> e.getCode() == 11);
    }

    /** Runs the main looper until an event of this type matches, for at most 10 s. */
    private <T> T await(Class<T> type, Predicate<T> match) {
        // The deadline is 10_000 ms, checked on each pass.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // In PAUSED looper mode, posted bus events arrive only when the main looper is idled,
            // so each pass idles it first.
            shadowOf(Looper.getMainLooper()).idle();
            for (Object e : events) {
                if (type.isInstance(e) && match.test(type.cast(e))) {
                    // The matched event is removed so that a later await cannot match the same
                    // event again.
                    events.remove(e);
                    return type.cast(e);
                }
            }
            try {
                // Sleeps 20 ms between passes to let network threads make progress.
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
        // The failure message lists every unmatched event still collected.
        throw new AssertionError("no matching " + type.getSimpleName() + " in " + events);
    }
}
