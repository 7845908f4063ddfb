/*
 * Checks the touch panel of an air unit in three cases. Choosing auto, vertical wind and high
 * speed updates the panel and the stored status. One unit of a VRV is linked through the config
 * and bind screens. A temperature sensor is linked from the panel's drop-down. Devices and units
 * come from PanelTest helpers, and info reads a device's stored status.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.AirTouchVrvBindActivity;
import com.norvitra.ui.activity.TouchConfigActivity;
import com.norvitra.ui.activity.bottom.BottomAirTouchTool;

import org.junit.Test;

public class AirTouchPanelTest extends PanelTest {
    @Test
    public void autoModeVerticalWindAndHighSpeedComeBack() throws Exception {
        DeviceTable d = device("AM", "011", "1|6|20|7|8", "1|0|24|0|0");
        Activity panel = open(d);
        assertTrue(panel instanceof BottomAirTouchTool);
        assertFalse(panel.findViewById(R.id.bottom_air_touch_img_auto).isSelected());

        command(panel, R.id.bottom_air_touch_auto);
        assertTrue(panel.findViewById(R.id.bottom_air_touch_img_auto).isSelected());

        // Wind direction is a two-step choice: the first tap shows the options, and the command
        // picks vertical.
        tap(panel, R.id.bottom_air_touch_wind_direction);
        command(panel, R.id.bottom_air_touch_wind_direction_v);
        assertTrue(panel.findViewById(R.id.bottom_air_touch_wind_direction).isSelected());

        // The speed list shows on tap and hides once high is picked, which is stored as wind speed
        // 3.
        tap(panel, R.id.bottom_air_touch_wind_speed);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bottom_air_touch_spi_layout).getVisibility());
        command(panel, R.id.bottom_air_touch_spi_high);
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_air_touch_spi_layout).getVisibility());
        assertEquals(3, info(d.deviceId).mStatus.getWindSpeed());
    }

    @Test
    public void touchPanelLinksOneUnitOfAVrv() throws Exception {
        // A VRV with two units, numbered 1 and 2, should be the single group the bind list offers.
        DeviceTable vrv = device("AM", "007", "", "");
        units(vrv, "AZ", "1", "2");

        Activity panel = open(device("AM", "010", "1|6|20|7|8", "1|0|24|0|0"));
        tap(panel, R.id.bottom_air_touch_config);
        Activity config = next(panel);
        assertTrue(config instanceof TouchConfigActivity);
        RecyclerView links = config.findViewById(R.id.touch_config_recycler);
        tap(config, R.id.toolbar_right);
        Activity bind = next(config);
        assertTrue(bind instanceof AirTouchVrvBindActivity);
        ExpandableListView vrvs = bind.findViewById(R.id.touch_bind_expend_list);
        waitFor(() -> vrvs.getExpandableListAdapter().getGroupCount() == 1);
        // Clicking the group expands it to its two units; the first unit's row is then built
        // through the adapter and its checkbox ticked.
        vrvs.performItemClick(null, 0, 0);
        waitFor(() -> vrvs.getExpandableListAdapter().getChildrenCount(0) == 2);
        View unit = vrvs.getExpandableListAdapter().getChildView(0, 0, false, null, vrvs);
        ((CheckBox) unit.findViewById(R.id.item_son_text)).setChecked(true);
        // Saving closes the bind screen, and the config list then shows one link.
        tap(bind, R.id.toolbar_right);
        waitFor(bind::isFinishing);
        waitFor(() -> links.getAdapter().getItemCount() == 1);
    }

    @Test
    public void touchPanelLinksATemperatureSensor() throws Exception {
        DeviceTable sensor = device("AK", "012", "26|19", "21.5|40");
        DeviceTable d = device("AM", "010", "1|6|20|7|8|27", "1|0|24|0|0|0");
        Activity panel = open(d);
        Spinner link = panel.findViewById(R.id.bottom_air_touch_link);
        // The drop-down fills asynchronously, so the test waits for both entries.
        waitFor(() -> link.getAdapter() != null && link.getAdapter().getCount() == 2);

        settle(550);
        info(sensor.deviceId); // another device's refresh reaches the open panel first
        // Events are cleared right before the pick, so waitAnswered refers to this change.
        events.clear();
        link.setSelection(1, false); // as a pick from the drop-down: one selection event
        waitAnswered();
        // The touch unit's stored link node becomes the sensor's device id, and after the refresh
        // the drop-down still shows the sensor as picked.
        assertEquals(sensor.deviceId, info(d.deviceId).mStatus.getLinkNode());
        waitFor(() -> link.getAdapter().getCount() == 2 && link.getSelectedItemPosition() == 1);
    }
}
