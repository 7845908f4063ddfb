/*
 * Formats bytes as uppercase hexadecimal text, two digits per byte with no separator.
 */
package com.norvitra.manager.brage.utils;

public class Str_Hex {

    /** 字节转大写十六进制字符串，如 {0x1F, (byte) 0xA0} → "1FA0" */
    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Masking with 0xFF gives a negative byte its unsigned value, so -1 becomes "FF".
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
