package com.norvitra.net.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.norvitra.net.socket.entity.BridgeData;
import com.norvitra.util.CRCUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The Wi-Fi bridge packet ends in the CRC16 (MODBUS, low byte first) of everything after the flag. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDataCrcTest {

    @Test
    public void crc16IsModbus() {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(new byte[]{0x37, 0x4B}, CRCUtil.getCRC16AllBytes(check, check.length));
    }

    @Test
    public void packetCrcCoversHeaderAfterFlagAndBody() {
        byte[] body = new byte[64];
        System.arraycopy("home-ap".getBytes(StandardCharsets.US_ASCII), 0, body, 0, 7);
        byte[] packet = new BridgeData((byte) 1, (byte) 28, body).parse();

        assertEquals(11 + 64 + 2, packet.length);
        assertEquals(0x7F, packet[0]);
        // A message followed by its MODBUS CRC (low byte first) has CRC 0.
        byte[] covered = Arrays.copyOfRange(packet, 1, packet.length);
        assertArrayEquals(new byte[]{0, 0}, CRCUtil.getCRC16AllBytes(covered, covered.length));
    }
}
