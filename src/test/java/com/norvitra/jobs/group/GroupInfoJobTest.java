/*
 * Exercises GroupInfoActivity on a group built over REST: binding and unbinding devices from its
 * two tabs, renaming and saving the group, and closing the screen when its last device goes. Each
 * step is confirmed against the device or group rows on the server, where a groupId of "0" means
 * the device has no group.
 */
package com.norvitra.jobs.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.ui.activity.group.GroupInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GroupInfoJobTest extends GroupJob {
    @Test
    public void bindUnbindRenameAndSync() throws Exception {
        // Spare stays out of the group, so it is the only device on the unbound tab.
        area("Lamp:AD:001:1|3|2:0|50|50", "Lamp2:AD:001:1|3|2:0|50|50", "Spare:AD:001:1|3|2:0|50|50");
        GroupTable g = group("Living", "Lamp", "Lamp2");
        Activity info = start(GroupInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("GROUPENTITY", g));
        // Tab 0 shows the group's two lamps.
        waitFor(() -> rows(info, R.id.group_info_recycle) == 2);

        // bind the only unbound device: the emptied tab keeps the screen open
        TabLayout tabs = info.findViewById(R.id.group_info_device_tag);
        tabs.getTabAt(1).select();
        waitFor(() -> rows(info, R.id.group_info_recycle) == 1);
        row(info, R.id.group_info_recycle, 0).findViewById(R.id.item_group_edit_bind).performClick();
        // Spare leaves the unbound tab as it joins the group.
        waitFor(() -> rows(info, R.id.group_info_recycle) == 0);
        assertFalse(info.isFinishing());
        assertEquals(g.groupId, device("Spare").get("groupId").getAsString());

        tabs.getTabAt(0).select();
        // The bound tab now holds three devices, and row 0 is expected to be Lamp.
        waitFor(() -> rows(info, R.id.group_info_recycle) == 3);
        row(info, R.id.group_info_recycle, 0).findViewById(R.id.item_group_edit_bind).performClick();
        waitFor(() -> rows(info, R.id.group_info_recycle) == 2);
        // While other devices remain, unbinding takes effect without a confirmation dialog.
        assertEquals("0", device("Lamp").get("groupId").getAsString());

        tap(info, R.id.group_info_rl_name);
        rename(info, "Den");
        // The name field shows the new name once the rename has gone through.
        waitFor(() -> "Den".equals(((TextView) info.findViewById(R.id.group_info_edit)).getText().toString()));
        assertEquals("Den", rest("GET", "group/info?userId=" + uid + "&groupId=" + g.groupId, null).getAsJsonObject().get("name").getAsString());

        tap(info, R.id.toolbar_right);
        // The toast appears only after the sync, so it is awaited before its text is checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The expected message is the save and success strings joined with nothing between them.
        assertEquals(info.getString(R.string.public_save) + info.getString(R.string.public_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindingTheLastDeviceClosesTheScreen() throws Exception {
        area("Lamp:AD:001:1|3|2:0|50|50");
        GroupTable g = group("Living", "Lamp");
        Activity info = start(GroupInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("GROUPENTITY", g));
        waitFor(() -> rows(info, R.id.group_info_recycle) == 1);
        row(info, R.id.group_info_recycle, 0).findViewById(R.id.item_group_edit_bind).performClick();
        // Removing the group's only device asks for confirmation first.
        confirm();
        // Once confirmed, the group is empty and the screen finishes.
        waitFor(info::isFinishing);
        assertTrue(device("Lamp").get("groupId").getAsString().equals("0"));
    }
}
