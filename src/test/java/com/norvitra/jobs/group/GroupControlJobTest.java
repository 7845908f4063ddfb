/*
 * Drives GroupControlActivity for a group of lamps and checks each action against the device
 * status the server reports. open builds an area, a group and two modes over REST, reloads the
 * group from group/info, starts the screen with it and waits for five mode cards. Every test calls
 * open first, and the ctl and g fields it sets are used by all the other helpers. card, panel,
 * value and lamp then act on the open screen or read a lamp's status string, whose first value is
 * power. Tests cover running and undoing modes, reordering and deleting modes, the single-device
 * tab and the one-key colour panel.
 */
package com.norvitra.jobs.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.ui.activity.bottom.BottomLightTool;
import com.norvitra.ui.activity.group.GroupControlActivity;
import com.norvitra.ui.adapter.GroupControlAdapter;
import com.norvitra.ui.fragment.multis.MultiColorfulFragment;
import com.norvitra.ui.fragment.multis.MultiWYFragment;

import org.junit.Test;

import java.time.Duration;

public class GroupControlJobTest extends GroupJob {
    /**
     * The running control screen, set by open; every helper reads its views from it.
     */
    private Activity ctl;
    /**
     * The group as group/info returns it, passed to the screen in the intent.
     */
    private GroupTable g;

    /**
     * A lamp's power state, the first of its status values.
     */
    private String lamp(String name) {
        return value(name, 0);
    }

    /** The stand-in's value of the lamp's i-th status key. */
    private String value(String name, int i) {
        try {
            // funtionValue holds values separated by "|", so for "1|50|#FF0000" index 2 is
            // "#FF0000"; the pipe is escaped because split takes a regex.
            return device(name).get("funtionValue").getAsString().split("\\|")[i];
        } catch (Exception e) {
            // A failure is rethrown unchecked, so lamp and value can be called inside waitFor
            // conditions.
            throw new AssertionError(e);
        }
    }

    /** Taps a view of mode card i; the lamp gets that power state and the waiting dialog closes (the stand-in's push). */
    private void card(int i, int id, String lamp, String power) {
        settle(600); // a person's pace: the manager refuses taps within 500 ms
        row(ctl, R.id.group_control_recycle, i).findViewById(id).performClick();
        // The wait covers both the lamp state and the dialog closing, so the next tap does not
        // land while a command is pending.
        waitFor(() -> power.equals(lamp(lamp)) && !dialogOpen());
    }

