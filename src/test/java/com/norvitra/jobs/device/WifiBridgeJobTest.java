/*
 * Runs the full add-and-bridge path. A second CloudServer acts as the box's hotspot on a fixed
 * bridge port. The app gets camera, location and Wi-Fi permissions and a current SSID, and a QR
 * image is picked on the scanner opened from the menu. DeviceDetailActivity adds the scanned box
 * as a gateway after a confirm, then opens WifiBridgeActivity. There a short and an overlong
 * password are both refused with the same warning before a valid one is sent. Sending logs the
 * user out, and a later dialog's positive button opens LoginActivity.
 */
package com.norvitra.jobs.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.stub.server.CloudServer;
import com.norvitra.ui.activity.LoginActivity;
import com.norvitra.ui.activity.WifiBridgeActivity;
import com.norvitra.ui.activity.device.DeviceDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** Job: a scanned BD003 box is added, then put on the home Wi-Fi through its hotspot bridge (BuildConfig bridge host). */
public class WifiBridgeJobTest extends DeviceJobBase {

    @Test
    public void bridgeSendsWifiAndAsksToLogInAgain() throws Exception {
        // freePorts picks the other ports; only the bridge port is fixed.
        CloudServer.Settings s = CloudServer.Settings.freePorts();
        s.bridgePort = 5677;
        CloudServer hotspot = CloudServer.start(s);
        try {
            loginWithArea();
            android.app.Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE);
            // Turns location on and sets a connection SSID in quotes, the form WifiManager reports
            // it in.
            Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setSSID("\"BOX-AP\"");
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

            com.norvitra.ui.activity.MenuActivity menu = start(com.norvitra.ui.activity.MenuActivity.class, new Intent());
            tap(menu, R.id.menu_scan);
            Activity scanner = next(menu);
            pickQr(scanner, "xxsmart|BD003|BX01");
            DeviceDetailActivity detail = (DeviceDetailActivity) next(scanner);
            tap(detail, R.id.device_detail_next);
            // The gateway is added asynchronously after the tap; this waits for the confirm screen
            // before answering it.
            await(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
            DeviceInfoJobTest.answer(detail, Activity.RESULT_OK, null);
            // The scanned type "BD003" is stored as gateWayType "003", the part after the first
            // two characters.
            assertEquals("003", gateway("BX01").get("gateWayType").getAsString());

            WifiBridgeActivity bridge = (WifiBridgeActivity) next(detail);
            ((EditText) bridge.findViewById(R.id.bridge_user)).setText("HomeNet");
            ((EditText) bridge.findViewById(R.id.bridge_pass)).setText("short");
            tap(bridge, R.id.bridge_submit);
            // The assertion requires the warning view to be visible, so the five-character
            // password was refused.
            assertFalse(bridge.findViewById(R.id.bridge_ssid_empty).getVisibility() != android.view.View.VISIBLE);
            // a WPA passphrase may be longer than the 32 bytes the box's frame holds: refused before sending
            ((EditText) bridge.findViewById(R.id.bridge_pass)).setText("correct horse battery staple on the home wifi");
            tap(bridge, R.id.bridge_submit);
            assertFalse(bridge.findViewById(R.id.bridge_ssid_empty).getVisibility() != android.view.View.VISIBLE);
            ((EditText) bridge.findViewById(R.id.bridge_pass)).setText("secret123");
            tap(bridge, R.id.bridge_submit);
            // A successful send is expected to log the user out.
            await(() -> !LoginManager.getManager().isLogin());

            // The finish dialog is read only after the main looper's clock has moved 61 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(50);
            assertEquals(LoginActivity.class.getName(), shadowOf(bridge).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stopped in finally so a failing step does not leave the hotspot server holding its
            // port.
            hotspot.stop();
        }
    }
}
