/*
 * Holds one eagerly created instance and clears Glide's caches, choosing where each cache is
 * cleared by the calling thread.
 */
package com.norvitra.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Glide 图片缓存清理
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil mInstance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return mInstance;
    }

    /** 清内存缓存（须在主线程）和磁盘缓存（须在子线程） */
    public void clearImageAllCache(final Context context) {
        // On the main thread, memory is cleared in place and the disk cache on a new thread; on
        // any other thread only the disk cache is cleared and memory is left as it is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }
}
