/*
 * Checks light panels against the cloud: the power switch and a brightness preset, a colour preset
 * sent together with the preset list, and a hex colour typed in the picker that replaces a preset.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.bottom.BottomColorPickTool;
import com.norvitra.ui.activity.bottom.BottomLightTool;

import org.junit.Test;

public class LightPanelTest extends PanelTest {
    @Test
    public void powerAndBrightnessGoOutAndComeBack() throws Exception {
        DeviceTable d = device("AD", "001", "1|3|2", "0|80|40");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomLightTool);
        // Power value 0 leaves the switch unselected until the command's answer.
        assertFalse(panel.findViewById(R.id.bottom_outsite_switch).isSelected());

        command(panel, R.id.bottom_outsite_switch);
        assertTrue(panel.findViewById(R.id.bottom_outsite_switch).isSelected());

        command(panel, R.id.bottom_outsite_left_progress2);
        // The second brightness preset is stored as light 50.
        assertEquals(50, info(d.deviceId).mStatus.getLight());
    }

    @Test
    public void colourPresetIsSentWithThePresetList() throws Exception {
        DeviceTable d = device("AF", "001", "1|38|4", "1|100|#FF0000");
        Activity panel = open(d);
        tap(panel, R.id.bottom_outsite_right_color);

        command(panel, R.id.bottom_outsite_color_2);
        DeviceTable now = info(d.deviceId);
        // Compared upper-cased so the case of the stored hex does not matter.
        assertEquals("#00FF00", now.mStatus.getColor().toUpperCase());
        // Picking a preset colour stores it, and the stored preset list starts with 1|.
        assertTrue(now.presetValue.startsWith("1|"));
    }

    @Test
    public void hexTypedInThePickerReplacesThePresetAndIsSent() throws Exception {
        DeviceTable d = device("AF", "001", "1|38|4", "1|100|#FF0000");
        Activity panel = open(d);
        tap(panel, R.id.bottom_outsite_right_color);
        tap(panel, R.id.bottom_outsite_editor_1);
        // Peeked before next pops it, so the picker's result can be routed back later.
        Intent asked = shadowOf(panel).peekNextStartedActivityForResult().intent;
        Activity picker = next(panel);
        assertTrue(picker instanceof BottomColorPickTool);
        EditText hex = picker.findViewById(R.id.bottom_color_edit);
        // Typed one character at a time as a keyboard would. The tip reads #FF8800, so neither the
        // x nor the two extra zeros end up in it.
        for (char c : "ff8x800".toCharArray()) hex.append(String.valueOf(c));
        hex.append("00");
        assertEquals("#FF8800", ((TextView) picker.findViewById(R.id.bottom_color_tip)).getText().toString());

        settle(550);
        events.clear();
        tap(picker, R.id.bottom_color_ok);
        // Robolectric does not deliver activity results, so the picker's result is handed to the
        // panel here.
        shadowOf(panel).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitAnswered();
        DeviceTable now = info(d.deviceId);
        assertEquals("#FF8800", now.mStatus.getColor().toUpperCase());
        // The stored preset list now starts with 0| followed by the typed colour.
        assertTrue(now.presetValue.startsWith("0|#FF8800|"));
    }
}
