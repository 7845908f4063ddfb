/*
 * Wraps android.util.Log with a tag fixed per instance, taken from the simple name of the class
 * passed to getLogger.
 */
package com.norvitra.util;

import android.util.Log;

/**
 * 日志：每个类一个 Logger，tag 为类名。
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * printf 格式，如 d("flag:%d", flag)
     */
    public void d(String format, Object... args) {
        // A format that doesn't match its arguments throws from String.format.
        Log.d(tag, String.format(format, args));
    }
}
