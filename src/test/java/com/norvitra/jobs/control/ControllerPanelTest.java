/*
 * Drives a two-row controller panel. While power is off, the brightness slider is refused with a
 * toast and sends nothing. Power is then turned on, a low brightness is shown as 10%, and a colour
 * pick reaches the cloud.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.bottom.BottomControllerActivity;
import com.norvitra.ui.view.ColorPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ControllerPanelTest extends PanelTest {
    /** Drags the bar to a value and lets go, as a finger does. */
    private static void slide(SeekBar bar, int to) {
        bar.setProgress(to);
        // After the value is set, the panel's own listener gets onStopTrackingTouch, the call a
        // lifted finger makes.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void slidersWaitForPowerClampAtTenAndColourGoesOut() throws Exception {
        DeviceTable d = device("BE", "001", "1|3|4", "0|80|#FF0000");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomControllerActivity);
        ViewGroup rows = panel.findViewById(R.id.device_controller_function_frame);
        assertEquals(2, rows.getChildCount());
        SeekBar light = rows.getChildAt(0).findViewById(R.id.item_device_function_seek_seekBar);
        TextView shown = rows.getChildAt(0).findViewById(R.id.item_device_function_seek_value);
        // The value 80 under key 3 shows as 80% on the first row.
        assertEquals("80%", shown.getText().toString());

        events.clear();
        slide(light, 50);
        // Gives any send 100 ms to happen; with power off none may, so the event list stays empty.
        settle(100);
        assertEquals(panel.getString(R.string.bottom_cotroller_close), ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());

        command(panel, R.id.device_controller_function_power);
        assertEquals(panel.getString(R.string.public_on), ((TextView) panel.findViewById(R.id.bottom_controller_power)).getText().toString());

        // Waits past DeviceManager's 500 ms gap after the power command, and clears events so
        // waitAnswered matches only this slide's replies.
        settle(550);
        events.clear();
        slide(light, 5);
        // Sliding to 5 shows 10% on the row at once, before the cloud answers; after it answers,
        // the summary text shows 10% too.
        assertEquals("10%", shown.getText().toString());
        waitAnswered();
        assertEquals("10%", ((TextView) panel.findViewById(R.id.bottom_controller_light)).getText().toString());

        settle(550);
        events.clear();
        ((ColorPickerView) rows.getChildAt(1).findViewById(R.id.item_device_function_seek_color)).tickPick(11);
        waitAnswered();
        assertEquals("#0000FF", info(d.deviceId).mStatus.getColor());
    }
}
