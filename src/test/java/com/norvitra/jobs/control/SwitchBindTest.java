/*
 * Drives the bind screen for key 2 of a three-gang switch through each kind of target, then reads
 * the stored binding back from the cloud over REST. Each picker is opened for a result, and its
 * result is handed back by hand with receiveResult. The bind screen's finishing is taken as the
 * save being done. bindScreen must run first, since it sets the key that bound() queries.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.activity.SwitchBindActivity;

import org.junit.Test;

/** A switch key bound to a scene, a group, a group mode (pickers) and a panel box's node (NZBindActivity). */
public class SwitchBindTest extends PanelTest {
    /**
     * Set by bindScreen and read by bound; it is null until bindScreen runs.
     */
    private DeviceTable key;

    /** The bind screen for key 2 of a three-gang switch, opened as its binding list opens it. */
    private Activity bindScreen() throws Exception {
        // Type "AC" with code "007" is the three-gang switch, and status key 15 is the switch key.
        key = device("AC", "007", "15", "0");
        Host h = host();
        SwitchBindActivity.startActivity(h, key, 2);
        return next(h);
    }

    private String ids() {
        // Builds the query from the stored login and user info, so a logged-in user with an area
        // is required.
        return "userId=" + LoginManager.getManager().readLoginInfo().userId + "&areaId=" + LoginManager.getManager().readUserInfo().inAreaId;
    }

    /** In the picker this screen opened: takes the first row, confirms and hands the choice back. */
    private void pickFirst(Activity from) throws Exception {
        // The request intent is peeked before next() so it can be matched later in receiveResult.
        Intent asked = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = next(from);
        RecyclerView rows = picker.findViewById(R.id.switch_picker_recycle);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        tap(picker, R.id.toolbar_right);
        // The picker's result is fed back to the screen that asked for it, with the same intent it
        // was started with.
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(from::isFinishing);
    }

    /** What the cloud holds for key 2: its member type and the first bound object. */
    private JsonObject bound(int memberType) throws Exception {
        // The lookup is for buttonKey 2, matching the key opened in bindScreen.
        JsonObject b = rest("GET", "device/switch?" + ids() + "&deviceId=" + key.deviceId + "&buttonKey=2", null).getAsJsonObject();
        // The memberType expected by the tests is 2 for a scene, 1 for a group, 4 for a group mode
        // and 7 for a panel box node.
        assertEquals(memberType, b.get("memberType").getAsInt());
        return b.getAsJsonArray("objectList").get(0).getAsJsonObject();
    }

    @Test
    public void keyBoundToAScene() throws Exception {
        Activity bind = bindScreen();
        String scene = rest("POST", "scene/add?" + ids(), "{\"name\":\"Cinema\",\"sceneType\":1}").getAsString();
        tap(bind, R.id.switch_bind_scene);
        pickFirst(bind);
        assertEquals(scene, bound(2).get("objectId").getAsString());
    }

    @Test
    public void keyBoundToAGroup() throws Exception {
        Activity bind = bindScreen();
        String group = rest("POST", "group/add?" + ids(), "{\"name\":\"Desk\"}").getAsString();
        tap(bind, R.id.switch_bind_group);
        pickFirst(bind);
        assertEquals(group, bound(1).get("objectId").getAsString());
    }

    @Test
    public void keyBoundToAModeOfAGroup() throws Exception {
        Activity bind = bindScreen();
        String group = rest("POST", "group/add?" + ids(), "{\"name\":\"Desk\"}").getAsString();
        // The mode is created under the group just made, so the mode picker lists exactly one row.
        String mode = rest("POST", "group/mode/add?" + ids() + "&groupId=" + group, "{\"name\":\"Reading\"}").getAsString();
        tap(bind, R.id.switch_bind_group_mode);
        Intent asked = shadowOf(bind).peekNextStartedActivityForResult().intent;
        Activity groups = next(bind);
        RecyclerView rows = groups.findViewById(R.id.group_manager_recycle);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        // The mode is picked from the group list. The group list's own result is then passed back
        // to the bind screen, a two-level chain.
        pickFirst(groups);
        shadowOf(bind).receiveResult(asked, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        waitFor(bind::isFinishing);
        assertEquals(mode, bound(4).get("objectId").getAsString());
    }

    @Test
    public void keyBoundToTheSecondNodeOfAPanelBox() throws Exception {
        Activity bind = bindScreen();
        DeviceTable box = device("BA", "002", "1", "0");
        // Two nodes, "1" and "2", are given to the box, so the node list expects two rows.
        units(box, "BA", "1", "2");
        tap(bind, R.id.switch_bind_nz);
        Activity nz = next(bind);
        RecyclerView boxes = nz.findViewById(R.id.switch_nz_bind_recycler);
        waitFor(() -> boxes.getAdapter().getItemCount() == 1);
        row(boxes, 0).performClick();
        RecyclerView nodes = nz.findViewById(R.id.switch_nz_bind_cover_recycler);
        waitFor(() -> nodes.getAdapter().getItemCount() == 2);
        // Row index 1 is the second node, which is stored as objectExt "2" with the box's deviceId
        // as objectId.
        row(nodes, 1).performClick();
        tap(nz, R.id.switch_nz_bind_key_pick_sure);
        await(e -> e.getCode() == 46);
        JsonObject node = bound(7);
        assertEquals(box.deviceId, node.get("objectId").getAsString());
        assertEquals("2", node.get("objectExt").getAsString());
    }

    @Test
    public void aPanelBoxWithNoNodesBindsNothing() throws Exception {
        Activity bind = bindScreen();
        // Here the box has no nodes. After event 58 the confirm tap must leave the screen open.
        device("BA", "002", "1", "0");
        tap(bind, R.id.switch_bind_nz);
        Activity nz = next(bind);
        RecyclerView boxes = nz.findViewById(R.id.switch_nz_bind_recycler);
        waitFor(() -> boxes.getAdapter().getItemCount() == 1);
        row(boxes, 0).performClick();
        await(e -> e.getCode() == 58);
        tap(nz, R.id.switch_nz_bind_key_pick_sure);
        assertFalse(nz.isFinishing());
    }
}
