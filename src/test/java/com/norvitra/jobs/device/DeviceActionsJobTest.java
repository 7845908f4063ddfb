/*
 * Walks the device details screen for a gateway and a plug. The gateway part covers the SIM page
 * URL, a timed reboot with a repeat value, a firmware update from version 1 to 2, and re-network.
 * The plug part covers its power-on state and replacement by scan. Each action is checked against
 * the fields the cloud then holds. Screens opened for a result get their result passed back by
 * hand.
 */
package com.norvitra.jobs.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.GatewayRebootSetActivity;
import com.norvitra.ui.activity.HardUpdateActivity;
import com.norvitra.ui.activity.HardUpdateReaderActivity;
import com.norvitra.ui.activity.MenuActivity;
import com.norvitra.ui.activity.WebTrafficActivity;
import com.norvitra.ui.activity.device.DeviceInfoActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.X5WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs: the other actions of the details screen — SIM page, timed reboot, firmware, re-network, power-on state, replace. */
public class DeviceActionsJobTest extends DeviceJobBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Decodes the cloud's funtion and funtionValue fields through DeviceStatus. Checked exceptions
     * become AssertionError so the method can be used inside an await lambda.
     */
    private int shutMode(String mac) {
        try {
            JsonObject d = device(mac);
            return new DeviceStatus().decode(d.get("funtion").getAsString(), d.get("funtionValue").getAsString()).getShutMode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The details screen needs a launching activity, so a MenuActivity is started just to host it.
     */
    private DeviceInfoActivity info(GatewayTable g) throws Exception {
        MenuActivity from = start(MenuActivity.class, new Intent());
        DeviceInfoActivity.startActivity(from, g);
        return (DeviceInfoActivity) next(from);
    }

    @Test
    public void gatewayTrafficTimedRebootFirmwareAndRenetwork() throws Exception {
        loginWithArea();
        String id = addGateway("AA001", "GW01", "Gate").get("gatWayId").getAsString();
        // Version numbers 1 and 2 make a newer firmware available, so the update button can
        // enable.
        rest("POST", "gateway/update?userId=" + userId() + "&gatewayId=" + id,
                "{\"fwVersion\":\"1.0\",\"fwVersionNo\":1,\"fwNewVersion\":\"1.1\",\"fwNewVersionNo\":2}");
        DeviceInfoActivity info = info(new Gson().fromJson(gateway("GW01"), GatewayTable.class));

        tap(info, R.id.device_info_trafficcard);
        Activity sim = next(info);
        assertTrue(sim instanceof WebTrafficActivity);
        X5WebView web = sim.findViewById(R.id.web_view);
        // The page URL must end with the traffic path carrying this user and gateway id.
        assertTrue(shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl().endsWith("traffic?userId=" + userId() + "&gatewayId=" + id));

        tap(info, R.id.device_info_reboot_timing);
        GatewayRebootSetActivity timing = (GatewayRebootSetActivity) next(info);
        ((CompoundButton) timing.findViewById(R.id.gateway_reboot_switch)).setChecked(true);
        tap(timing, R.id.gateway_reboot_weeker);
        // getNext consumes the request, and the sheet's result is given by hand as VALUE 2.
        Intent sheet = shadowOf(timing).getNextStartedActivityForResult().intent;
        shadowOf(timing).receiveResult(sheet, Activity.RESULT_OK, new Intent().putExtra("VALUE", 2));
        tap(timing, R.id.toolbar_right);
        await(timing::isFinishing);
        JsonObject g = gateway("GW01");
        assertEquals(1, g.get("timingStatus").getAsInt());
        // The VALUE 2 from the sheet is stored as customRepeatRate "2", with timingStatus 1 for
        // the enabled switch.
        assertEquals("2", g.getAsJsonObject("timingEntity").get("customRepeatRate").getAsString());

        tap(info, R.id.device_info_frameware);
        HardUpdateActivity update = (HardUpdateActivity) next(info);
        // The button enables only after version data has loaded.
        await(() -> update.findViewById(R.id.hard_update).isEnabled());
        tap(update, R.id.hard_update_last);
        Activity reader = next(update);
        assertTrue(reader instanceof HardUpdateReaderActivity);
        // The reader shows the new version "1.1", not the current one.
        assertEquals("1.1", text(reader, R.id.hard_update_txt_version));
        tap(update, R.id.hard_update);
        // The update starts only after the confirm dialog is submitted.
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        await(update::isFinishing);
        assertEquals(update.getString(R.string.hard_update_update_ing), toast());
        // Afterwards the cloud holds fwVersionNo 2, the former new version.
        assertEquals(2, gateway("GW01").get("fwVersionNo").getAsInt());

        tap(info, R.id.device_info_grouping);
        await(info::isFinishing);
        // Re-network closes the details screen and leaves linkStatus 2.
        assertEquals(2, gateway("GW01").get("linkStatus").getAsInt());
    }

    @Test
    public void devicePowerOnStateThenReplaceByScan() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate");
        String id = addDevice("AB001", "P1", "GW01", "Plug").get("deviceId").getAsString();
        // The plug starts with status key 44 set to 1.
        rest("POST", "device/update?userId=" + userId() + "&areaId=" + areaId + "&deviceId=" + id, "{\"funtion\":\"44\",\"funtionValue\":\"1\"}");
        MenuActivity from = start(MenuActivity.class, new Intent());
        DeviceInfoActivity.startActivity(from, new Gson().fromJson(device("P1"), DeviceTable.class));
        DeviceInfoActivity info = (DeviceInfoActivity) next(from);

        tap(info, R.id.device_info_default_status);
        Intent asked = shadowOf(info).peekNextStartedActivityForResult().intent;
        Activity status = next(info);
        // Choosing close and saving is expected to store shutMode 3.
        tap(status, R.id.device_status_close);
        tap(status, R.id.toolbar_right);
        await(status::isFinishing);
        shadowOf(info).receiveResult(asked, shadowOf(status).getResultCode(), shadowOf(status).getResultIntent());
        // Polled because the status is saved after the result reaches the details screen.
        await(() -> shutMode("P1") == 3);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        tap(info, R.id.device_info_replace);
        Intent scan = shadowOf(info).peekNextStartedActivityForResult().intent;
        Activity scanner = next(info);
        // a gateway's code is another type
        pickQr(scanner, "xxsmart|AA001|GW02");
        shadowOf(info).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(info.getString(R.string.device_info_replace_type_error), toast());

        tap(info, R.id.device_info_replace);
        scan = shadowOf(info).peekNextStartedActivityForResult().intent;
        scanner = next(info);
        // The same type but the plug's own mac gives the mac error.
        pickQr(scanner, "xxsmart|AB001|P1");
        shadowOf(info).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(info.getString(R.string.device_info_replace_mac_error), toast());

        tap(info, R.id.device_info_replace);
        scan = shadowOf(info).peekNextStartedActivityForResult().intent;
        scanner = next(info);
        pickQr(scanner, "xxsmart|AB001|P2");
        shadowOf(info).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The settle lets the confirm prompt appear before it is answered with RESULT_OK.
        settle(50);
        DeviceInfoJobTest.answer(info, Activity.RESULT_OK, null);
        await(info::isFinishing);
        // The replacement keeps the original cloud deviceId under the new mac P2.
        assertEquals(id, device("P2").get("deviceId").getAsString());
    }
}
