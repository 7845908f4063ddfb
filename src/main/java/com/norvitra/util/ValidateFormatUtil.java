/*
 * Checks account names and passwords with precompiled, anchored patterns used through matches(),
 * so the whole string must fit; null gives false, not an exception.
 */
package com.norvitra.util;

import java.util.regex.Pattern;

/**
 * 账号、密码格式校验
 */
public class ValidateFormatUtil {

    /** 手机号：中国大陆 1[3-9] 开头 11 位；或 0 开头 10~11 位（韩国、日本号码） */
    private static final Pattern MOBILE = Pattern.compile("^(1[3-9]\\d{9}|0\\d{9,10})$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 密码：6~16 位，须同时含字母和数字 */
    private static final Pattern STRONG_PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])\\S{6,16}$");

    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isMobileOrEmail(String str) {
        return isMobile(str) || isEmail(str);
    }

    public static boolean isStrongPassword(String str) {
        return str != null && STRONG_PASSWORD.matcher(str).matches();
    }
}
