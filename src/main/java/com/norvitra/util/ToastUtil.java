/*
 * Shows toasts from any thread through one reused Toast and a context stored by initManager, which
 * must run before getManager or that call throws. Calls made off the main thread are posted to the
 * main looper, and calls made on it show the toast directly.
 */
package com.norvitra.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtil {

    private static Context mContext;
    private static ToastUtil mInstance;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use and afterwards updated in place with new text and duration, instead of
     * a new toast being made each time.
     */
    private static Toast sToast;

    private ToastUtil() {
    }

    public static void initManager(Context context) {
        mContext = context;
    }

    public static ToastUtil getManager() {
        if (mContext == null) {
            throw new RuntimeException("Do you forget to initialize ToastUtil? You need call initManager(context) first!");
        }
        if (mInstance == null) {
            synchronized (ToastUtil.class) {
                if (mInstance == null) {
                    mInstance = new ToastUtil();
                }
            }
        }
        return mInstance;
    }

    public void showShort(String text) {
        safeShow(mContext, text, Toast.LENGTH_SHORT);
    }

    public void showShort(int resId) {
        // The resource string is resolved on the calling thread, before any hand-off to the main
        // thread.
        safeShow(mContext, mContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public void showLong(String text) {
        safeShow(mContext, text, Toast.LENGTH_LONG);
    }

    public void showLong(int resId) {
        safeShow(mContext, mContext.getString(resId), Toast.LENGTH_LONG);
    }

    private void safeShow(final Context context, final String text, final int durarion) {
        if (Looper.myLooper() != Looper.getMainLooper()) {//子线程
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text, durarion);
                }
            });
        } else {//主线程
            showToast(context, text, durarion);
        }
    }

    private void showToast(Context context, String text, int durarion) {
        if (sToast == null) {
            sToast = Toast.makeText(context, text, durarion);
        } else {
            sToast.setDuration(durarion);
            sToast.setText(text);
        }
        sToast.show();
    }


}
