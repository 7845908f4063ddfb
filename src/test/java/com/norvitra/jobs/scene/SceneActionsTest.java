/*
 * Builds scenes through the real editor screens and checks what the cloud stores for each kind of
 * action and for device conditions. Each test logs in with an area and seeds devices, scenes or
 * groups. It then opens the editor from the scene tab and walks the pickers with the SceneJobTest
 * helpers. open starts each screen a parent asked for a result, and a back must follow every open
 * so the result reaches the parent and the child leaves the bus. After saveAs, the scene is read
 * back from the cloud and its term and action fields are compared with fixed codes.
 */
package com.norvitra.jobs.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvitra.R;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.SceneActionTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.bean.DeviceStatus;

import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.GroupEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Scene actions picked on their own screens (run a scene, switch an automation, delay, device, group mode/power); device-state conditions (plain and VRV). */
public class SceneActionsTest extends SceneJobTest {

    /** Opens the action picker from the editor and taps the row with this text; returns the picker. */
    private Activity action(Activity editor, String row) throws Exception {
        // The add button starts the picker for a result. A null row leaves the picker open with
        // nothing tapped, so the caller can pick a row by other means.
        tap(editor, R.id.scene_action_add);
        Activity picker = open(editor);
        if (row != null) click(near(picker, row, R.id.scene_term_action_click));
        return picker;
    }

    @Test
    public void actionsAreSavedWithWhatTheyPointAt() throws Exception {
        // Plug serves both the condition and the device action. Movie, run by tap, and Away, an
        // automation, are the targets for the run and switch actions.
        loginWithArea();
        device("Plug", "AB", "001", "1", "1");
        scene(manual("Movie"));
        scene(auto("Away"));
        // The scene tab's right-hand button starts the editor with startActivity, which is why
        // following is used here rather than open.
        HomeActivity home = screen(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_scene);
        tap(home, R.id.automation_img_right);
        Activity editor = following(home);
        // Condition: tap Plug in the condition picker, confirm its state screen unchanged, then
        // pass each result back up to the editor.
        tap(editor, R.id.scene_if_add);
        Activity terms = open(editor);
        waitFor(() -> shows(terms, "Plug"));
        tapText(terms, "Plug");
        Activity state = open(terms);
        tap(state, R.id.toolbar_right);
        back(state, terms);
        back(terms, editor);

        // Run-scene action: the row opens a list of scenes, and choosing Movie and going back adds
        // the action.
        Activity picker = action(editor, editor.getString(R.string.scene_link_title_run));
        Activity link = open(picker);
        waitFor(() -> shows(link, "Movie"));
        tapText(link, "Movie");
        back(link, picker);
        back(picker, editor);

        Activity picker2 = action(editor, editor.getString(R.string.scene_link_title_open));
        Activity link2 = open(picker2);
        waitFor(() -> shows(link2, "Away"));
        tapText(link2, "Away");
        // The switch screen also asks through a sheet; the entry 开 is picked from it.
        pick(link2, "开");
        back(link2, picker2);
        back(picker2, editor);

        // Delay action, confirmed with the screen's default value.
        Activity picker3 = action(editor, editor.getString(R.string.public_delay));
        Activity delay = open(picker3);
        tap(delay, R.id.toolbar_right);
        back(delay, picker3);
        back(picker3, editor);

        // Device action: with no fixed row, the picker is searched for the Plug row, and its
        // config screen is confirmed unchanged.
        Activity picker4 = action(editor, null);
        waitFor(() -> shows(picker4, "Plug"));
        tapText(picker4, "Plug");
        Activity config = open(picker4);
        tap(config, R.id.toolbar_right);
        back(config, picker4);
        back(picker4, editor);

        saveAs(editor, "Leave");
        SceneTable leave = scene("Leave");
        // The picked Plug condition is stored as term type 3.
        assertEquals(0, leave.sceneType);
        assertEquals(3, leave.sceneTermEntityList.get(0).termType);
        assertEquals("Plug", leave.sceneTermEntityList.get(0).deviceMotionEntity.deviceName);
        List<SceneActionTable> actions = leave.sceneActionEntityList;
        assertEquals(4, actions.size());
        // Actions are stored in the order they were added. Run Movie has actionValue 1, switch
        // Away has actionValue 3, the delay has action type 2 and the device action has action
        // type 4.
        assertEquals(1, actions.get(0).actionValue);
        assertEquals(scene("Movie").sceneId, actions.get(0).actionObjectId);
        assertEquals(3, actions.get(1).actionValue);
        assertEquals(scene("Away").sceneId, actions.get(1).actionObjectId);
        assertEquals(2, actions.get(2).actionType);
        assertEquals(4, actions.get(3).actionType);
        assertNotNull(actions.get(3).actionObjectId);
        // A device action points at its device: its object id equals the device id on its motion
        // entity.
        assertEquals(actions.get(3).deviceMotionEntity.deviceId, actions.get(3).actionObjectId);
    }

