package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.bottom.BottomSwitchMoreTool;
import com.norvitra.ui.activity.bottom.BottomSwitchN6Tool;
import com.norvitra.ui.activity.bottom.BottomSwitchTool;

import org.junit.Test;

public class SwitchPanelTest extends PanelTest {
    @Test
    public void middleGangOfThreeSendsKeyTwoAndItComesBack() throws Exception {
        DeviceTable d = device("AC", "007", "15", "0");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomSwitchTool);
        ViewGroup gangs = panel.findViewById(R.id.switch_base_socket);
        assertEquals(3, gangs.getChildCount());

        events.clear();
        gangs.getChildAt(1).findViewById(R.id.switch_button).performClick();
        waitAnswered();
        assertEquals("2", info(d.deviceId).mStatus.getSwitch());
    }

    @Test
    public void twoRowPanelNumbersBottomRowFourAndSix() throws Exception {
        DeviceTable d = device("AC", "012", "15", "0");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomSwitchMoreTool);
        ViewGroup bottom = panel.findViewById(R.id.switch_base_socket2);

        events.clear();
        bottom.getChildAt(1).findViewById(R.id.switch_button).performClick();
        waitAnswered();
        assertEquals("6", info(d.deviceId).mStatus.getSwitch());
    }

    @Test
    public void sixKeySwitchSendsRowAndSide() throws Exception {
        DeviceTable d = device("AC", "013", "15", "0");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomSwitchN6Tool);

        command(panel, R.id.bottom_switch_n6_2l);
        assertEquals("3", info(d.deviceId).mStatus.getSwitch());
    }
}