    /** Opens the one-key tab and answers the panel it shows once laid out. */
    private <T extends Fragment> T panel(Class<T> type) {
        ((TabLayout) ctl.findViewById(R.id.group_control_tab)).getTabAt(2).select();
        // A one-slot array lets the lambda hand back the fragment it finds, since a captured local
        // must be effectively final.
        Object[] hit = new Object[1];
        waitFor(() -> {
            View root = ctl.getWindow().getDecorView();
            // The window is measured and laid out at 1080x1920 on each poll so the panel's views
            // get sizes; the colour test uses the picker's height.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            for (Fragment f : ((FragmentActivity) ctl).getSupportFragmentManager().getFragments()) {
                // Only a shown fragment that has a view counts, and the last match in the
                // manager's list wins.
                if (type.isInstance(f) && !f.isHidden() && f.getView() != null) hit[0] = f;
            }
            return hit[0] != null;
        });
        return type.cast(hit[0]);
    }

    private void open() throws Exception {
        // Two lamps with equal status that start off, as the power-button test expects.
        open("Lamp:AD:001:1|3|2:0|50|50", "Lamp2:AD:001:1|3|2:0|50|50");
    }

    private void open(String... devices) throws Exception {
        area(devices);
        // A single-device fixture passes Lamp as both members of the group.
        g = group("Living", "Lamp", devices.length > 1 ? "Lamp2" : "Lamp");
        String lamp = device("Lamp").get("deviceId").getAsString();
        for (String name : new String[]{"Reading", "Night"}) {
            // Each mode sets function 1 of the first lamp to 1, so running it turns Lamp on and
            // leaves Lamp2 as it was.
            rest("POST", "group/mode/add?userId=" + uid + "&areaId=" + areaId + "&groupId=" + g.groupId, "{\"modeName\":\"" + name
                    + "\",\"deviceMotionEntityList\":[{\"deviceId\":\"" + lamp + "\",\"motions\":[{\"function\":\"1\",\"value\":\"1\"}]}]}");
        }
        // Reloaded so that the intent carries the group as the server now holds it.
        g = new com.google.gson.Gson().fromJson(rest("GET", "group/info?userId=" + uid + "&groupId=" + g.groupId, null), GroupTable.class);
        // as the sub-home group tile starts it
        ctl = start(GroupControlActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupControlActivity.class).putExtra("GROUPENTITY", g));
        // Cards 0 and 1 switch all lamps on and off, and the two modes follow at 2 and 3, as the
        // tests below use them.
        waitFor(() -> rows(ctl, R.id.group_control_recycle) == 5);
    }

    @Test
    public void runModesAllOnAllOffAndUndo() throws Exception {
        open();
        // Card 0 turns every lamp on: the wait watches Lamp2 and the assertion then checks Lamp.
        card(0, R.id.home_group_run, "Lamp2", "1");
        assertEquals("1", lamp("Lamp"));
        card(1, R.id.home_group_run, "Lamp", "0");
        assertEquals("0", lamp("Lamp2"));
        // Card 2 is Reading, which only touches Lamp, so Lamp2 stays off.
        card(2, R.id.home_group_run, "Lamp", "1");
        assertEquals("0", lamp("Lamp2"));
        // The same card's back button undoes the mode and returns Lamp to off.
        card(2, R.id.home_group_back, "Lamp", "0");
    }

    @Test
    public void reorderAndDeleteModesInEditMode() throws Exception {
        open();
        GroupControlAdapter modes = (GroupControlAdapter) ((RecyclerView) ctl.findViewById(R.id.group_control_recycle)).getAdapter();
        // A long press on a mode card enters edit mode.
        row(ctl, R.id.group_control_recycle, 2).performLongClick();
        assertTrue(modes.isEditor());
        // a drag of the last mode onto the first, then save: the reloaded list keeps the order
        modes.onItemMove(3, 2);
        // The list shown now; the reload after save brings a new list object, which the wait below
        // detects by reference.
        Object shown = modes.getItems();
        tap(ctl, R.id.bottom_edit_save);
        waitFor(() -> !dialogOpen() && !modes.isEditor());
        // The main looper clock is advanced so that work posted with a delay after the save runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> modes.getItems() != shown);
        assertEquals("Night", modes.getItems().get(2).modeName);

        row(ctl, R.id.group_control_recycle, 2).performLongClick();
        // Edit mode is entered again and the click selects card 2, now Night, for deletion.
        row(ctl, R.id.group_control_recycle, 2).performClick();
        tap(ctl, R.id.bottom_edit_delete);
        confirm();
        settle(300);
        // Advancing the clock by 1.1 s runs the work posted after the delete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> !modes.isEditor() && rows(ctl, R.id.group_control_recycle) == 4);
        // With Night gone, Reading is back at position 2 and four cards remain.
        assertEquals("Reading", modes.getItems().get(2).modeName);
    }

    @Test
    public void singleDevicesAndOneKeyPanel() throws Exception {
        open();
        TabLayout tabs = ctl.findViewById(R.id.group_control_tab);
        tabs.getTabAt(1).select();
        // Tab 1 lists the group's two lamps.
        waitFor(() -> rows(ctl, R.id.device_control_recycle) == 2);
        row(ctl, R.id.device_control_recycle, 0).findViewById(R.id.base_card).performClick();
        assertTrue(next(ctl) instanceof BottomLightTool);

        // the lights are off: the power button turns them on
        View power = panel(MultiWYFragment.class).getView().findViewById(R.id.bottom_outsite_switch);
        // One press switches both lamps of the group; the button shows selected once the new state
        // is back.
        power.performClick();
        waitFor(() -> "1".equals(lamp("Lamp")) && !dialogOpen());
        assertEquals("1", lamp("Lamp2"));
        waitFor(power::isSelected);
        // Using the panel must not close the control screen.
        assertFalse(ctl.isFinishing());
    }

    @Test
    public void colourPanelSendsThePickedColour() throws Exception {
        // A single lamp whose third status value is the colour #FF0000; with it, the one-key tab
        // shows the colour panel.
        open("Lamp:AD:001:1|3|4:1|50|#FF0000");
        View panel = panel(MultiColorfulFragment.class).getView();
        tap(ctl, R.id.bottom_outsite_right_color);
        View picker = panel.findViewById(R.id.bottom_color_colorpicker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // An ACTION_UP at x 1, half the picker's height, lands at its left edge; the wait below
        // needs the colour sent to differ from #FF0000.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, picker.getHeight() / 2f, 0));
        waitFor(() -> !dialogOpen() && !"#FF0000".equals(value("Lamp", 2)));
        // The new colour is stored in the same "#" form.
        assertTrue(value("Lamp", 2).startsWith("#"));
    }
}
