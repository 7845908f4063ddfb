package com.norvitra.jobs.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvitra.R;
import com.norvitra.ui.activity.bottom.BottomAirTouchTool;

import org.junit.Test;

public class AirTouchPanelTest extends PanelTest {
    @Test
    public void autoModeAndVerticalWindComeBack() throws Exception {
        Activity panel = open(device("AM", "011", "1|6|20|7|8", "1|0|24|0|0"));
        assertTrue(panel instanceof BottomAirTouchTool);
        assertFalse(panel.findViewById(R.id.bottom_air_touch_img_auto).isSelected());

        command(panel, R.id.bottom_air_touch_auto);
        assertTrue(panel.findViewById(R.id.bottom_air_touch_img_auto).isSelected());

        tap(panel, R.id.bottom_air_touch_wind_direction);
        command(panel, R.id.bottom_air_touch_wind_direction_v);
        assertTrue(panel.findViewById(R.id.bottom_air_touch_wind_direction).isSelected());
    }
}
