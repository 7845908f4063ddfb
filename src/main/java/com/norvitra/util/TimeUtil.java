/*
 * Converts between millisecond timestamps and local-time text using the device's default locale
 * and time zone. getTime parses one fixed pattern, and the three formatters share format(), which
 * builds a new SimpleDateFormat on every call so no formatter instance is shared between threads.
 */
package com.norvitra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（参数、返回值为毫秒）
 */
public class TimeUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss"（月日可不补零）转毫秒；格式不对时返回 0
     */
    public static long getTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            // 0 is also the epoch instant, so a caller cannot tell a failed parse from that exact
            // time.
            return 0;
        }
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getTimedate(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** yyyy-MM-dd HH:mm */
    public static String getTimedateShort(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** 一天之内的记录：MM-dd HH:mm */
    public static String getTimedateShort_Day(long time) {
        // There is no year, so two times on the same month, day and minute of different years
        // print alike.
        return format("MM-dd HH:mm", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
