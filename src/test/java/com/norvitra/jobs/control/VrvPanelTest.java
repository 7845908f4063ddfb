/*
 * Covers the VRV panel. Units are bound in a config screen and listed on the panel. Power acts
 * only on the selected unit. A unit with no status shows placeholders. A second test renames a
 * bound unit through a single-line editor opened for a result.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.ui.activity.VRVConfigActivity;
import com.norvitra.ui.activity.bottom.BottomVRVTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VrvPanelTest extends PanelTest {
    @Test
    public void unitsBoundInConfigAreSwitchedOneByOne() throws Exception {
        // An empty status gives the panel no unit data of its own.
        Activity panel = open(device("AM", "007", "", ""));
        assertTrue(panel instanceof BottomVRVTool);
        tap(panel, R.id.bottom_air_vrv_config);
        Activity config = next(panel);
        assertTrue(config instanceof VRVConfigActivity);
        RecyclerView candidates = config.findViewById(R.id.vrv_config_recycler);
        // Candidate rows 1 and 2 are chosen and row 0 is left out; the panel must then list two
        // units.
        row(candidates, 1).performClick();
        row(candidates, 2).performClick();
        tap(config, R.id.toolbar_right);
        waitFor(config::isFinishing);
        RecyclerView units = panel.findViewById(R.id.bottom_air_vrv_recycler);
        waitFor(() -> units.getAdapter().getItemCount() == 2);

        // Power with no unit selected shows the no-select toast.
        tap(panel, R.id.bottom_air_vrv_power);
        assertEquals(panel.getString(R.string.public_no_select_vrv), ShadowToast.getTextOfLatestToast());

        row(units, 0).performClick();
        // After unit 0 is selected, power marks the power button and unit 0's status. Unit 1 must
        // stay unmarked.
        command(panel, R.id.bottom_air_vrv_power);
        assertTrue(panel.findViewById(R.id.bottom_air_vrv_power).isSelected());
        assertTrue(row(units, 0).findViewById(R.id.item_bottom_vrv_node_status).isSelected());
        assertFalse(row(units, 1).findViewById(R.id.item_bottom_vrv_node_status).isSelected());

        row(units, 1).performClick();
        // Selecting unit 1, which never got status, shows "--℃" and hides wind speed.
        assertEquals("--℃", ((TextView) panel.findViewById(R.id.bottom_air_vrv_set_tempure)).getText().toString());
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_air_vrv_wind_speed).getVisibility());
    }

    @Test
    public void aBoundUnitIsRenamedInTheConfiguration() throws Exception {
        DeviceTable d = device("AM", "007", "", "");
        // Units are bound before the panel opens, so config in edit mode lists both at once.
        units(d, "AZ", "1", "2");
        Activity panel = open(d);
        tap(panel, R.id.bottom_air_vrv_config);
        Activity config = next(panel);
        tap(config, R.id.vrv_config_edit);
        RecyclerView bound = config.findViewById(R.id.vrv_config_recycler);
        waitFor(() -> bound.getAdapter().getItemCount() == 2);

        // In edit mode a row click opens the editor for a result instead of toggling selection.
        row(bound, 1).performClick();
        Intent asked = shadowOf(config).peekNextStartedActivityForResult().intent;
        Activity editor = next(config);
        ((EditText) editor.findViewById(R.id.single_editor_edt)).setText("Hall");
        tap(editor, R.id.single_editor_btn_ok);
        shadowOf(config).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // contentEquals is used because getText returns a CharSequence, not a String.
        waitFor(() -> "Hall".contentEquals(((TextView) row(bound, 1).findViewById(R.id.item_vrv_node_sub)).getText()));
    }
}
