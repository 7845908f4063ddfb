/*
 * Takes one floor of a building from creation to deletion in the floor screens and checks the
 * server row after each change. The building comes from the shared helper and its floor list is
 * opened directly. The add screen validates the theme colour, saves, and only then accepts a logo
 * image. Reopening the floor through its row shows that the saved colour is loaded back and that a
 * description edit is stored without tapping save.
 */
package com.norvitra.jobs.fuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.db.table.BuildingTable;
import com.norvitra.ui.activity.fuse.FuseFloorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Floors of a building — create (number, theme colour), logo image, edit with autosave, delete. */
public class FloorJobTest extends FuseJob {

    @Test
    public void createColourUploadEditAndDeleteAFloor() throws Exception {
        loginWithUser();
        BuildingTable b = building();
        Activity floors = floors(b);
        assertEquals(FuseFloorActivity.class, floors.getClass());
        tap(floors, R.id.toolbar_img_right);
        Activity add = next(floors);
        // A new floor starts with the colour 00C8D2.
        assertEquals("00C8D2", text(add, R.id.fuse_floor_add_text_color));
        edit(add, R.id.fuse_floor_add_text_name, "Ground");
        edit(add, R.id.fuse_floor_add_text_floor, "2");
        // An invalid value such as zz is rejected with a toast, and the previous colour stays.
        edit(add, R.id.fuse_floor_add_text_color, "zz");
        assertEquals(add.getString(R.string.public_color_error), ShadowToast.getTextOfLatestToast());
        assertEquals("00C8D2", text(add, R.id.fuse_floor_add_text_color));
        // "#ff0000" is accepted: the leading # is dropped and the hex is upper-cased to FF0000.
        edit(add, R.id.fuse_floor_add_text_color, "#ff0000");
        assertEquals("FF0000", text(add, R.id.fuse_floor_add_text_color));
        tap(add, R.id.fuse_floor_add_btn_save);
        // The image tip appears only once the floor is saved, so it shows that the save is
        // complete.
        waitFor(() -> add.findViewById(R.id.fuse_place_add_tip_imgs).getVisibility() == View.VISIBLE);
        String list = "fuse/floor/list?buildingId=" + b.buildingId;
        JsonObject f = first(list);
        assertEquals("Ground", f.get("floorName").getAsString());
        assertEquals(2, f.get("floorNo").getAsInt());
        assertEquals("FF0000", f.get("themeColor").getAsString());
        // The floor row carries the placeId of its building.
        assertEquals(b.placeId, f.get("placeId").getAsString());
        pickImage(add, R.id.fuse_floor_add_img2);
        // The logo upload ends asynchronously, so logoUrl is polled.
        await(() -> field(list, "logoUrl") != null);
        add.finish();

        View rows = floors.findViewById(R.id.fuse_floor_recycle);
        waitFor(() -> rows(rows) == 1);
        row(rows, 0).findViewById(R.id.fuse_item_edit).performClick();
        Activity edit = next(floors);
        assertEquals("FF0000", text(edit, R.id.fuse_floor_add_text_color));
        edit(edit, R.id.fuse_floor_add_text_des, "Shops");
        // No save tap: the edited description reaches the server on its own.
        await(() -> "Shops".equals(field(list, "descrip")));
        tap(edit, R.id.toolbar_right); // deletes at once (as written)
        waitFor(edit::isFinishing);
        waitFor(() -> rows(rows) == 0);
        assertNull(first(list));
    }
}
