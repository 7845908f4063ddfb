/*
 * Checks the Devices tab against cloud data that changes while it is open. Three devices in two
 * categories give two tabs with counts 2 and 1. A rename and a delete made over REST must show up
 * in the list without reopening it.
 */
package com.norvitra.jobs.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norvitra.R;
import com.norvitra.ui.activity.HomeActivity;

import org.junit.Test;

/** Job: browse the devices by category on the Devices tab, kept live by the stand-in's pushes. */
public class BrowseDevicesJobTest extends DeviceJobBase {

    /**
     * Searches the view tree depth first. A visible matching TextView returns true, and a hidden
     * match returns false without searching its siblings.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.isShown();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void tabsListAndPushedChanges() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate");
        addDevice("AB001", "D1", "GW01", "Plug A");
        String d2 = addDevice("AB001", "D2", "GW01", "Plug B").get("deviceId").getAsString();
        addDevice("AD001", "L1", "GW01", "Bulb");

        HomeActivity home = open(HomeActivity.class);
        tap(home, R.id.bottom_tab_device);
        TabLayout tabs = home.findViewById(R.id.device_tab);
        TextView count = home.findViewById(R.id.device_count);
        // Two tabs, with the first showing both plugs as count 2.
        await(() -> tabs.getTabCount() == 2 && count.getText().toString().equals(home.getString(R.string.device_count, 2)));
        assertTrue(shows(laidOut(home.getWindow().getDecorView(), R.id.deviceRecycle), "Plug B"));

        rest("POST", "device/update?userId=" + userId() + "&areaId=" + areaId + "&deviceId=" + device("D1").get("deviceId").getAsString(),
                "{\"name\":\"Plug Z\"}");
        // The rename is made only on the cloud, so the await relies on the change reaching the
        // open screen.
        await(() -> shows(laidOut(home.getWindow().getDecorView(), R.id.deviceRecycle), "Plug Z"));

        rest("POST", "device/delete?userId=" + userId() + "&areaId=" + areaId, "[\"" + d2 + "\"]");
        // After deleting Plug B the count drops to 1 and its row must no longer be shown.
        await(() -> count.getText().toString().equals(home.getString(R.string.device_count, 1)));
        assertTrue(!shows(laidOut(home.getWindow().getDecorView(), R.id.deviceRecycle), "Plug B"));

        tabs.getTabAt(1).select();
        await(() -> shows(laidOut(home.getWindow().getDecorView(), R.id.deviceRecycle), "Bulb"));
        // The second tab lists the bulb, and the same count view reads 1 again.
        assertEquals(home.getString(R.string.device_count, 1), count.getText().toString());
    }
}
