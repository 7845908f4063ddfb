/*
 * Exercises the electric box panels end to end. Nodes picked on the configuration screen appear in
 * the box's list, and switching one node or the whole box goes through a confirm dialog. Long
 * presses open bindings or fault lists, a scanned meter is added to a smart box, and breaker
 * voltages are edited through a number editor. Faults are posted to the cloud directly, then
 * followed through the warning dialog, the fault marks and the fault list.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.activity.FaultListActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.SwitchBindListActivity;
import com.norvitra.ui.activity.VRVConfigActivity;
import com.norvitra.ui.activity.bottom.BottomEleAcbTool;
import com.norvitra.ui.activity.bottom.BottomEleBoxTool;
import com.norvitra.ui.activity.bottom.BottomEleBoxToolSmart;
import com.norvitra.ui.activity.bottom.BottomEleMeterTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EleBoxPanelTest extends PanelTest {
    /** Binds the candidate nodes at these positions in the panel's node configuration. */
    private void bind(Activity panel, int config, int... positions) throws Exception {
        tap(panel, config);
        Activity c = next(panel);
        assertTrue(c instanceof VRVConfigActivity);
        RecyclerView candidates = c.findViewById(R.id.vrv_config_recycler);
        // Each click picks one candidate; row lays out the whole list first, so positions past the
        // visible rows still have a view.
        for (int p : positions) row(candidates, p).performClick();
        tap(c, R.id.toolbar_right);
        // Waits for the configuration screen to finish after saving, so callers look at the
        // panel's list only afterwards.
        waitFor(c::isFinishing);
    }

    /** Answers yes in the panel's confirm dialog, then waits for the command to come back. */
    private void confirm() {
        // The dialog is found as Robolectric's latest dialog, so it must be the one the tap just
        // opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        waitAnswered();
    }

    @Test
    public void boxNodesSwitchOneByOneAndTheBoxSwitchesThemAll() throws Exception {
        Activity panel = open(device("BA", "001", "1", "0"));
        assertTrue(panel instanceof BottomEleBoxTool);
        bind(panel, R.id.bottom_ele_box_config, 0, 1);
        RecyclerView nodes = panel.findViewById(R.id.bottom_ele_box_recycler);
        // The node list fills asynchronously; two rows means both bound nodes came back.
        waitFor(() -> nodes.getAdapter().getItemCount() == 2);

        // Waits out DeviceManager's 500 ms gap since the previous command, and clears events so
        // confirm waits for this switch's replies.
        settle(550);
        events.clear();
        row(nodes, 0).performClick();
        confirm();
        waitFor(() -> row(nodes, 0).isSelected());
        assertFalse(row(nodes, 1).isSelected());
        // With one of two nodes on, the box's own power stays unselected.
        assertFalse(panel.findViewById(R.id.bottom_ele_box_power).isSelected());

        settle(550);
        events.clear();
        tap(panel, R.id.bottom_ele_box_power);
        confirm();
        assertTrue(panel.findViewById(R.id.bottom_ele_box_power).isSelected());
        // Box power is checked right after the answer, while node 1's row is polled because it may
        // update later.
        waitFor(() -> row(nodes, 1).isSelected());
    }

    @Test
    public void panelBoxOpensTheBindingsOfAKeyNodeOnly() throws Exception {
        Activity panel = open(device("BA", "002", "1", "0"));
        tap(panel, R.id.bottom_ele_box_config);
        Activity c = next(panel);
        RecyclerView candidates = c.findViewById(R.id.vrv_config_recycler);
        // Row 1's node switch is flipped before the row is picked. After saving, only that row
        // opens the bindings list on a long press, while row 0 gives the no-function toast.
        row(candidates, 1).findViewById(R.id.item_vrv_node_switch).performClick();
        row(candidates, 1).performClick();
        tap(c, R.id.toolbar_right);
        waitFor(c::isFinishing);
        RecyclerView nodes = panel.findViewById(R.id.bottom_ele_box_recycler);
        waitFor(() -> nodes.getAdapter().getItemCount() == 2);

        row(nodes, 0).performLongClick();
        assertEquals(panel.getString(R.string.switch_key_no_function), ShadowToast.getTextOfLatestToast());
        row(nodes, 1).performLongClick();
        assertTrue(next(panel) instanceof SwitchBindListActivity);
    }

    @Test
    public void smartBoxAddsAScannedMeterThatOpensItsOwnPanel() throws Exception {
        Activity panel = open(device("BD", "001", "1|36", "1|15"));
        assertTrue(panel instanceof BottomEleBoxToolSmart);
        TextView battery = panel.findViewById(R.id.bottom_outsite_power);
        // Value 15 under key 36 paints the battery text in the red button colour.
        assertEquals(panel.getResources().getColor(R.color.red_btn_bg_color), battery.getCurrentTextColor());
        addScannedMeter(panel);
        RecyclerView meters = panel.findViewById(R.id.bottom_ele_box_meter_recycler);
        waitFor(() -> meters.getAdapter().getItemCount() == 1);

        row(meters, 0).performClick();
        Activity meter = next(panel);
        assertTrue(meter instanceof BottomEleMeterTool);
        assertEquals("PN77", ((TextView) meter.findViewById(R.id.bottom_meter_pn_value)).getText().toString());
        await(e -> e.getCode() == 95);
    }

    /** Opens the box's meters and adds the meter whose PN "PN77" the scanner read; waits for the cloud's answer. */
    private void addScannedMeter(Activity panel) {
        // Opens the meter section, waits out the 500 ms command gap and clears events before the
        // add.
        tap(panel, R.id.bottom_ele_box_meter_li);
        settle(550);
        events.clear();
        tap(panel, R.id.bottom_ele_box_meter_add);
        // The add button starts the scanner for a result. Handing back RESULT_OK with VALUE set
        // plays the scan, since Robolectric does not return results by itself.
        Intent scan = shadowOf(panel).getNextStartedActivityForResult().intent;
        shadowOf(panel).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("VALUE", "PN77"));
        waitAnswered();
    }

    /** Answers the fault dialog the panel opened with "fault info" (OK); answers the screen that follows. */
    private Activity faultInfo(Activity panel) throws Exception {
        // Peeks rather than pops, so next can still open the dialog from the same intent.
        Intent asked = shadowOf(panel).peekNextStartedActivityForResult().intent;
        Activity dialog = next(panel);
        assertTrue(dialog instanceof _Dialog);
        tap(dialog, R.id.dialog_fault_info);
        // Routes the dialog's result code and intent back to the panel, which then opens the fault
        // list.
        shadowOf(panel).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        Activity list = next(panel);
        assertTrue(list instanceof FaultListActivity);
        return list;
    }

    private static void faults(Activity list, int n) {
        TextView count = list.findViewById(R.id.fault_count);
        // Polls until the count line reads the device_fault_tip text for n, since the list loads
        // from the cloud and is not there at once.
        waitFor(() -> list.getString(R.string.device_fault_tip, n).equals(count.getText().toString()));
    }

    @Test
    public void smartBoxShowsItsBrokenNodeWhoseFaultListSolvesIt() throws Exception {
        DeviceTable box = device("BD", "003", "1|36", "1|80");
        // Binds machine numbers 1 and 2 as box nodes, then posts a fault for machine 2 with status
        // 3 straight to the cloud.
        units(box, "BD", "1", "2");
        rest("POST", "fault/record?deviceId=" + box.deviceId + "&machineNo=2&status=3", null);
        Host host = host();
        SettingManager.getManager().convert2Control(host, info(box.deviceId));
        // With that fault on record, the first convert2Control opens a _Dialog rather than the
        // panel; calling it again with true opens the panel.
        assertTrue(next(host) instanceof _Dialog);
        SettingManager.getManager().convert2Control(host, info(box.deviceId), true);
        Activity panel = next(host);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.item_ele_box_error).getVisibility());
        RecyclerView nodes = panel.findViewById(R.id.bottom_ele_box_recycler);
        waitFor(() -> nodes.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, row(nodes, 0).findViewById(R.id.item_ele_box_fault).getVisibility());
        // Only row 1 carries the fault mark, matching the single fault posted.
        assertEquals(View.VISIBLE, row(nodes, 1).findViewById(R.id.item_ele_box_fault).getVisibility());

        row(nodes, 1).performClick();
        Activity list = faultInfo(panel);
        faults(list, 1);
        // Submitting from the list clears the fault, so the count drops from one to zero.
        tap(list, R.id.fault_submit);
        faults(list, 0);
    }

    @Test
    public void brokenMeterOpensItsFaultListInsteadOfBeingDeleted() throws Exception {
        DeviceTable box = device("BD", "001", "1|36", "1|80");
        Activity panel = open(box);
        addScannedMeter(panel);
        events.clear();
        rest("POST", "fault/record?deviceId=" + box.deviceId + "&machineNo=256&status=3", null);
        // Waits for the fault to reach the app as a 9058 event whose first node record has a
        // non-zero status.
        await(e -> e.getCode() == 9058 && e.getVrvNodeList().records.get(0).status != 0);

        RecyclerView meters = panel.findViewById(R.id.bottom_ele_box_meter_recycler);
        row(meters, 0).performLongClick();
        faults(faultInfo(panel), 1);
        // After the fault list, the meter is still in the box's list: the long press opened its
        // faults, not a deletion.
        assertEquals(1, meters.getAdapter().getItemCount());
    }

    @Test
    public void breakerVoltagesAreClampedAnEmptyEntrySendsNothingAndPowerGoesToAll() throws Exception {
        Activity panel = open(device("BB", "001", "1|39|40", "1|260|160"));
        assertTrue(panel instanceof BottomEleAcbTool);
        TextView over = panel.findViewById(R.id.bottom_acb_over_value);
        // Keys 39 and 40 carry 260 and 160, and the over field shows 260 as sent.
        assertEquals("260", over.getText().toString());

        settle(550);
        edit(panel, R.id.bottom_acb_over_value, "320");
        waitAnswered();
        // Typing 320 comes back as 300 after the cloud's answer.
        assertEquals("300", over.getText().toString());

        // edit clears events just before OK, so the empty entry is judged by what arrives in the
        // next 300 ms: nothing.
        edit(panel, R.id.bottom_acb_less_value, "");
        settle(300);
        assertTrue(events.isEmpty());

        settle(550);
        tap(panel, R.id.bottom_acb_power);
        confirm();
        // Power started at 1. After the confirm it is off, and the link line reads ALL.
        assertFalse(panel.findViewById(R.id.bottom_acb_power).isSelected());
        assertEquals("ALL", ((TextView) panel.findViewById(R.id.bottom_acb_link)).getText().toString());
    }
}
