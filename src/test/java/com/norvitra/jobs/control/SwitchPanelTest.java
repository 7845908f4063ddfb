/*
 * Opens switch panels of several layouts and checks which key number each button sends and that
 * the device status reports it back. It also follows a long-press into the binding list and binds
 * a device to a gang. The type code picks the panel: "007" three gangs in one row, "012" two rows,
 * "013" a six-key layout.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.view.ViewGroup;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.SwitchBindActivity;
import com.norvitra.ui.activity.SwitchBindListActivity;
import com.norvitra.ui.activity.bottom.BottomSwitchMoreTool;
import com.norvitra.ui.activity.bottom.BottomSwitchN6Tool;
import com.norvitra.ui.activity.bottom.BottomSwitchTool;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class SwitchPanelTest extends PanelTest {
    @Test
    public void middleGangOfThreeSendsKeyTwoAndItComesBack() throws Exception {
        DeviceTable d = device("AC", "007", "15", "0");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomSwitchTool);
        ViewGroup gangs = panel.findViewById(R.id.switch_base_socket);
        // One child view per gang, so "007" must give exactly three.
        assertEquals(3, gangs.getChildCount());

        events.clear();
        // The child at index 1 is the middle gang, and it sends key "2".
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
        // On the two-row panel, index 1 of the bottom row sends key "6", not "2".
        bottom.getChildAt(1).findViewById(R.id.switch_button).performClick();
        waitAnswered();
        assertEquals("6", info(d.deviceId).mStatus.getSwitch());
    }

    @Test
    public void sixKeySwitchSendsRowAndSide() throws Exception {
        DeviceTable d = device("AC", "013", "15", "0");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomSwitchN6Tool);

        // The button named 2l is expected to come back as switch "3".
        command(panel, R.id.bottom_switch_n6_2l);
        assertEquals("3", info(d.deviceId).mStatus.getSwitch());
    }

    @Test
    public void gangBoundToADeviceListsItInItsBindings() throws Exception {
        // This plug is the only device the picker below can list.
        device("AB", "001", "1", "0");
        Activity panel = open(device("AC", "007", "15", "0"));
        ViewGroup gangs = panel.findViewById(R.id.switch_base_socket);
        // A long-press on the middle gang opens its binding list.
        gangs.getChildAt(1).findViewById(R.id.switch_button).performLongClick();
        Activity list = next(panel);
        assertTrue(list instanceof SwitchBindListActivity);
        TextView bound = list.findViewById(R.id.switch_bind_list_tv_bind);
        // Before any binding the list shows tip1.
        waitFor(() -> list.getString(R.string.switch_bind_list_tip1).equals(bound.getText().toString()));

        tap(list, R.id.toolbar_right);
        Activity bind = next(list);
        assertTrue(bind instanceof SwitchBindActivity);
        tap(bind, R.id.switch_bind_device);
        Intent asked = shadowOf(bind).peekNextStartedActivityForResult().intent;
        Activity picker = next(bind);
        RecyclerView devices = picker.findViewById(R.id.switch_picker_recycle);
        waitFor(() -> devices.getAdapter().getItemCount() == 1);
        row(devices, 0).performClick();
        tap(picker, R.id.toolbar_right);
        // The picker's choice is returned to the bind screen by hand, matched by the peeked
        // intent.
        shadowOf(bind).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(bind::isFinishing);

        // The binding list is reopened from the same panel, and it must now show tip with the
        // device label plus 1.
        gangs.getChildAt(1).findViewById(R.id.switch_button).performLongClick();
        Activity again = next(panel);
        TextView now = again.findViewById(R.id.switch_bind_list_tv_bind);
        String one = again.getString(R.string.switch_bind_list_tip, again.getString(R.string.public_device) + 1);
        waitFor(() -> one.equals(now.getText().toString()));
    }
}