    @Test
    public void vrvConditionWatchesTheChosenUnit() throws Exception {
        loginWithArea();
        device("VRV", "AM", "007", "1", "1");
        // The query carries the stored user id and current area id. The first record of the device
        // filter gives the VRV host's id, and a unit with machineNo 3 is registered on that host,
        // so the condition screen lists VRV-3.
        String q = "?userId=" + LoginManager.getManager().readLoginInfo().userId + "&areaId=" + LoginManager.getManager().readUserInfo().inAreaId;
        String host = rest("GET", "device/filter" + q, null).getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject().get("deviceId").getAsString();
        rest("POST", "vrv/add" + q, "{\"hostDeviceId\":\"" + host + "\",\"machineNo\":\"3\"}");
        HomeActivity home = screen(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_scene);
        tap(home, R.id.automation_img_right);
        Activity editor = following(home);
        tap(editor, R.id.scene_if_add);
        Activity terms = open(editor);
        waitFor(() -> shows(terms, "VRV"));
        tapText(terms, "VRV");
        Activity vrv = open(terms);
        waitFor(() -> shows(vrv, "VRV-3"));
        // The power check in the VRV-3 row may not take clicks itself, so the loop climbs through
        // its parents until one has a click listener, as tapText does.
        View power = near(vrv, "VRV-3", R.id.item_mode_vrv_check_power);
        while (!power.hasOnClickListeners()) power = (View) power.getParent();
        click(power);
        tap(vrv, R.id.toolbar_right);
        back(vrv, terms);
        back(terms, editor);
        // An alert-owner action completes the scene before it is saved.
        add(editor, R.id.scene_action_add, editor.getString(R.string.public_alert_owner));

        saveAs(editor, "Warm");
        // The scene is read back as type 0. Its condition's motion entity must name the host
        // device, have compareType 0, and carry a status that decodes to unit 3 with power on.
        DeviceMotionTable watched = cloudScenes(0).get(0).sceneTermEntityList.get(0).deviceMotionEntity;
        assertEquals(host, watched.deviceId);
        assertEquals(0, watched.compareType);
        DeviceStatus state = new DeviceStatus();
        // DeviceStatus decodes the first motion's function and value pair, so the test does not
        // depend on how the unit and power are packed.
        state.decode(watched.motions.get(0).function, watched.motions.get(0).value);
        assertEquals(3, state.getMachineNo());
        assertTrue(state.isOpen());
    }

