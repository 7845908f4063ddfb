/*
 * Checks how areas are tied to a floor in FuseAreaActivity, and what a bound area and its group
 * store after a scan and an image. The areas helper builds the whole fixture over REST (a
 * building, two floors, two areas and a group in Lobby) and opens the areas screen of the first
 * floor. Both tests call it first, and it sets the b and floorId fields that later assertions
 * read. One test binds Lobby, takes Shop off another floor, then edits and unbinds Lobby; the
 * other opens Lobby's group editor.
 */
package com.norvitra.jobs.fuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.db.table.BuildingTable;
import com.norvitra.ui.activity.fuse.FuseAreaActivity;
import com.norvitra.ui.activity.fuse.FuseGroupAddActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Areas of a floor — bind (one on another floor is taken off it), coordinates and background of a bound area, its groups, unbind. */
public class FloorAreasJobTest extends FuseJob {
    /**
     * Set by areas and read by the buildingId assertion; null until areas has run.
     */
    private BuildingTable b;
    /**
     * Id of the Ground floor, whose areas screen is opened; binding writes this id into an area.
     */
    private String floorId;

    /** A building with a floor and two areas of the user on the stand-in (Lobby with a group, on the floor if bound); answers the floor's areas screen. */
    private Activity areas(boolean bound) throws Exception {
        loginWithUser();
        b = building();
        floorId = rest("POST", "fuse/floor/add?userId=" + uid, "{\"buildingId\":\"" + b.buildingId + "\",\"floorName\":\"Ground\",\"themeColor\":\"00C8D2\"}").getAsString();
        // Lobby and Shop are later found by name through area, so these two names must differ.
        for (String name : new String[]{"Lobby", "Shop"}) rest("POST", "area/create?userId=" + uid, "{\"name\":\"" + name + "\"}");
        String lobbyId = area("Lobby").get("areaId").getAsString();
        rest("POST", "group/add?userId=" + uid + "&areaId=" + lobbyId, "{\"name\":\"Desk\"}");
        // With bound, Lobby is already on Ground and shows on the first tab; without it, Lobby has
        // no floor and is only offered on tab 1.
        if (bound) rest("POST", "area/update?areaId=" + lobbyId, "{\"floorId\":\"" + floorId + "\"}");
        String upper = rest("POST", "fuse/floor/add?userId=" + uid, "{\"buildingId\":\"" + b.buildingId + "\",\"floorName\":\"Upper\",\"themeColor\":\"00C8D2\"}").getAsString();
        // Shop is put on a second floor, Upper, so tab 1 also holds an area that already belongs
        // to another floor.
        rest("POST", "area/update?areaId=" + area("Shop").get("areaId").getAsString(), "{\"floorId\":\"" + upper + "\"}");
        Activity floors = floors(b);
        View list = floors.findViewById(R.id.fuse_floor_recycle);
        // Both floors must be loaded before the tap, and row 0 is expected to be Ground, the first
        // floor added.
        waitFor(() -> rows(list) == 2);
        row(list, 0).performClick(); // Ground
        Activity areas = next(floors);
        settle(500); // both first loads of the "bound" tab are in
        return areas;
    }

