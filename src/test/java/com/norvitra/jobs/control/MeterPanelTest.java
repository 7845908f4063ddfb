/*
 * Checks a meter panel: the reading on eight digit dials and the PN text, and a new reading pushed
 * through DeviceManager. It also checks an interval chosen from a spinner and sent, and a period
 * whose chart total reflects the use between the readings.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ui.activity.bottom.BottomEleMeterTool;

import org.junit.Test;

public class MeterPanelTest extends PanelTest {
    private static String digits(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.bottom_meter_text1, R.id.bottom_meter_text2, R.id.bottom_meter_text3, R.id.bottom_meter_text4,
                R.id.bottom_meter_text5, R.id.bottom_meter_text6, R.id.bottom_meter_text7, R.id.bottom_meter_text8}) {
            sb.append(((TextView) a.findViewById(id)).getText());
        }
        return sb.toString();
    }

    @Test
    public void readingsShowOnTheDialsAndTheChartSumsTheUse() throws Exception {
        DeviceTable d = device("AQ", "001", "41|42|43|47", "1234.5|1|PN0001|2");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomEleMeterTool);
        // 1234.5 shows as 00123450: two decimals with the point dropped, zero-padded to eight
        // dials.
        assertEquals("00123450", digits(panel));
        assertEquals("PN0001", ((TextView) panel.findViewById(R.id.bottom_meter_pn_value)).getText().toString());

        // the meter reports a new reading
        d.funtion = "41";
        d.funtionValue = "1240.5";
        events.clear();
        // changeDevice plays the meter's own report; the code 16 event and a short settle let the
        // dials redraw before they are read.
        DeviceManager.getManager().changeDevice(d.deviceId, d);
        await(e -> e.getCode() == 16);
        settle(50);
        assertEquals("00124050", digits(panel));

        Spinner interval = panel.findViewById(R.id.bottom_ele_meter_spinner_ins);
        // The interval choice is a control, so it waits out the 500 ms gap first.
        settle(550);
        events.clear();
        interval.setSelection(4);
        waitAnswered();
        assertEquals(4, interval.getSelectedItemPosition());
        // Spinner position 4 is stored as interval 5.
        assertEquals(5, info(d.deviceId).mStatus.getEleInterval());

        Spinner period = panel.findViewById(R.id.bottom_ele_meter_spinner_month);
        events.clear();
        period.setSelection(1);
        await(e -> e.getCode() == 95);
        settle(50);
        // 6.0 is the rise from 1234.5 to 1240.5 between the two readings.
        assertEquals(panel.getString(R.string.ele_meter_power_title, "6.0"), ((TextView) panel.findViewById(R.id.item_eme_ele_total)).getText().toString());
    }
}
