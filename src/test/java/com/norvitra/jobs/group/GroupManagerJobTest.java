/*
 * Drives the group manager screens end to end against the cloud: from an area's edit screen it
 * opens the group list, adds a named group and then deletes it. The area seeds a lamp and a box of
 * different categories. The add screen refuses them together and accepts the lamp alone. Each step
 * is checked both in the app's lists and through groups(), which reads the cloud's own count.
 */
package com.norvitra.jobs.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.norvitra.R;
import com.norvitra.manager.AreaManager;
import com.norvitra.ui.activity.area.AreaAddActivity;

import org.junit.Test;

public class GroupManagerJobTest extends GroupJob {
    /**
     * Counts groups as the cloud stores them, not as the app shows them, reading page 1 with limit
     * 50.
     */
    private int groups() throws Exception {
        return rest("GET", "group/list?userId=" + uid + "&areaId=" + areaId + "&page=1&limit=50", null).getAsJsonObject().getAsJsonArray("records").size();
    }

    @Test
    public void createAGroupOfDevicesThenDeleteIt() throws Exception {
        // Specs follow area()'s name:category:type:keys:values form, so Lamp gets category AD with
        // three '|'-joined keys and Box gets category BD with one.
        area("Lamp:AD:001:1|3|2:0|50|50", "Box:BD:001:1:0");
        Activity areaScreen = start(AreaAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), AreaAddActivity.class)
                .putExtra("IS_NEW", false).putExtra("AREA", AreaManager.getManager().readSelectAreaInfo()));
        tap(areaScreen, R.id.area_add_group);
        Activity list = next(areaScreen);
        tap(list, R.id.toolbar_right);
        Activity add = next(list);
        // The add screen loads devices asynchronously, so rows are touched only after both seeded
        // devices are listed.
        waitFor(() -> rows(add, R.id.group_add_recycle) == 2);
        tap(add, R.id.group_add_rl_name);
        rename(add, "Living");

        // a light and an electrical box may not share a group
        row(add, R.id.group_add_recycle, 0).performClick();
        row(add, R.id.group_add_recycle, 1).performClick();
        // The tip must report two selected devices, which shows that both clicks toggled a row
        // before the save is tried.
        assertEquals(add.getString(R.string.group_add_select_count, 2), ((TextView) add.findViewById(R.id.group_add_tip)).getText().toString());
        tap(add, R.id.toolbar_right);
        // Saving the mixed pair opens a dialog instead of posting, so the cloud still holds no
        // group.
        assertTrue(dialogOpen());
        assertEquals(0, groups());

        // A second click on the box deselects it and leaves only the lamp, so this save goes
        // through and the add screen finishes.
        row(add, R.id.group_add_recycle, 1).performClick();
        tap(add, R.id.toolbar_right);
        waitFor(add::isFinishing);
        // The list refills after the add screen closes, and the lamp's cloud record now carries
        // the group name.
        waitFor(() -> rows(list, R.id.group_manager_recycle) == 1);
        assertEquals("Living", ((TextView) row(list, R.id.group_manager_recycle, 0).findViewById(R.id.group_manager_item_name)).getText().toString());
        assertEquals("Living", device("Lamp").get("groupName").getAsString());

        // A long press asks to delete and confirm() accepts. The list and the cloud count drop to
        // zero, while the list screen stays open.
        row(list, R.id.group_manager_recycle, 0).performLongClick();
        confirm();
        waitFor(() -> rows(list, R.id.group_manager_recycle) == 0);
        assertEquals(0, groups());
        assertFalse(list.isFinishing());
    }
}
