/*
 * Opens a fresh-air device and a fireplace device through PanelTest and checks each panel against
 * the cloud: the fresh-air panel's PM text colour and auto state, a speed picked from its spinner,
 * and the fireplace's set temperature, plus step and power ring.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.bottom.BottomFirePlaceTool;
import com.norvitra.ui.activity.bottom.BottomNewWindTool;

import org.junit.Test;

public class ClimatePanelTest extends PanelTest {
    @Test
    public void freshAirShowsPmBandAndTakesASpeed() throws Exception {
        // Keys and values pair up by position in the two pipe-separated lists, so this device
        // starts with six key/value pairs.
        DeviceTable d = device("AM", "004", "1|7|21|20|19|23", "1|0|120|24|45|30");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomNewWindTool);
        TextView pm = panel.findViewById(R.id.bottom_new_wind_pm);
        assertEquals(Color.parseColor("#e4da00"), pm.getCurrentTextColor());
        assertTrue(panel.findViewById(R.id.bottom_new_wind_auto).isSelected());

        // The speed list opens on a plain tap. Picking the middle entry goes through command, so
        // the send, the cloud's answer and the refetch all finish before the list, auto state and
        // stored speed are read.
        tap(panel, R.id.bottom_new_wind_spinner);
        command(panel, R.id.bottom_new_wind_spi_mid);
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_new_wind_spi_layout).getVisibility());
        assertEquals(false, panel.findViewById(R.id.bottom_new_wind_auto).isSelected());
        assertEquals(2, info(d.deviceId).mStatus.getWindSpeed());
    }

    @Test
    public void fireplaceTemperatureStepsThroughKey26() throws Exception {
        Activity panel = open(device("AM", "013", "1|26", "1|22.0"));
        assertTrue(panel instanceof BottomFirePlaceTool);
        TextView t = panel.findViewById(R.id.bottom_air_touch_set_tempure);
        // Key 26 carries 22.0, which the panel shows as the whole number 22.
        assertEquals(panel.getString(R.string.aircon_value, 22), t.getText().toString());

        command(panel, R.id.bottom_air_touch_set_plus);
        assertEquals(panel.getString(R.string.aircon_value, 23), t.getText().toString());
        command(panel, R.id.bottom_air_touch_power);
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_air_touch_ring).getVisibility());
    }
}
