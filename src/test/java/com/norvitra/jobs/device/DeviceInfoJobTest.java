/*
 * Drives DeviceInfoActivity through the dialog screens it starts for a result, answering each with
 * a result code and an optional "VALUE" extra. Each test then checks both the name on screen and
 * what the server returns through DeviceJobBase's gateway and device lookups. Each test logs in
 * with a fresh area and adds a gateway, plus a device under it for devices, through DeviceManager.
 * It then opens the info screen from a MenuActivity and goes through a rename, one more action and
 * deletion. Each answer consumes the next request made for a result, so every tap that opens a
 * dialog must come before its answer.
 */
package com.norvitra.jobs.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvitra.R;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.MenuActivity;
import com.norvitra.ui.activity.device.DeviceInfoActivity;

import org.junit.Test;

/** Jobs: gateway and device details — rename, reboot, transformer ratio, delete. */
public class DeviceInfoJobTest extends DeviceJobBase {

    /** Answers the dialog screen the activity just opened for a result, as the user would. */
    static void answer(Activity a, int resultCode, String value) {
        // getNextStartedActivityForResult removes the oldest pending request, so answers pair with
        // taps in order. Two taps before one answer would match that answer to the first dialog.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        // A null value sends no data intent, as a plain confirm would. Otherwise the typed text
        // comes back under "VALUE".
        shadowOf(a).receiveResult(asked, resultCode, value == null ? null : new Intent().putExtra("VALUE", value));
        // Lets the screen's result handling run before the caller checks anything.
        settle(50);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void gatewayRenameRebootDelete() throws Exception {
        loginWithArea();
        GatewayTable g = new Gson().fromJson(addGateway("AA001", "GW01", "Gate"), GatewayTable.class);
        MenuActivity from = start(MenuActivity.class, new Intent());
        DeviceInfoActivity.startActivity(from, g);
        DeviceInfoActivity info = (DeviceInfoActivity) next(from);
        // Waits until the name given to addGateway is on screen, so the rename starts from a
        // loaded screen.
        await(() -> "Gate".equals(text(info, R.id.device_info_name)));

        tap(info, R.id.device_info_change_name);
        answer(info, Activity.RESULT_OK, "Hall");
        await(() -> "Hall".equals(text(info, R.id.device_info_name)));
        // A rename must leave the screen open; only deletion is expected to finish it.
        assertFalse(info.isFinishing());
        assertEquals("Hall", gateway("GW01").get("name").getAsString());

        tap(info, R.id.device_info_reboot_restart);
        answer(info, Activity.RESULT_OK, null);
        await(() -> info.getString(R.string.device_info_gateway_reboot).equals(toast()));

        tap(info, R.id.device_info_delete);
        // A cancelled confirm must keep both the screen and the gateway, so the second tap asks
        // again and only the OK deletes.
        answer(info, Activity.RESULT_CANCELED, null);
        tap(info, R.id.device_info_delete);
        answer(info, Activity.RESULT_OK, null);
        await(info::isFinishing);
        assertNull(gateway("GW01"));
    }

    @Test
    public void deviceRenameRatioDelete() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate");
        DeviceTable d = new Gson().fromJson(addDevice("AQ001", "M1", "GW01", "Meter"), DeviceTable.class);
        MenuActivity from = start(MenuActivity.class, new Intent());
        DeviceInfoActivity.startActivity(from, d);
        DeviceInfoActivity info = (DeviceInfoActivity) next(from);

        tap(info, R.id.device_info_change_name);
        answer(info, Activity.RESULT_OK, "Main meter");
        await(() -> "Main meter".equals(text(info, R.id.device_info_name)));
        assertEquals("Main meter", device("M1").get("name").getAsString());

        // Both "0" and "abc" must be refused with the same toast. The toast is read right after
        // the answer, without await, so the refusal has to happen within the result handling.
        for (String bad : new String[]{"0", "abc"}) {
            tap(info, R.id.device_info_tramsformer_times);
            answer(info, Activity.RESULT_OK, bad);
            assertEquals(info.getString(R.string.device_info_tramsformer_empty), toast());
        }
        // Keeps the stored "funtion" value so the wait below can detect the change without
        // depending on how the ratio is encoded.
        String before = device("M1").get("funtion").getAsString();
        tap(info, R.id.device_info_tramsformer_times);
        answer(info, Activity.RESULT_OK, "5");
        await(() -> {
            try {
                return !before.equals(device("M1").get("funtion").getAsString());
            } catch (Exception e) {
                // The lookup throws checked exceptions; wrapping them fits BooleanSupplier and
                // ends the wait with the cause.
                throw new AssertionError(e);
            }
        });

        tap(info, R.id.device_info_delete);
        answer(info, Activity.RESULT_OK, null);
        await(info::isFinishing);
        assertNull(device("M1"));
    }
}
