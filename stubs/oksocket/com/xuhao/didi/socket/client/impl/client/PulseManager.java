// Replaces OkSocket's PulseManager (library not served): after pulse(), sends the pulse frame at once and then
// every pulse-frequency ms. Each pulse counts as lost until feed(); once more pulses are lost than the options
// allow (a negative allowance never drops), the link is disconnected. dead() stops the pulses.
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PulseManager {
    private final ConnectionManager manager;
    private final AtomicInteger lost = new AtomicInteger();
    private volatile IPulseSendable pulse;
    private ScheduledExecutorService timer;

    PulseManager(ConnectionManager manager) {
        this.manager = manager;
    }

    public PulseManager setPulseSendable(IPulseSendable pulse) {
        this.pulse = pulse;
        return this;
    }

    public synchronized void pulse() {
        dead();
        timer = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "OkSocket-pulse"));
        timer.scheduleAtFixedRate(this::beat, 0, manager.getOption().getPulseFrequency(), TimeUnit.MILLISECONDS);
    }

    private void beat() {
        int allowed = manager.getOption().getPulseFeedLoseTimes();
        if (allowed >= 0 && lost.get() > allowed) {
            manager.disconnect(new Exception("pulse lost " + lost.get() + " times"));
            return;
        }
        lost.incrementAndGet();
        if (pulse != null) manager.send(pulse);
    }

    public void feed() {
        lost.set(0);
    }

    public synchronized void dead() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        lost.set(0);
    }
}