    /**
     * Searches the user's full area list on the server and throws an AssertionError instead of
     * returning null, so a missing area fails with its name.
     */
    private JsonObject area(String name) throws Exception {
        for (JsonElement e : rest("GET", "area/list?userId=" + uid, null).getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no area " + name);
    }

    /**
     * Reads the status text of the first row: the name of the area's floor, or the unbinding
     * string when it has none.
     */
    private static String des(View list) {
        return ((TextView) row(list, 0).findViewById(R.id.item_group_edit_des)).getText().toString();
    }

    @Test
    public void bindAnAreaEditItAndUnbindIt() throws Exception {
        Activity areas = areas(false);
        assertEquals(FuseAreaActivity.class, areas.getClass());
        View list = areas.findViewById(R.id.fuse_area_recycle);
        ((TabLayout) areas.findViewById(R.id.fuse_area_recycle_tag)).getTabAt(1).select();
        waitFor(() -> rows(list) == 2);
        assertEquals(areas.getString(R.string.public_unbinding), des(list));
        // Binding Lobby takes it off this tab, leaving only Shop.
        row(list, 0).findViewById(R.id.item_group_edit_bind).performClick();
        waitFor(() -> rows(list) == 1);
        JsonObject lobby = area("Lobby");
        // Binding also records the floor's building on the area.
        assertEquals(floorId, lobby.get("floorId").getAsString());
        assertEquals(b.buildingId, lobby.get("buildingId").getAsString());
        // an area on another floor: named by that floor; binding it, once confirmed, only takes it off that floor
        assertEquals("Upper", des(list));
        row(list, 0).findViewById(R.id.item_group_edit_bind).performClick();
        // The dialog's submit button gives the confirmation this bind waits for.
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        waitFor(() -> areas.getString(R.string.public_unbinding).equals(des(list)));
        // Taking an area off its floor stores floorId as "0", not null.
        assertEquals("0", area("Shop").get("floorId").getAsString());

        ((TabLayout) areas.findViewById(R.id.fuse_area_recycle_tag)).getTabAt(0).select();
        // The bound tab reloads asynchronously, so the wait checks both the row count and that the
        // single row is Lobby.
        waitFor(() -> rows(list) == 1 && "Lobby".contentEquals(((TextView) row(list, 0).findViewById(R.id.item_group_edit_name)).getText()));
        row(list, 0).findViewById(R.id.item_group_edit_bind).performClick(); // "edit"
        Activity edit = next(areas);
        // A message with the single point "5,6" gives the area one coordinate pair.
        scanCoordinates(edit, R.id.fuse_area_add_scanner, "5,6");
        assertEquals("(5.0,6.0)", text(edit, R.id.fuse_area_add_locations));
        pickImage(edit, R.id.fuse_area_add_img);
        // The area's image key is backImage, not backImageUrl as on buildings; polling on it waits
        // for the upload.
        await(() -> area("Lobby").has("backImage"));
        lobby = area("Lobby");
        // Area coordinates are stored with objectType 4.
        assertEquals(4, lobby.getAsJsonArray("coordinatesMappingEntityList").get(0).getAsJsonObject().get("objectType").getAsInt());

        tap(edit, R.id.toolbar_right); // unbind
        waitFor(edit::isFinishing);
        // Once unbound, Lobby leaves the bound tab, which is then empty.
        waitFor(() -> rows(list) == 0);
        assertEquals("0", area("Lobby").get("floorId").getAsString());
    }

    @Test
    public void aBoundAreasGroupGetsCoordinatesAndOutline() throws Exception {
        // Lobby sits on Ground here, so the bound tab lists it without switching tabs.
        Activity areas = areas(true);
        String lobbyId = area("Lobby").get("areaId").getAsString();
        View list = areas.findViewById(R.id.fuse_area_recycle);
        waitFor(() -> rows(list) == 1);
        // Tapping the area row opens its groups; Desk, created in areas, is the only one.
        row(list, 0).performClick();
        Activity groups = next(areas);
        View glist = groups.findViewById(R.id.fuse_group_recycle);
        waitFor(() -> rows(glist) == 1);
        // In the group list the bind button opens FuseGroupAddActivity for editing.
        row(glist, 0).findViewById(R.id.item_group_edit_bind).performClick();
        Activity edit = next(groups);
        assertEquals(FuseGroupAddActivity.class, edit.getClass());
        scanCoordinates(edit, R.id.fuse_group_add_scanner, "7,8_9,10");
        pickImage(edit, R.id.fuse_group_add_img_local);
        String groupsQuery = "group/list?userId=" + uid + "&areaId=" + lobbyId;
        // The outline upload is the last write, so the wait is on outlineImageUrl.
        await(() -> rest("GET", groupsQuery, null).getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject().has("outlineImageUrl"));
        JsonObject g = rest("GET", groupsQuery, null).getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(2, g.getAsJsonArray("coordinatesMappingEntityList").size());
        // Group coordinates carry objectType 5, and this picker fills outlineImageUrl while
        // backImageUrl stays absent.
        assertEquals(5, g.getAsJsonArray("coordinatesMappingEntityList").get(0).getAsJsonObject().get("objectType").getAsInt());
        assertNull(g.get("backImageUrl"));
    }
}
