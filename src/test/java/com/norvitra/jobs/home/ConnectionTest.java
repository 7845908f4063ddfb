/*
 * Runs one long scenario of Home's connections. After a password login, Home opens the push socket
 * and starts PushService with the user id, and a first push connect runs while no broker listens.
 * The test then starts a broker, drops the socket, restores it through the no-socket dialog and
 * waits until the push topic is subscribed. Finally a second raw socket logs in as the same user
 * and sends a frame naming this phone's machine code. The app must then log out and show the kick
 * toast. frame() writes that second client's wire format by hand.
 */
package com.norvitra.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norvitra.HostServices;
import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.push.PushService;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.stub.server.CloudServer;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.base.X2Application;
import com.norvitra.util.CommonUtil;

import org.eclipse.paho.android.service.MqttService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Home keeps the push socket: connects after login, starts MQTT (subscribed on the broker, also when it was down at first), offers a retry when the socket is down, and obeys a kick. */
public class ConnectionTest extends HomeTest {

    /**
     * Header is a marker byte, a four-byte total length and five shorts (6, service, command, 1,
     * 0), so it takes 1 + 4 + 5 * 2 = 15 bytes; a 20-byte body gives a length of 35. ByteBuffer
     * writes big-endian by default.
     */
    private static void frame(DataOutputStream out, int service, int command, String body) throws Exception {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        out.write(ByteBuffer.allocate(15 + b.length).put((byte) 0x1F).putInt(15 + b.length).putShort((short) 6)
                .putShort((short) service).putShort((short) command).putShort((short) 1).putShort((short) 0).put(b).array());
        out.flush();
    }

    @Test
    public void homeConnectsStartsPushRetriesAndIsKickedOut() throws Exception {
        LoginManager.getManager().login_User_Pass("13800000000", "123456");
        waitFor(() -> LoginManager.getManager().isLogin());
        HomeActivity home = open(HomeActivity.class, null);
        waitFor(() -> SocketManager.getManager().isConnect());
        // Peeking leaves the service start queued. It must name PushService and carry the user id
        // as data.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        assertEquals(LoginManager.getManager().readLoginInfo().userId, push.getStringExtra("data"));
        HostServices services = new HostServices().bindable(MqttService.class);
        services.runStarted(); // no broker is up yet: this first connect fails
        settle(1000);
        // PushService connects to the broker at the REST host on the port the app names
        CloudServer.Settings b = CloudServer.Settings.freePorts();
        // Only the broker port is pinned after freePorts(), so the other ports stay freely chosen.
        b.mqttPort = 61616;
        CloudServer broker = CloudServer.start(b);
        try {
            // With the socket dropped by hand, the centre tab shows the no-socket dialog instead
            // of its usual action.
            SocketManager.getManager().disConnect(new Exception("network lost"));
            tap(home, R.id.bottom_img_center);
            settle(100);
            Dialog noSocket = ShadowDialog.getLatestDialog();
            assertTrue(noSocket.isShowing());
            assertEquals(home.getString(R.string.public_no_socket), ((TextView) noSocket.findViewById(R.id.content)).getText().toString());
            noSocket.findViewById(R.id.submit).performClick();
            // The wait needs both a live socket and the dialog gone after its submit is pressed.
            waitFor(() -> SocketManager.getManager().isConnect() && !noSocket.isShowing());
            services.runStarted(); // the socket's login starts push again
            // The topic joins a fixed prefix, the client id and the user id with no separator.
            String topic = "X2intells_push_" + CommonUtil.getClientId(home) + LoginManager.getManager().readLoginInfo().userId;
            waitFor(() -> broker.subscriptions().contains(topic));
        } finally {
            // Stops the broker even when the subscription wait fails.
            broker.stop();
        }

        // the same account on another phone kicks this one out
        String uid = LoginManager.getManager().readLoginInfo().userId;
        // The second client first logs in with this user's token under another machine code, and
        // the 300 ms settle lets that login land before the next frame.
        try (Socket other = new Socket("127.0.0.1", cloud.socketPort())) {
            DataOutputStream out = new DataOutputStream(other.getOutputStream());
            JSONObject data = new JSONObject().put("uid", uid).put("machine_code", "other-phone");
            frame(out, 1, 1, new JSONObject().put("token", LoginManager.getManager().readLoginInfo().token).put("data", data).toString());
            settle(300);
            // This frame carries this phone's own UUID as machine_code, and after it the app must
            // no longer be logged in.
            frame(out, 3, 5, new JSONObject().put("uid", uid).put("machine_code", X2Application.getApp().UUID).put("type", "2").toString());
            waitFor(() -> !LoginManager.getManager().isLogin());
        }
        assertEquals(home.getString(R.string.public_kitout), ShadowToast.getTextOfLatestToast());
    }
}
