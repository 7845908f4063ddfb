/*
 * Turns an SSID and password into the ordered list of UDP packet lengths to send. The constructor
 * builds the payload bytes and appends an XOR check byte. getEncodedData then expands the guide
 * packets and every payload byte into lengths.
 */
package com.norvitra.manager.brage.model;

import java.nio.charset.StandardCharsets;

/**
 * SmartConfig 编码：SSID 和密码编进 UDP 包的长度（包内容无关），供未联网的设备监听空中包长得到。
 * <p>
 * 序列：先 guideCount 个长度为 guideLength 的引导包；再是数据
 * [SSID 字节数, 密码字节数, SSID(UTF-8)…, 密码(UTF-8)…, 以上各字节异或]，
 * 每个字节从高位起拆成 bits 位一段，第 i 段编码为 offset + ((i % 2^(8-bits)) << bits) + 段值，
 * 段序号让设备能发现丢包。offset 大于 guideLength，所以数据包与引导包可区分，且包长不超过 offset + 255。
 */
public class smartconfigEncoder {

    private final int guideCount;
    private final int offset;
    private final int bits;
    private final int guideLength;
    private final byte[] data;

    public smartconfigEncoder(int guideCount, int offset, int bits, int guideLength, String ssid, String password) {
        this.guideCount = guideCount;
        this.offset = offset;
        this.bits = bits;
        this.guideLength = guideLength;
        byte[] s = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] p = password.getBytes(StandardCharsets.UTF_8);
        // The three extra bytes are the two length bytes and the check byte. Each length is cast
        // to byte, so it is kept exactly only up to 255.
        data = new byte[s.length + p.length + 3];
        data[0] = (byte) s.length;
        data[1] = (byte) p.length;
        System.arraycopy(s, 0, data, 2, s.length);
        System.arraycopy(p, 0, data, 2 + s.length, p.length);
        byte xor = 0;
        // The XOR covers every byte before the last, including both length bytes. For ssid "AB"
        // and password "C": 0x02^0x01^0x41^0x42^0x43 = 0x43.
        for (int i = 0; i < data.length - 1; i++) {
            xor ^= data[i];
        }
        data[data.length - 1] = xor;
    }

    /** 依次要发送的各包长度 */
    public int[] getEncodedData() {
        // With bits = 4: parts is 2, mask 0x0F and indexRange 16. Byte 0xA5 at segment indexes 0
        // and 1 becomes offset+10 and offset+16+5.
        int parts = 8 / bits;
        int mask = (1 << bits) - 1;
        int indexRange = 1 << (8 - bits);
        int[] lengths = new int[guideCount + data.length * parts];
        int n = 0;
        for (int i = 0; i < guideCount; i++) {
            lengths[n++] = guideLength;
        }
        int index = 0;
        for (byte b : data) {
            // Segments are emitted high bits first. index keeps counting across bytes and wraps at
            // indexRange.
            for (int k = parts - 1; k >= 0; k--) {
                int part = ((b & 0xFF) >> (k * bits)) & mask;
                lengths[n++] = offset + ((index++ % indexRange) << bits) + part;
            }
        }
        return lengths;
    }
}
