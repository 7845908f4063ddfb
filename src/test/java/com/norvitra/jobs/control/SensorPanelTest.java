/*
 * Opens the bottom panels for door, body and temperature-humidity sensors from status strings and
 * checks what they show and send. Each device is built from a pipe-separated key list and a
 * parallel value list. The open call is expected to pick the panel class from the device type and
 * code.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.ui.activity.bottom.BottomBodySensorTool;
import com.norvitra.ui.activity.bottom.BottomGateSensorTool;
import com.norvitra.ui.activity.bottom.BottomTemHumSensorTool;

import org.junit.Test;

public class SensorPanelTest extends PanelTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void doorSensorShowsStateAndBatteryAndCanBeDisabled() throws Exception {
        // Keys and values pair up by position, so key 36 carries 80, shown as "80%";
        // StatusCodingTest shows battery encoding under key 36.
        Activity panel = open(device("AK", "007", "1|32|36", "1|1|80"));
        assertTrue(panel instanceof BottomGateSensorTool);
        assertEquals(panel.getString(R.string.gate_sensor_open), text(panel, R.id.bottom_gate_tv_work_state));
        assertEquals("80%", text(panel, R.id.bottom_gate_energy_tip));

        // Tapping the work button is expected to flip the label to disable.
        command(panel, R.id.bottom_gate_work);
        assertEquals(panel.getString(R.string.public_disable), text(panel, R.id.bottom_gate_tv_work));
    }

    @Test
    public void bodySensorCanBeEnabled() throws Exception {
        Activity panel = open(device("AK", "001", "1|18", "0|1"));
        assertTrue(panel instanceof BottomBodySensorTool);
        assertEquals(panel.getString(R.string.body_sensor_searched), text(panel, R.id.bottom_body_tv_work_state));

        command(panel, R.id.bottom_body_work);
        assertEquals(panel.getString(R.string.public_working), text(panel, R.id.bottom_body_tv_work));
    }

    @Test
    public void warningTemperatureIsClampedAndAnEmptyEntrySendsNothing() throws Exception {
        // The value 21.5 must appear unchanged as the current temperature, with its decimal kept.
        Activity panel = open(device("AK", "012", "1|26|19|24|25", "1|21.5|40|20|30"));
        assertTrue(panel instanceof BottomTemHumSensorTool);
        assertEquals("21.5", text(panel, R.id.bottom_tem_hum_now_tem));

        // edit returns the field's earlier text, "30". Entering 150 is then clamped, so 100 is
        // shown after the reply.
        assertEquals("30", edit(panel, R.id.bottom_tem_hum_waring_tem, "150"));
        waitAnswered();
        assertEquals("100", text(panel, R.id.bottom_tem_hum_waring_tem));

        // An empty entry must send nothing: after a 300 ms settle the event list is still empty.
        edit(panel, R.id.bottom_tem_hum_set_tem, "");
        settle(300);
        assertTrue(events.isEmpty());
    }
}
