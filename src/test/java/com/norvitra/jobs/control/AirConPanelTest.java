/*
 * Checks the air conditioner panel. Powering on shows its ring and mode row, the plus key and warm
 * mode change the device's stored status, and powering off hides the ring and mode row again. For
 * a second device state, the plus key is refused and sends nothing.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.bottom.BottomAirConTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AirConPanelTest extends PanelTest {
    @Test
    public void powerOnShowsRingAndModes() throws Exception {
        // Opens a device built from these status strings; before power-on the ring is hidden.
        DeviceTable d = device("AM", "002", "1|6|20|28|30", "0|0|26|26|26");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomAirConTool);
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_air_con_ring).getVisibility());

        command(panel, R.id.bottom_air_con_power);
        assertTrue(panel.findViewById(R.id.bottom_air_con_power).isSelected());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bottom_air_con_ring).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bottom_air_con_mode).getVisibility());

        // One plus press makes the stored cold temperature 27, shown with the aircon_value format.
        command(panel, R.id.bottom_air_con_set_plus);
        assertEquals("27", info(d.deviceId).mStatus.getClodTempure() + "");
        assertEquals(panel.getString(R.string.aircon_value, 27), ((TextView) panel.findViewById(R.id.bottom_air_con_set_tempure)).getText().toString());

        command(panel, R.id.bottom_air_con_warm);
        // Warm mode is stored as mode 2.
        assertEquals(2, info(d.deviceId).mStatus.getMode());
        assertTrue(panel.findViewById(R.id.bottom_air_con_txt_warm).isSelected());

        command(panel, R.id.bottom_air_con_power);
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_air_con_ring).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_air_con_mode).getVisibility());
    }

    @Test
    public void temperatureIsRefusedInDryMode() throws Exception {
        Activity panel = open(device("AM", "005", "1|6|20", "1|1|26"));
        // Events are cleared just before the tap, so an empty list proves the refused press sent
        // nothing.
        events.clear();
        tap(panel, R.id.bottom_air_con_set_plus);
        assertEquals(panel.getString(R.string.public_mode_erorr), ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }
}
