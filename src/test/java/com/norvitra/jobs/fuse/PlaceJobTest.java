/*
 * Walks a place from the settings screen into the fuse place list, then creates, edits and deletes
 * it, checking the first place row on the server after each step. On the add screen the image tips
 * stay hidden and nothing is sent until save; after saving, the images section appears. Reopened
 * through its row, the same FusePlaceAddActivity hides the save button and stores the street, the
 * rating and the background image as each is changed.
 */
package com.norvitra.jobs.fuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.ui.activity.fuse.FusePlaceAddActivity;
import com.norvitra.ui.activity.setting.SettingActivity;

import org.junit.Test;

/** Places — create, list, edit with autosave, rating and images, delete. */
public class PlaceJobTest extends FuseJob {

    @Test
    public void createEditUploadAndDeleteAPlace() throws Exception {
        loginWithUser();
        Activity settings = start(SettingActivity.class, new Intent());
        tap(settings, R.id.setting_fuse);
        Activity places = next(settings);
        tap(places, R.id.toolbar_img_right);
        Activity add = next(places);
        // The image tips stay hidden before the first save.
        assertEquals(View.GONE, add.findViewById(R.id.fuse_place_add_tip_imgs).getVisibility());
        edit(add, R.id.fuse_place_add_text_name, "Mall");
        edit(add, R.id.fuse_place_add_text_phone, "5550100");
        tap(add, R.id.fuse_place_add_text_place);
        // The region picker opens in the same window, so its OK is found by text under the add
        // screen's own decor view.
        assertTrue(clickText(add.getWindow().getDecorView(), add.getString(R.string.public_OK)));
        edit(add, R.id.fuse_place_add_text_street, "Main St 1");
        edit(add, R.id.fuse_place_add_des, "Big");
        // Editing fields sends nothing, so the list is still empty before save.
        assertNull(first("fuse/place/list?"));
        tap(add, R.id.fuse_place_add_btn_save);
        waitFor(() -> add.findViewById(R.id.fuse_place_add_tip_imgs).getVisibility() == View.VISIBLE);
        JsonObject p = first("fuse/place/list?");
        assertEquals("Mall", p.get("placeName").getAsString());
        assertEquals(text(add, R.id.fuse_place_add_text_place), p.get("local").getAsString());
        // The picked region is stored as three parts joined by "-", like P-C-D.
        assertEquals(3, p.get("local").getAsString().split("-").length);
        add.finish();

        View list = places.findViewById(R.id.fuse_place_recycle);
        waitFor(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.fuse_item_edit).performClick();
        Activity edit = next(places);
        assertEquals(FusePlaceAddActivity.class, edit.getClass());
        // With save hidden, each change on the edit screen is sent by itself.
        assertEquals(View.GONE, edit.findViewById(R.id.fuse_place_add_btn_save).getVisibility());
        edit(edit, R.id.fuse_place_add_text_street, "Main St 2");
        await(() -> "Main St 2".equals(field("fuse/place/list?", "address")));
        RatingBar star = edit.findViewById(R.id.fuse_place_add_star);
        // The listener is called directly with fromUser true, as if the user had set four stars.
        star.getOnRatingBarChangeListener().onRatingChanged(star, 4, true);
        pickImage(edit, R.id.fuse_place_add_img_local);
        View prog = edit.findViewById(R.id.fuse_place_add_prog_local);
        // The wait needs both the progress view gone and backImageUrl set, so the upload has
        // finished before the row is read.
        await(() -> prog.getVisibility() == View.GONE && field("fuse/place/list?", "backImageUrl") != null);
        JsonObject now = first("fuse/place/list?");
        assertEquals(4, now.get("star").getAsInt());
        // The stored URL lies under cloud.baseUrl(), so the image went through that upload
        // service.
        assertTrue(now.get("backImageUrl").getAsString().startsWith(cloud.baseUrl()));

        tap(edit, R.id.toolbar_right); // deletes at once, no confirmation (as written)
        waitFor(edit::isFinishing);
        waitFor(() -> rows(list) == 0);
        assertNull(first("fuse/place/list?"));
    }
}
