package com.norvitra.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.LoginTable;
import com.norvitra.net.socket.header.DefaultHeader;
import com.norvitra.net.socket.header.Header;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.SocketEvent;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** SocketManager over a real TCP link (the OkSocket replacement) to a peer played by the test. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    public static class Events {
        final List<SocketEvent> got = new ArrayList<>();

        @Subscribe
        public void on(SocketEvent event) {
            got.add(event);
        }
    }

    private final Events events = new Events();
    private ServerSocket server;
    private SocketManager socket;
    private Socket peer;
    private DataInputStream in;

    @Before
    public void setUp() throws Exception {
        BusProvider.getInstance().register(events);
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        socket = new SocketManager(new Handler(Looper.getMainLooper()));
        LoginTable login = new LoginTable();
        login.token = "tok-1";
        login.userId = "u-1";
        socket.setAddress("127.0.0.1", server.getLocalPort(), login);
        socket.connect();
        peer = server.accept();
        peer.setSoTimeout(5000);
        in = new DataInputStream(peer.getInputStream());
    }

    @After
    public void tearDown() throws Exception {
        socket.disConnect(new Exception("test over"));
        BusProvider.getInstance().unregister(events);
        peer.close();
        server.close();
    }

    @Test
    public void logsInPulsesAndRedialsAfterThePeerDrops() throws Exception {
        Header login = readFrame(1, 1);
        JSONObject body = new JSONObject(lastBody);
        assertEquals("tok-1", body.getString("token"));
        assertEquals("u-1", body.getJSONObject("data").getString("uid"));

        // The ack arrives in two pieces, split inside the header.
        byte[] ack = frame(1, 2, login.getSeqnum(), "{\"result\":0}");
        OutputStream out = peer.getOutputStream();
        out.write(ack, 0, 7);
        out.flush();
        Thread.sleep(50);
        out.write(ack, 7, ack.length - 7);
        out.flush();
        assertTrue(await(2).isLoginResult());

        readFrame(1, 3); // the first heartbeat goes out at once
        await(8);
        out.write(frame(1, 4, (short) 0, ""));
        out.flush();
        await(9);

        peer.close();
        await(12);
        assertFalse(socket.isConnect());
        // dialled again after the delay; the IO thread posts the redial just after event 12, so the clock may need another turn
        server.setSoTimeout(100);
        for (int i = 0; i < 50 && peer.isClosed(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseConstance.SOCKET_RECONN_DELAY));
            try {
                peer = server.accept();
            } catch (java.net.SocketTimeoutException notYet) {
                // not yet
            }
        }
        in = new DataInputStream(peer.getInputStream());
        readFrame(1, 1);
    }

    @Test
    public void refusedLoginDropsTheLink() throws Exception {
        Header login = readFrame(1, 1);
        peer.getOutputStream().write(frame(1, 2, login.getSeqnum(), "{\"result\":1}"));

        assertFalse(await(4).isLoginResult());
        assertFalse(socket.isConnect());
    }

    private String lastBody;

    private Header readFrame(int serviceId, int commandId) throws Exception {
        byte[] head = new byte[15];
        in.readFully(head);
        Header header = new Header().decode(head);
        byte[] body = new byte[header.getLength() - 15];
        in.readFully(body);
        lastBody = new String(body, StandardCharsets.UTF_8);
        assertEquals(serviceId, header.getServiceId());
        assertEquals(commandId, header.getCommandId());
        return header;
    }

    private static byte[] frame(int serviceId, int commandId, short seq, String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        Header header = new DefaultHeader().setServiceId((short) serviceId).setCommandId((short) commandId).setSeqnum(seq);
        header.setLength(15 + body.length);
        return ByteBuffer.allocate(15 + body.length).put(header.encode()).put(body).array();
    }

    private SocketEvent await(int code) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (SocketEvent event : events.got) {
                if (event.getCode() == code) return event;
            }
            Thread.sleep(10);
        }
        fail("no SocketEvent(" + code + ") in " + events.got.size() + " events");
        return null;
    }
}
