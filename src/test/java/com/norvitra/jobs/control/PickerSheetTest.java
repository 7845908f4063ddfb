/*
 * Checks that a gateway picked in the device filter sheet can be handed to the gateway sheet and
 * confirmed unchanged. The filter sheet returns RESULT_OK with TYPE 0 and the gateway's id in
 * DATA. Opening the gateway sheet with that id and confirming returns the same gateway as a
 * GatewayTable under "value". The id read from the first result is the only link between the two
 * halves.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.ui.activity.bottom.BottomDeviceFilterTool;
import com.norvitra.ui.activity.bottom.BottomGatewayTool;

import org.junit.Test;

public class PickerSheetTest extends PanelTest {
    @Test
    public void filterSheetHandsBackAPickedGatewayThatTheGatewaySheetPreselects() throws Exception {
        Host caller = host();
        BottomDeviceFilterTool.startActivity(caller, -1, null, 7);
        Activity filter = next(caller);
        tap(filter, R.id.layout_bottom_filter_gateway);
        RecyclerView gateways = filter.findViewById(R.id.layout_bottom_filter_list);
        // The gateway list fills asynchronously, so the test waits until exactly one row is
        // present before clicking it.
        waitFor(() -> gateways.getAdapter().getItemCount() == 1);
        row(gateways, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent picked = shadowOf(filter).getResultIntent();
        assertEquals(0, picked.getIntExtra("TYPE", -1));
        String id = picked.getStringExtra("DATA");

        BottomGatewayTool.startActivity(caller, id, 1111);
        Activity sheet = next(caller);
        RecyclerView list = sheet.findViewById(R.id.bottom_gateway_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // OK is tapped without touching a row, so the returned gateway can only come from the id
        // passed to startActivity.
        tap(sheet, R.id.bottom_gateway_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        GatewayTable g = (GatewayTable) shadowOf(sheet).getResultIntent().getSerializableExtra("value");
        assertEquals(id, g.gatWayId);
        assertEquals("gw", g.name);
    }
}
