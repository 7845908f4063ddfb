/*
 * Masks the middle of a phone number while keeping the first three and last four characters.
 */
package com.norvitra.util;

/**
 * 隐藏敏感数据
 */
public class HideDataUtil {

    /**
     * 手机号中间 4 位用 * 代替，如 13812345678 → 138****5678；不足 7 位原样返回
     */
    public static String hidePhoneNo(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // A 7-character input still gets masked: "1234567" becomes "123****4567".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
