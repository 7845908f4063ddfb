// Cloud stand-in (not the app's code): the distribution box's Wi-Fi bridge that WiFiBridgeManager talks to.
package com.norvitra.stub.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Frames: 11-byte header (flag 0x7F, byte length of header + body, seq, short panId, aes mode, service,
 * command, short short-address, depth), the body, then CRC16/MODBUS (low byte first) over bytes 1..10 and
 * the body. Command 1/28 carries the SSID and the password (32 zero-padded ASCII bytes each); the answer
 * body is [service, command, result], result 0 when the frame checks out and the Wi-Fi settings are usable.
 */
final class BridgeServer {
    private final ServerSocket server;

    BridgeServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "cloud-bridge-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "cloud-bridge-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[11];
            while (true) {
                in.readFully(head);
                byte[] body = new byte[Math.max(0, (head[1] & 0xFF) - 11)];
                in.readFully(body);
                byte[] crc = new byte[2];
                in.readFully(crc);
                byte[] want = crc(head, body);
                boolean crcOk = want[0] == crc[0] && want[1] == crc[1];
                if (head[6] == 1 && head[7] == 28) {
                    String ssid = ascii(body, 0), pwd = ascii(body, 32);
                    int result = crcOk && body.length == 64 && !ssid.isEmpty() && (pwd.isEmpty() || pwd.length() >= 8) ? 0 : 1;
                    CloudServer.log("bridge: Wi-Fi ssid=" + ssid + " password=" + pwd + (crcOk ? "" : " (bad CRC)") + " → result " + result);
                    s.getOutputStream().write(frame(head, new byte[]{1, 28, (byte) result}));
                } else {
                    CloudServer.log("bridge: command " + head[6] + "/" + head[7] + " ignored");
                }
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    private static String ascii(byte[] body, int from) {
        int end = from;
        while (end < Math.min(body.length, from + 32) && body[end] != 0) end++;
        return from >= body.length ? "" : new String(body, from, end - from, StandardCharsets.US_ASCII);
    }

    private static byte[] frame(byte[] request, byte[] body) {
        byte[] head = request.clone();
        head[0] = 0x7F;
        head[1] = (byte) (11 + body.length);
        byte[] crc = crc(head, body);
        return ByteBuffer.allocate(13 + body.length).put(head).put(body).put(crc).array();
    }

    /** CRC16/MODBUS (polynomial 0xA001 reflected, start 0xFFFF) of header bytes 1..10 and the body. */
    private static byte[] crc(byte[] head, byte[] body) {
        int crc = 0xFFFF;
        byte[] data = ByteBuffer.allocate(10 + body.length).put(head, 1, 10).put(body).array();
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int j = 0; j < 8; j++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return new byte[]{(byte) (crc & 0xFF), (byte) (crc >>> 8)};
    }
}
