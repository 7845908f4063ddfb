package com.norvitra.util;

/**
 * CRC16 校验（CRC-16/MODBUS：多项式 0xA001 反序，初值 0xFFFF）。
 */
public class CRCUtil {

    /**
     * 前 len 个字节的 CRC16，返回 2 字节，低字节在前。
     */
    public static byte[] getCRC16AllBytes(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return new byte[]{(byte) (crc & 0xFF), (byte) (crc >>> 8)};
    }
}
