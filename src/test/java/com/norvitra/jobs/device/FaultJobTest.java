/*
 * Checks the fault screens against a device status written straight to the server. The box is
 * added normally, then device/update sets its status, and the screens must count it as one fault.
 * The first test submits the fault from the list and follows the toolbar to the history. The
 * second reaches the list through FaultDeviceActivity's area list and marks the fault solved from
 * its row. The last checks that without a login the list closes itself. Counts are compared as the
 * formatted resource strings, not as bare numbers.
 */
package com.norvitra.jobs.device;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.ui.activity.FaultDeviceActivity;
import com.norvitra.ui.activity.FaultHistoryActivity;
import com.norvitra.ui.activity.FaultListActivity;
import com.norvitra.ui.activity.MenuActivity;

import org.junit.Test;

/** Job: a faulty box's fault list (report), then the area's fault history. */
public class FaultJobTest extends DeviceJobBase {

    private static String count(Activity a) {
        return ((TextView) a.findViewById(R.id.fault_count)).getText().toString();
    }

    @Test
    public void reportFaultThenSeeItInHistory() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate");
        String box = addDevice("BD001", "B1", "GW01", "Box").get("deviceId").getAsString();
        // The status is set on the server directly, bypassing the app, so only the screens'
        // reading of it is under test.
        rest("POST", "device/update?userId=" + userId() + "&areaId=" + areaId + "&deviceId=" + box, "{\"status\":255}");

        MenuActivity from = start(MenuActivity.class, new Intent());
        FaultListActivity.startActivityParent(from, box, false);
        FaultListActivity list = (FaultListActivity) next(from);
        // One fault is expected: the formatted device_fault_tip for 1 must match the count view.
        await(() -> list.getString(R.string.device_fault_tip, 1).equals(count(list)));

        tap(list, R.id.fault_submit);
        // Submitting from the list must bring the count to 0.
        await(() -> list.getString(R.string.device_fault_tip, 0).equals(count(list)));

        tap(list, R.id.toolbar_right);
        Activity history = next(list);
        assertTrue(history instanceof FaultHistoryActivity);
        // The history uses a different string, device_fault_tip_device, and must count the one
        // reported fault.
        await(() -> history.getString(R.string.device_fault_tip_device, 1).equals(count(history)));
    }

    @Test
    public void faultyDevicesOfTheAreaThenMarkOneSolved() throws Exception {
        loginWithArea();
        addGateway("AA001", "GW01", "Gate");
        String box = addDevice("BD001", "B1", "GW01", "Box").get("deviceId").getAsString();
        // B2 keeps its status, so the area list must show only B1: one row out of two devices.
        addDevice("BD001", "B2", "GW01", "Box 2");
        rest("POST", "device/update?userId=" + userId() + "&areaId=" + areaId + "&deviceId=" + box, "{\"status\":254}");

        MenuActivity from = start(MenuActivity.class, new Intent());
        FaultDeviceActivity.startActivity(from, 4, areaId);
        Activity devices = next(from);
        await(() -> laidOut(devices.getWindow().getDecorView(), R.id.fault_recycle).getAdapter().getItemCount() == 1);
        // The click goes to the row's base_card view, not to the row itself.
        laidOut(devices.getWindow().getDecorView(), R.id.fault_recycle).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.base_card).performClick();
        Activity list = next(devices);
        await(() -> list.getString(R.string.device_fault_tip, 1).equals(count(list)));

        laidOut(list.getWindow().getDecorView(), R.id.fault_recycle).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.item_device_fault_sign).performClick();
        await(() -> list.getString(R.string.device_fault_tip, 0).equals(count(list)));
    }

    @Test
    public void loggedOutFaultScreenClosesWithoutLoading() {
        // No loginWithArea here, so the screen starts with no logged-in user.
        Activity list = start(FaultListActivity.class, new Intent());
        assertTrue(list.isFinishing());
    }
}
