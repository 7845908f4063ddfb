package com.norvitra.util;

import android.graphics.Color;

/**
 * 颜色转换：int 颜色与 "#RRGGBB" 字符串、RGB 数组之间互转。
 */
public class ColorUtil {

    /**
     * "#RRGGBB"（或带透明度的 "#AARRGGBB"）转 {r, g, b}
     */
    public static int[] hex2Rgb(String hex) {
        return int2Rgb(Color.parseColor(hex));
    }

    public static int[] int2Rgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /**
     * 设备色彩值，"#RRGGBB" 大写，不含透明度
     */
    public static String int2Hex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /**
     * 含透明度的 "#AARRGGBB"，供 Color.parseColor 使用
     */
    public static String int2Hex2(int color) {
        return String.format("#%08X", color);
    }
}
