/*
 * Opens the two screens that choose a device's target state for a mode or scene action, passing
 * type 2 and a request code. Each test picks a target in nested lists, taps the toolbar's right
 * action and reads the result the screen set. The plain device screen lists a NONE row and a power
 * row. The VRV screen lists the units added under a host, and only the changed unit should come
 * back. A RecyclerView has no row views until it is measured and laid out, so laidOut runs again
 * whenever a list may have changed before rows are fetched by position.
 */
package com.norvitra.jobs.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.MenuActivity;
import com.norvitra.ui.activity.device.DeviceMotionConfigActivity;
import com.norvitra.ui.activity.device.VrvMotionConfigActivity;
import com.norvitra.ui.bean.DeviceStatus;

import org.junit.Test;

import java.util.List;

/** Job: a device's target state for a mode or scene action, as the group-mode and scene screens ask for it (type 2, request 5008). */
public class MotionConfigJobTest extends DeviceJobBase {

    /**
     * A lighter overload for an inner list view: it lays out a given view at a fixed exact size
     * and casts it, instead of looking it up by id under a root.
     */
    private static RecyclerView laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1600);
        return (RecyclerView) list;
    }

    @Test
    public void pickPowerOnAndReturnIt() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate");
        DeviceTable lamp = new Gson().fromJson(addDevice("AD001", "L1", "GW01", "Lamp"), DeviceTable.class);
        MenuActivity from = start(MenuActivity.class, new Intent());
        DeviceMotionConfigActivity.startActivity(from, lamp, 2, 5008);
        Activity config = next(from);
        await(() -> laidOut(config.getWindow().getDecorView(), R.id.area_manager_recycle).getAdapter().getItemCount() == 2); // NONE, power

        View power = laidOut(config.getWindow().getDecorView(), R.id.area_manager_recycle).getLayoutManager().findViewByPosition(1);
        // Checking the power row is expected to show its value choices. The row is then fetched
        // again, since the click may rebind it.
        power.findViewById(R.id.item_device_motion_config_li_check).performClick();
        settle(50);
        power = laidOut(config.getWindow().getDecorView(), R.id.area_manager_recycle).getLayoutManager().findViewByPosition(1);
        // The row's inner value list needs its own layout pass before its choices exist as views.
        laidOut(power.findViewById(R.id.item_device_motion_config_recyc_line)).getLayoutManager().findViewByPosition(1).findViewById(R.id.bottom_value_select).performClick(); // "ON"
        tap(config, R.id.toolbar_right);

        // Tapping the toolbar action must finish the screen with RESULT_OK and the chosen
        // DeviceStatus under "result".
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        DeviceStatus target = (DeviceStatus) shadowOf(config).getResultIntent().getSerializableExtra("result");
        assertTrue(target.isOpen());
        // The first encoded field of a powered-on target is "1".
        assertEquals("1", target.encode()[0]);
    }

    @Test
    public void vrvUnitGetsItsOwnTarget() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate");
        DeviceTable host = new Gson().fromJson(addDevice("AM007", "V1", "GW01", "VRV"), DeviceTable.class);
        // Machine numbers "1" and "2" give the unit list its two rows.
        rest("POST", "vrv/add?userId=" + userId() + "&areaId=" + areaId, "{\"hostDeviceId\":\"" + host.deviceId + "\",\"machineNos\":[\"1\",\"2\"]}");
        MenuActivity from = start(MenuActivity.class, new Intent());
        VrvMotionConfigActivity.startActivity(from, host, 2, 5009);
        Activity config = next(from);
        await(() -> laidOut(config.findViewById(R.id.area_manager_recycle)).getAdapter().getItemCount() == 2);

        // Row 1 is the unit with machine number 2, which the result check expects.
        View second = laidOut(config.findViewById(R.id.area_manager_recycle)).getLayoutManager().findViewByPosition(1);
        RecyclerView grid = laidOut(second.findViewById(R.id.item_device_motion_config_vrv_recycle));
        grid.getLayoutManager().findViewByPosition(1).performClick(); // power
        laidOut(grid); // the grid redraws, handing the unit's new target to the list
        tap(config, R.id.toolbar_right);

        // A "compareType" of 0 is expected with the unit list.
        assertEquals(0, shadowOf(config).getResultIntent().getIntExtra("compareType", -1));
        List<?> targets = (List<?>) shadowOf(config).getResultIntent().getSerializableExtra("result");
        // Only the unit that was changed is returned; unit 1, left untouched, is not.
        assertEquals(1, targets.size());
        DeviceStatus unit = (DeviceStatus) targets.get(0);
        assertTrue(unit.isOpen());
        assertEquals(2, unit.getMachineNo());
    }
}
