/*
 * Checks that tapping a plug toggles it directly: convert2Control returns false, no activity is
 * started, and once event code 34 arrives the device reads as open.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.SettingManager;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PlugToggleTest extends PanelTest {
    @Test
    public void tapOnAPlugTogglesItWithoutAPanel() {
        DeviceTable d = device("AB", "001", "1", "0");
        Host list = host();
        // Events are cleared first so the await below can only match an event caused by this tap.
        events.clear();
        assertFalse(SettingManager.getManager().convert2Control(list, d));
        await(e -> e.getCode() == 34);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(info(d.deviceId).mStatus.isOpen());
    }
}
