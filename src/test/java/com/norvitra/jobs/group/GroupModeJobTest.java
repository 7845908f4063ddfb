/*
 * Exercises group modes from a group's info screen. The first test creates a mode and copies the
 * first light's target to the second light of the same type. It then receives a mode another
 * client adds, renames one mode and deletes the other. The second test opens a mode that has no
 * device targets. group() builds the group on the cloud and returns the GroupTable the info screen
 * is started with. modes() reads the stored mode records, so each UI step is checked against the
 * cloud's data, not only the screen.
 */
package com.norvitra.jobs.group;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ui.activity.group.GroupInfoActivity;
import com.norvitra.ui.bean.DeviceStatus;

import org.junit.Test;

import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class GroupModeJobTest extends GroupJob {
    /**
     * Reads page 1 with limit 50, and the assertions below treat index 0 as the first-made mode.
     */
    private JsonArray modes(String groupId) throws Exception {
        return rest("GET", "group/mode/list?userId=" + uid + "&areaId=" + areaId + "&groupId=" + groupId + "&page=1&limit=50", null)
                .getAsJsonObject().getAsJsonArray("records");
    }

    @Test
    public void createCopyRenameAndDeleteModes() throws Exception {
        // Both lamps share category AD and type 001, so they count as lights of one type for the
        // copy step.
        area("Lamp:AD:001:1|3|2:0|50|50", "Lamp2:AD:001:1|3|2:0|50|50");
        GroupTable g = group("Living", "Lamp", "Lamp2");
        // GROUPENTITY carries the group as group/info returned it, and the info screen lists its
        // two members once loaded.
        Activity info = start(GroupInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("GROUPENTITY", g));
        waitFor(() -> rows(info, R.id.group_info_recycle) == 2);
        tap(info, R.id.group_info_rl_mode);
        Activity list = next(info);
        tap(list, R.id.toolbar_right);
        Activity add = next(list);
        waitFor(() -> rows(add, R.id.group_mode_add_recycle) == 2);
        tap(add, R.id.group_mode_add_rl_name);
        rename(add, "Evening");

        // the first light's target, copied to the other light of its type
        row(add, R.id.group_mode_add_recycle, 0).performClick();
        // Runs main-looper work posted up to 450 ms ahead, so the config screen has been started
        // before next() looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        Activity config = next(add);
        // the config screen answers "on" (its own job is the device helper's)
        shadowOf(add).receiveResult(config.getIntent(), Activity.RESULT_OK, new Intent().putExtra("result", new DeviceStatus().setOpen(true)));
        settle(50);
        // Accepting the dialog that follows the answer is the step after which both targets carry
        // the same motions.
        confirm();
        tap(add, R.id.toolbar_right);
        waitFor(add::isFinishing);
        waitFor(() -> rows(list, R.id.group_mode_recycle) == 1);
        // The saved mode must hold two targets. The second target's first motion has function "1",
        // and both motion lists are equal, which shows the copy was stored.
        JsonObject m = modes(g.groupId).get(0).getAsJsonObject();
        assertEquals("Evening", m.get("modeName").getAsString());
        JsonArray targets = m.getAsJsonArray("deviceMotionEntityList");
        assertEquals(2, targets.size());
        assertEquals("1", targets.get(1).getAsJsonObject().getAsJsonArray("motions").get(0).getAsJsonObject().get("function").getAsString());
        assertEquals(targets.get(0).getAsJsonObject().get("motions"), targets.get(1).getAsJsonObject().get("motions"));

        // a mode made by another client arrives by push
        rest("POST", "group/mode/add?userId=" + uid + "&areaId=" + areaId + "&groupId=" + g.groupId, "{\"modeName\":\"Away\"}");
        // The app does nothing here, so the list reaches two rows only if the push about the
        // cloud-side add reaches the list screen.
        waitFor(() -> rows(list, R.id.group_mode_recycle) == 2);

        // The click goes to the card view inside the row, not the row itself, and opens the edit
        // screen for Evening.
        row(list, R.id.group_mode_recycle, 0).findViewById(R.id.group_mode_card).performClick();
        Activity edit = next(list);
        // The edit screen fills its name field after loading, so renaming waits until Evening is
        // shown.
        waitFor(() -> "Evening".equals(((TextView) edit.findViewById(R.id.group_mode_add_name)).getText().toString()));
        tap(edit, R.id.group_mode_add_rl_name);
        rename(edit, "Night");
        waitFor(() -> "Night".equals(((TextView) edit.findViewById(R.id.group_mode_add_name)).getText().toString()));
        // The rename must reach the cloud, not just the screen.
        assertEquals("Night", modes(g.groupId).get(0).getAsJsonObject().get("modeName").getAsString());

        // Row 1 is Away, so deleting it leaves Night as the only mode stored.
        row(list, R.id.group_mode_recycle, 1).findViewById(R.id.group_mode_card).performLongClick();
        confirm();
        waitFor(() -> rows(list, R.id.group_mode_recycle) == 1);
        assertEquals("Night", modes(g.groupId).get(0).getAsJsonObject().get("modeName").getAsString());
    }

    @Test
    public void aModeWithNoTargetsOpens() throws Exception {
        area("Lamp:AD:001:1|3|2:0|50|50");
        GroupTable g = group("Living", "Lamp");
        // Posting only a name gives Away no device targets.
        rest("POST", "group/mode/add?userId=" + uid + "&areaId=" + areaId + "&groupId=" + g.groupId, "{\"modeName\":\"Away\"}");
        Activity info = start(GroupInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("GROUPENTITY", g));
        waitFor(() -> rows(info, R.id.group_info_recycle) == 1);
        tap(info, R.id.group_info_rl_mode);
        Activity list = next(info);
        waitFor(() -> rows(list, R.id.group_mode_recycle) == 1);
        // Collects the code of each GroupEvent from here on; because the subscriber is registered
        // after the list has loaded, the list's own earlier events are not counted.
        List<Integer> got = new ArrayList<>();
        BusProvider.getInstance().register(new Object() {
            @Subscribe
            public void on(GroupEvent e) {
                got.add(e.getCode());
            }
        });
        row(list, R.id.group_mode_recycle, 0).findViewById(R.id.group_mode_card).performClick();
        // next() only has to find the started screen, and success is then read from the codes
        // gathered on the bus.
        next(list);
        // the screen gets the mode's info, which has no device list
        waitFor(() -> got.contains(29));
    }
}
