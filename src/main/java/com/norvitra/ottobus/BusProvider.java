/*
 * Wraps Otto's Bus so that a post from any thread is delivered on the Android main thread.
 * Subscribers register on the single instance returned by getInstance.
 */
package com.norvitra.ottobus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 全局唯一的事件总线。任何线程都可以 post，订阅者总在主线程收到事件。
 */
public final class BusProvider {

    private static final Bus BUS = new MainThreadBus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    private static class MainThreadBus extends Bus {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            // ThreadEnforcer.ANY turns off Otto's own thread check, because post below already
            // moves every event onto the main thread.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            // On the main thread the event is delivered right away, before post returns. From any
            // other thread it is queued on the main looper and delivered later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
