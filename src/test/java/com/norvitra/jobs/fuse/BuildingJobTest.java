/*
 * Drives one building through its whole life in the fuse screens and checks each step against the
 * server rows read through first. A place is created over REST, then reached from the settings
 * screen so that its building list opens. The create sheet leads to FuseBuildingAddActivity, where
 * saving makes the building and reveals the extra section; a scanned QR code and a picked image
 * then go into that same open editor, so the save has to come first. The share sheet and the row's
 * edit button follow, and the edit screen's toolbar button removes the building.
 */
package com.norvitra.jobs.fuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.ui.activity.fuse.FuseBuildingAddActivity;
import com.norvitra.ui.activity.setting.SettingActivity;
import com.norvitra.ui.activity.share.ShareActivity;

import org.junit.Test;

/** Buildings of a place — create, coordinates from a QR code, image, list, share the place, delete. */
public class BuildingJobTest extends FuseJob {

    @Test
    public void createScanUploadShareAndDeleteABuilding() throws Exception {
        loginWithUser();
        // The returned id scopes every later fuse/building/list query to this place.
        String placeId = rest("POST", "fuse/place/add?userId=" + uid, "{\"placeName\":\"Mall\",\"local\":\"P-C-D\"}").getAsString();
        Activity settings = start(SettingActivity.class, new Intent());
        tap(settings, R.id.setting_fuse);
        Activity places = next(settings);
        View placeList = places.findViewById(R.id.fuse_place_recycle);
        // The place list fills asynchronously, so the tap waits until the single place created
        // above is shown.
        waitFor(() -> rows(placeList) == 1);
        row(placeList, 0).performClick();
        Activity buildings = next(places);

        sheet(buildings, R.id.toolbar_right, buildings.getString(R.string.public_create));
        Activity add = next(buildings);
        assertEquals(FuseBuildingAddActivity.class, add.getClass());
        assertEquals("P-C-D", text(add, R.id.fuse_building_add_text_place)); // the place's, not editable (as written)
        assertFalse(add.findViewById(R.id.fuse_building_add_text_place).isEnabled());
        edit(add, R.id.fuse_building_add_text_name, "Tower");
        edit(add, R.id.fuse_building_add_text_num, "3");
        tap(add, R.id.fuse_building_add_btn_save);
        // The extra section holding the scanner and image only becomes visible after a successful
        // save, so its visibility shows that the building now exists on the server.
        waitFor(() -> add.findViewById(R.id.ll_extra_content).getVisibility() == View.VISIBLE);
        JsonObject b = first("fuse/building/list?placeId=" + placeId);
        assertEquals("Tower", b.get("buildingName").getAsString());
        // The number typed as the text "3" is stored as the integer seqNo.
        assertEquals(3, b.get("seqNo").getAsInt());
        assertEquals("P-C-D", b.get("local").getAsString());

        // The message "1,2_3.5,4" splits at "_" into the two points "1,2" and "3.5,4", each an x,y
        // pair shown as doubles.
        scanCoordinates(add, R.id.fuse_building_add_scanner, "1,2_3.5,4");
        assertEquals("(1.0,2.0) (3.5,4.0)", text(add, R.id.fuse_building_add_locations));
        pickImage(add, R.id.fuse_building_add_img);
        // The image upload ends after pickImage returns, so the server is polled until
        // backImageUrl is set before the row is read.
        await(() -> field("fuse/building/list?placeId=" + placeId, "backImageUrl") != null);
        JsonObject stored = first("fuse/building/list?placeId=" + placeId);
        assertEquals(2, stored.getAsJsonArray("coordinatesMappingEntityList").size());
        // Both scanned points are stored, and the second carries objectType 2.
        assertEquals(2, stored.getAsJsonArray("coordinatesMappingEntityList").get(1).getAsJsonObject().get("objectType").getAsInt());
        // Finishing the editor returns to the building list, which then has to show the new row.
        add.finish();

        View list = buildings.findViewById(R.id.fuse_building_recycle);
        waitFor(() -> rows(list) == 1);
        sheet(buildings, R.id.toolbar_right, buildings.getString(R.string.public_share));
        Activity share = next(buildings);
        assertEquals(ShareActivity.class, share.getClass());
        // The share screen gets TYPE 5; a missing extra would read as the default 0 and fail.
        assertEquals(5, share.getIntent().getIntExtra("TYPE", 0));
        share.finish();

        row(list, 0).findViewById(R.id.fuse_item_edit).performClick();
        Activity edit = next(buildings);
        // The reopened editor shows coordinates loaded back from the saved building, not from the
        // editor closed earlier.
        assertEquals("(1.0,2.0) (3.5,4.0)", text(edit, R.id.fuse_building_add_locations));
        tap(edit, R.id.toolbar_right); // deletes at once (as written)
        waitFor(edit::isFinishing);
        waitFor(() -> rows(list) == 0);
        assertNull(first("fuse/building/list?placeId=" + placeId));
    }
}
