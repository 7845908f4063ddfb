/*
 * Stateless number, string and date conversions; the date helpers use the device's default time
 * zone and locale.
 */
package com.norvitra.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 数值、日期格式化
 */
public class FormatUtil {

    /** Gson 把 JSON 数字解析成 Double，转回 int */
    public static int Double2Int(Double d) {
        // Truncates toward zero, so 2.9 gives 2.
        return d.intValue();
    }

    /** 字节数转 MB */
    public static double FormetFileSize2M(long size) {
        // For example, 1048576 bytes gives 1.0.
        return size / 1024d / 1024d;
    }

    /** 保留两位小数 */
    public static String save2After(double d) {
        // Locale.US keeps a dot as the decimal separator; 3.14159 gives "3.14".
        return String.format(Locale.US, "%.2f", d);
    }

    public static boolean canParseInt(String str) {
        try {
            // A null or out-of-range string throws NumberFormatException, so it gives false.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** 服务端图片的缩略图地址；服务端未另给缩略图时用原图地址 */
    public static String getThum(String url) {
        // Returns the given address unchanged.
        return url;
    }

    /** 今天 00:00:00 的毫秒数 */
    public static long getToday0() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 今天 23:59:59 的毫秒数 */
    public static long getToday24() {
        // Midnight plus 86,400,000 ms minus one second.
        return getToday0() + 24 * 3600 * 1000L - 1000L;
    }

    /** 电量统计的起止日期，如 2024-03-05 */
    public static String getEleData(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 电表读数拆成 8 位数字（6 位整数 + 2 位小数），如 1234.5 → 0,0,1,2,3,4,5,0；
     * 超过 6 位整数时只取末 8 位，如同机械表翻转。
     */
    public static String[] getEleMeterString(float usage) {
        // For example, 1000000.5 gives 100000050 hundredths, and modulo 10^8 that is 50, so the
        // digits are "00000050".
        long hundredths = Math.round(usage * 100d) % 100000000L;
        String digits = String.format(Locale.US, "%08d", hundredths);
        String[] meter = new String[8];
        for (int i = 0; i < 8; i++) {
            meter[i] = String.valueOf(digits.charAt(i));
        }
        return meter;
    }
}
