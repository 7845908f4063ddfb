/*
 * Checks three debug entries of the Me tab over real sockets. The TCP console test runs a small
 * host on the build's test address in a daemon thread. That thread parses each incoming frame,
 * records "service/command body" and answers a login frame. The clients test opens its own socket
 * to the cloud as a second machine, lists both clients and kicks the pad. frame() writes the same
 * header layout that the host thread reads back.
 */
package com.norvitra.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.MultiActivity;
import com.norvitra.ui.activity.TcpTestActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Me's debug items — the TCP console, kicking my own socket client, the logged-in clients. */
public class DebugItemsJobTest extends AccountTest {

    /** A socket frame as the app's protocol has it: 15-byte header (service, command, seq) and the body. */
    private static void frame(OutputStream out, int service, int command, int seq, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        // Header: one byte, a 4-byte total length, then five shorts, so 1 + 4 + 10 = 15. For the
        // 12-byte body {"result":0} the length field is 27.
        out.write(ByteBuffer.allocate(15 + b.length).put((byte) 0x1F).putInt(15 + b.length).putShort((short) 6)
                .putShort((short) service).putShort((short) command).putShort((short) seq).putShort((short) 0).put(b).array());
        out.flush();
    }

    /**
     * Opens Home and switches to the Me tab, where the debug entries are.
     */
    private HomeActivity meTab() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_me);
        return home;
    }

    @Test
    public void tcpConsole_connectsToTheTestHostLogsInAndSends() throws Exception {
        List<String> got = new CopyOnWriteArrayList<>();
        // Listens on the host and port from the build config with a backlog of 5, so the console's
        // connect reaches this socket.
        try (ServerSocket host = new ServerSocket(Integer.parseInt(BuildConfig.TCP_TEST_PORT), 5, InetAddress.getByName(BuildConfig.TCP_TEST_HOST))) {
            Thread t = new Thread(() -> {
                try (Socket s = host.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] head = new byte[15];
                    // Reads frames until the console disconnects; readFully then throws and the
                    // catch ends the thread.
                    while (true) {
                        in.readFully(head);
                        ByteBuffer h = ByteBuffer.wrap(head);
                        h.get();
                        int length = h.getInt();
                        h.getShort();
                        short service = h.getShort(), command = h.getShort(), seq = h.getShort();
                        // The length field counts the 15 header bytes too, so the body is length −
                        // 15. The skipped byte and short are the first byte and the fixed short
                        // that frame() writes.
                        byte[] body = new byte[length - 15];
                        in.readFully(body);
                        got.add(service + "/" + command + " " + new String(body, StandardCharsets.UTF_8));
                        // Only a login request, service 1 and command 1, gets a reply. The reply
                        // reuses the request's seq with command 2 and result 0; the console's
                        // "Login:true" line waits for it.
                        if (service == 1 && command == 1) frame(s.getOutputStream(), 1, 2, seq, "{\"result\":0}");
                    }
                } catch (IOException closed) {
                    // the console disconnected
                }
            });
            // Daemon, so a thread still blocked in accept or read cannot keep the test JVM alive.
            t.setDaemon(true);
            t.start();

            HomeActivity home = meTab();
            tap(home, R.id.me_tcp_test);
            Activity tcp = next(home);
            assertTrue(tcp instanceof TcpTestActivity);
            TextView state = tcp.findViewById(R.id.tcp_txt_state);
            tap(tcp, R.id.tcp_btn_connect);
            waitFor(() -> "CONNECT".equals(state.getText().toString()));
            waitFor(() -> Screens.texts(tcp.findViewById(R.id.tcp_list)).contains("Login:true"));
            // The first frame must be the login: "1/1 " followed by JSON whose token matches;
            // substring(4) drops that prefix.
            assertTrue(got.get(0).startsWith("1/1 ") && new JSONObject(got.get(0).substring(4)).getString("token").equals("YOUR_TOKEN"));

            ((EditText) tcp.findViewById(R.id.tcp_edit)).setText("hello host");
            tcp.findViewById(R.id.tcp_send).performClick();
            // Text sent from the console arrives as service 3, command 1, with the raw text as the
            // body.
            waitFor(() -> got.contains("3/1 hello host"));

            // connected, the same button hangs up
            tap(tcp, R.id.tcp_btn_connect);
            // Hanging up closes the connection, so the host thread's read fails and the thread
            // ends within the 5-second join.
            t.join(5000);
            assertFalse(t.isAlive());
            assertFalse(SocketManager.getManager().isConnect());
        }
    }

    @Test
    public void kickMyOwnSocketClient_logsThisPhoneOut() throws Exception {
        login();
        HomeActivity home = meTab();
        tap(home, R.id.me_socket_kit_test);
        // This client is logged out by the kick; the test waits for the logged-out state and then
        // checks the kicked-out toast.
        waitFor(() -> !LoginManager.getManager().isLogin());
        assertEquals(home.getString(R.string.public_kitout), ShadowToast.getTextOfLatestToast());
    }

    private static int rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.multiRecycler);
        // Gives 0 while no adapter is set yet, so the polls can run before the list is filled.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void loggedInClients_listedAndTheOtherOneKicked() throws Exception {
        login();
        String uid = LoginManager.getManager().readLoginInfo().userId;
        // A second client connects straight to the cloud's socket port and logs in with this
        // user's token as machine "pad-1". The clients list then has two rows.
        try (Socket pad = new Socket("127.0.0.1", cloud.socketPort())) {
            JSONObject data = new JSONObject().put("uid", uid).put("machine_type", "2").put("machine_code", "pad-1").put("machine_name", "Hall pad");
            frame(pad.getOutputStream(), 1, 1, 1, new JSONObject().put("token", LoginManager.getManager().readLoginInfo().token).put("data", data).toString());

            HomeActivity home = meTab();
            tap(home, R.id.me_setting);
            Activity settings = next(home);
            tap(settings, R.id.setting_multi_client);
            Activity multi = next(settings);
            assertTrue(multi instanceof MultiActivity);
            waitFor(() -> rows(multi) == 2);
            RecyclerView list = multi.findViewById(R.id.multiRecycler);
            // RecyclerView creates child views only on layout, so the list is measured and laid
            // out at 1080×1920 before its rows are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            View padRow = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                // The pad's row is found by its machine name; this phone's row is the one carrying
                // the multi_this label.
                if (Screens.texts(list.getChildAt(i)).contains("Hall pad")) padRow = list.getChildAt(i);
            }
            assertTrue(Screens.texts(list).contains(multi.getString(R.string.multi_this)));
            padRow.findViewById(R.id.multi_kit).performClick();
            waitFor(() -> rows(multi) == 1);
            assertTrue(Screens.texts(list).contains(multi.getString(R.string.multi_this)));

            // the pad got the kick-out push, then the cloud closed it
            pad.setSoTimeout(5000);
            ByteArrayOutputStream seen = new ByteArrayOutputStream();
            InputStream in = pad.getInputStream();
            // Reads until the cloud closes the socket and read returns −1; the 5-second timeout
            // bounds the wait.
            for (int b; (b = in.read()) != -1; ) seen.write(b);
            assertTrue(seen.toString(StandardCharsets.UTF_8).contains("\"function\":20"));
        }
    }
}
