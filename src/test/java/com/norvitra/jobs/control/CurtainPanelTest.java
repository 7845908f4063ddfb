/*
 * Checks the curtain panel. The preset, open and close buttons set the position bar to 50, 100 and
 * 0. A long press on the curtain image starts motor alignment, which open turns into a left
 * alignment and the wait button ends.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.bottom.BottomCurtainTool;

import org.junit.Test;

public class CurtainPanelTest extends PanelTest {
    @Test
    public void presetAndCloseMoveTheCurtainBar() throws Exception {
        DeviceTable d = device("AR", "001", "17|12", "0|0");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomCurtainTool);
        SeekBar bar = panel.findViewById(R.id.bottom_curtain_progress);

        // Each step goes through command, so the bar is read only after the cloud's answer and
        // refetch.
        command(panel, R.id.bottom_curtain_progress2);
        assertEquals(50, bar.getProgress());

        command(panel, R.id.bottom_curtain_open);
        assertEquals(100, bar.getProgress());
        command(panel, R.id.bottom_curtain_close);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void longPressAlignsTheMotorLeftAndStopEndsIt() throws Exception {
        DeviceTable d = device("AR", "001", "17|31", "0|0");
        Activity panel = open(d);
        // performLongClick answers true only when a long-click listener took the press.
        assertTrue(panel.findViewById(R.id.bottom_curtain_img).performLongClick());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bottom_curtain_align_cancel).getVisibility());

        command(panel, R.id.bottom_curtain_open);
        // Alignment is read back from the cloud, where this open is stored as curtain align 1.
        assertEquals(1, info(d.deviceId).mStatus.getCurtainAlign());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bottom_curtain_tip_left).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_curtain_align_cancel).getVisibility());

        command(panel, R.id.bottom_curtain_wait);
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_curtain_tip_left).getVisibility());
    }
}
