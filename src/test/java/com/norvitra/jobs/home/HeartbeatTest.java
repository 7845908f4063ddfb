/*
 * Counts socket events of code 9 on the bus, logs in, and passes once at least one has arrived
 * while the socket stays connected.
 */
package com.norvitra.jobs.home;

import static org.junit.Assert.assertTrue;

import com.norvitra.net.socket.SocketManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.SocketEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** The push socket beats after the socket login, and the stand-in answers each beat. */
public class HeartbeatTest extends HomeTest {
    /**
     * Incremented by the bus handler and read inside a waitFor lambda.
     */
    private final AtomicInteger answered = new AtomicInteger();

    @Subscribe
    public void on(SocketEvent e) {
        if (e.getCode() == 9) answered.incrementAndGet();
    }

    @Test
    public void socketLoginStartsBeatsThatTheServerAnswers() {
        // Registered before login(), so no event sent after the login starts is missed.
        BusProvider.getInstance().register(this);
        login();
        waitFor(() -> answered.get() > 0);
        assertTrue(SocketManager.getManager().isConnect());
    }
}
