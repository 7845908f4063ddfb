/*
 * Stores each int next to an expiry time under a companion key, "<key>_deadline", and getInt
 * checks both keys. Every getInstance call returns a new wrapper over the same "sp_utils" file.
 */
package com.norvitra.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 带有效期的 SharedPreferences 存取
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        // Uses the application context, so a wrapper never holds an Activity.
        sp = context.getApplicationContext().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    /**
     * @param saveTime 有效期（秒），过期后 getInt 返回默认值
     */
    public void setInt(String key, int value, int saveTime) {
        // Seconds become milliseconds, e.g. 60 gives now + 60000; commit writes synchronously.
        sp.edit().putInt(key, value)
                .putLong(key + "_deadline", System.currentTimeMillis() + saveTime * 1000L).commit();
    }

    public int getInt(String key, int defValue) {
        long deadline = sp.getLong(key + "_deadline", 0);
        // A missing deadline reads as 0, so the value counts as expired.
        if (!sp.contains(key) || System.currentTimeMillis() > deadline) {
            return defValue;
        }
        return sp.getInt(key, defValue);
    }
}