    @Test
    public void groupModeAndGroupPowerActionsNameTheirGroup() throws Exception {
        loginWithArea();
        // groupWithMode seeds a Living group with a Relax mode. The tap-run condition makes the
        // saved scene list as type 1.
        GroupModeTable relax = groupWithMode("Living", "Relax");
        HomeActivity home = screen(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_scene);
        tap(home, R.id.automation_img_right);
        Activity editor = following(home);
        add(editor, R.id.scene_if_add, editor.getString(R.string.run_type_hand));

        // Group-mode action: the group list opens a mode list, and each screen returns its choice
        // in turn.
        Activity picker = action(editor, editor.getString(R.string.public_group_mode));
        Activity groups = open(picker);
        waitFor(() -> shows(groups, "Living"));
        tapText(groups, "Living");
        Activity modes = open(groups);
        waitFor(() -> shows(modes, "Relax"));
        tapText(modes, "Relax");
        back(modes, groups);
        back(groups, picker);
        back(picker, editor);

        // Group power action: the group row is found by its text and the click target beside it,
        // then Living is chosen and the off entry picked.
        Activity picker2 = action(editor, null);
        waitFor(() -> shows(picker2, editor.getString(R.string.public_group)));
        click(near(picker2, editor.getString(R.string.public_group), R.id.scene_term_action_click));
        Activity groups2 = open(picker2);
        waitFor(() -> shows(groups2, "Living"));
        tapText(groups2, "Living");
        pick(groups2, editor.getString(R.string.public_off));
        back(groups2, picker2);
        back(picker2, editor);

        saveAs(editor, "Rest");
        List<SceneActionTable> actions = cloudScenes(1).get(0).sceneActionEntityList;
        // Group mode is action type 3 and points at the mode id. Group power is type 6 with value
        // 0 after off was picked, and points at the group id.
        assertEquals(3, actions.get(0).actionType);
        assertEquals(relax.groupModeId, actions.get(0).actionObjectId);
        assertEquals(6, actions.get(1).actionType);
        assertEquals(0, actions.get(1).actionValue);
        assertEquals(relax.groupId, actions.get(1).actionObjectId);
    }

    /** Makes a group with one mode through GroupManager, as the group screens do; returns the mode as the cloud lists it. */
    private GroupModeTable groupWithMode(String group, String mode) {
        // Holds both event codes and list snapshots, told apart by type. Lists are copied as each
        // event arrives.
        List<Object> got = new CopyOnWriteArrayList<>();
        Object watch = new Object() {
            @Subscribe
            public void on(GroupEvent e) {
                // Codes 5 and 23 are the ones awaited after addGroup and addMode. Codes 0 and 20
                // carry the group and mode lists.
                if (e.getCode() == 5 || e.getCode() == 23) got.add(e.getCode());
                if (e.getCode() == 0) got.add(new ArrayList<>(e.getGroupList()));
                if (e.getCode() == 20) got.add(new ArrayList<>(e.getGroupModeList()));
            }
        };
        // Registered before any call so no event is missed, and unregistered in finally even when
        // a wait fails.
        BusProvider.getInstance().register(watch);
        try {
            String area = LoginManager.getManager().readUserInfo().inAreaId;
            GroupTable g = new GroupTable();
            g.name = group;
            GroupManager.getManager().addGroup(area, g);
            waitFor(() -> got.contains(5));
            GroupManager.getManager().getGroupList(area);
            waitFor(() -> got.stream().anyMatch(o -> o instanceof List));
            // The first group list received is taken, and its first entry is used as the new
            // group.
            String groupId = ((List<GroupTable>) got.stream().filter(o -> o instanceof List).findFirst().get()).get(0).groupId;
            // Cleared so the mode-list wait below cannot be satisfied by the group list already
            // held.
            got.clear();
            GroupModeTable m = new GroupModeTable();
            m.modeName = mode;
            GroupManager.getManager().addMode(area, groupId, m);
            waitFor(() -> got.contains(23));
            GroupManager.getManager().getModeList(area, groupId);
            waitFor(() -> got.stream().anyMatch(o -> o instanceof List));
            GroupModeTable out = ((List<GroupModeTable>) got.stream().filter(o -> o instanceof List).findFirst().get()).get(0);
            // The returned mode is given its groupId here so the caller can check the group power
            // action against it.
            out.groupId = groupId;
            return out;
        } finally {
            BusProvider.getInstance().unregister(watch);
        }
    }

    /**
     * Overloads the base scene(SceneTable), which creates a scene; this one only looks one up. It
     * fetches type 0 and then type 1 fresh from the cloud, and fails the test when the name is in
     * neither.
     */
    private SceneTable scene(String name) {
        for (int type = 0; type < 2; type++) {
            for (SceneTable s : cloudScenes(type)) if (name.equals(s.name)) return s;
        }
        throw new AssertionError("no scene " + name);
    }
}
