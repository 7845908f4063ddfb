/*
 * Registers one receiver on the given context for screen on, screen off and user present.
 * startObserver registers it and shutdownObserver unregisters it. Each broadcast is forwarded to
 * whichever listener is set at that moment.
 */
package com.norvitra.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、锁屏、解锁
 */
public class ScreenObserver {

    private final Context mContext;
    private ScreenStateListener mListener;
    /**
     * Drops any broadcast that arrives after the listener is cleared.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mListener == null) return;
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mListener.onUserPresent();
            }
        }
    };

    public ScreenObserver(Context context) {
        mContext = context;
    }

    public void startObserver(ScreenStateListener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered in code, not manifest ones.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void shutdownObserver() {
        // Makes a second shutdown, or a shutdown without a start, do nothing instead of
        // unregistering a receiver that isn't registered.
        if (mListener == null) return;
        mListener = null;
        mContext.unregisterReceiver(mReceiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
