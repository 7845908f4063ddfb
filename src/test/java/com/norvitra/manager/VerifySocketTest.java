/*
 * Saves a login with a user id and token but opens no socket, then runs a scene. The test checks
 * that the scene's executeStatus is unchanged and that the bus carried only SocketEvent code 11,
 * with no SceneEvent. The test is registered on the bus only around the run, and the main looper
 * is idled so that posted events arrive before it unregisters.
 */
package com.norvitra.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvitra.db.table.LoginTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ui.base.X2Application;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A command is dropped while the socket to the cloud is down, and screens hear SocketEvent 11. */
@RunWith(RobolectricTestRunner.class)
public class VerifySocketTest {

    /**
     * Records each event as its kind and code, so one list comparison checks both what was posted
     * and in what order.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onSocket(SocketEvent e) {
        events.add("socket " + e.getCode());
    }

    @Subscribe
    public void onScene(SceneEvent e) {
        events.add("scene " + e.getCode());
    }

    @Test
    public void sceneRunIsDroppedWhileSocketIsDown() {
        X2Application.getApp().initBeforeStart();
        LoginTable login = new LoginTable();
        login.userId = "u1";
        login.token = "t1";
        // The login is saved, but no socket connection is made at any point in this test.
        login.save();
        SceneTable scene = new SceneTable();
        scene.sceneType = 1;

        BusProvider.getInstance().register(this);
        SceneManager.getManager().runScene(scene, true);
        // Flushes the events posted to the main looper while the test is still registered.
        shadowOf(Looper.getMainLooper()).idle();
        BusProvider.getInstance().unregister(this);

        // executeStatus stays at 0, because the command was dropped.
        assertEquals(0, scene.executeStatus);
        // Exactly one event arrived: the socket event with code 11, and no scene event.
        assertEquals(Arrays.asList("socket 11"), events);
    }
}
