/*
 * Runs the share wizard from two entry points and checks the share the cloud stored by reading it
 * back over REST. From the menu, the test picks a friend, selects every device, and finishes the
 * wizard. From the fuse building screen, the test shares a place, and the item step stays hidden.
 * The second test also opens the menu wizard afterwards to prove the place mode does not carry
 * over. Results of child screens are handed back by hand with returnTo.
 */
package com.norvitra.jobs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.manager.ShareManager;
import com.norvitra.ui.activity.FriendActivity;
import com.norvitra.ui.activity.MenuActivity;
import com.norvitra.ui.activity.fuse.FuseBuildingActivity;
import com.norvitra.ui.activity.share.ShareActivity;
import com.norvitra.ui.activity.share.ShareItemActivity;

import org.junit.Test;

/** Jobs: share the area's devices with a friend until a date (menu, three-step wizard); share a place from the fuse screens. */
public class ShareDevicesJobTest extends ShareJobBase {

    @Test
    public void sharesAllDevicesWithAFriend() throws Exception {
        loginWithArea();
        String friend = otherUser("13900000001");
        // The friend is added over REST, so the friend screen lists exactly one row to tap.
        rest("POST", "user/friend/add?userId=" + userId(), "{\"type\":\"PHONE\",\"value\":\"13900000001\"}");

        MenuActivity menu = start(MenuActivity.class, new Intent());
        tap(menu, R.id.menu_share);
        ShareActivity share = (ShareActivity) next(menu);
        // Next stays disabled until a share target has been chosen.
        assertTrue(!share.mTvShareNext.isEnabled());

        tap(share, R.id.share_target_import);
        FriendActivity friends = (FriendActivity) next(share);
        waitFor(() -> ((RecyclerView) friends.findViewById(R.id.friend_recycle)).getAdapter().getItemCount() == 1);
        row(friends, R.id.friend_recycle, 0);
        // Delivers the friend screen's result to the wizard; only after that does Next become
        // enabled.
        returnTo(share, friends);
        waitFor(() -> share.mTvShareNext.isEnabled());

        // The first Next moves to the item step, where the edit button opens the picker.
        tap(share, R.id.share_next);
        tap(share, R.id.share_item_edit);
        ShareItemActivity picker = (ShareItemActivity) next(share);
        waitFor(() -> ((RecyclerView) picker.findViewById(R.id.scene_group_recycle)).getAdapter().getItemCount() == 1);
        // Select-all marks the picker's single row, and the toolbar's right button confirms the
        // choice.
        tap(picker, R.id.share_item_tv_select_all);
        tap(picker, R.id.toolbar_right);
        returnTo(share, picker);
        assertTrue(share.mTvShareNext.isEnabled());

        // Two more Next taps complete the wizard, and the screen finishes once the share is
        // posted.
        tap(share, R.id.share_next);
        tap(share, R.id.share_next);
        waitFor(share::isFinishing);

        JsonObject given = rest("GET", "share/list?userId=" + userId() + "&roleType=0", null)
                .getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(friend, given.get("receiverUserId").getAsString());
        // A device share from the menu is stored with shareType 1.
        assertEquals(1, given.get("shareType").getAsInt());
        assertEquals("Lamp", given.getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
        // ShareManager still holds the one chosen target after the wizard closes.
        assertEquals(1, ShareManager.getManager().getTargetList().size());
    }

    @Test
    public void sharesAPlaceFromTheFuseScreensThenADeviceShareStillPicksDevices() throws Exception {
        loginWithArea();
        String friend = otherUser("13900000001");
        rest("POST", "user/friend/add?userId=" + userId(), "{\"type\":\"PHONE\",\"value\":\"13900000001\"}");
        PlaceTable place = new PlaceTable();
        place.placeName = "Campus";
        // The place id comes from the cloud, so the share posted later can be compared with it.
        place.placeId = rest("POST", "fuse/place/add?userId=" + userId(), "{\"placeName\":\"Campus\"}").getAsString();
        // The place reaches the building screen as the "ENTITY" extra.
        FuseBuildingActivity buildings = start(FuseBuildingActivity.class, new Intent().putExtra("ENTITY", place));
        tap(buildings, R.id.toolbar_right);
        // The toolbar's right button starts a choice sheet, and the test answers it directly with
        // a result instead of showing it.
        Intent sheet = shadowOf(buildings).getNextStartedActivity();
        shadowOf(buildings).receiveResult(sheet, Activity.RESULT_OK, new Intent().putExtra("VALUE", 1)); // the sheet's "share" row
        settle(50);
        ShareActivity fuse = (ShareActivity) next(buildings);
        // In place mode the wizard hides the item edit button, so no devices are picked.
        assertEquals(View.GONE, fuse.findViewById(R.id.share_item_edit).getVisibility());
        tap(fuse, R.id.share_target_import);
        FriendActivity friends = (FriendActivity) next(fuse);
        waitFor(() -> ((RecyclerView) friends.findViewById(R.id.friend_recycle)).getAdapter().getItemCount() == 1);
        row(friends, R.id.friend_recycle, 0);
        returnTo(fuse, friends);
        // Next can be tapped without picking items, and it remains enabled for the following
        // steps.
        tap(fuse, R.id.share_next);
        assertTrue(fuse.mTvShareNext.isEnabled());
        tap(fuse, R.id.share_next);
        tap(fuse, R.id.share_next);
        waitFor(fuse::isFinishing);
        JsonObject given = rest("GET", "share/list?userId=" + userId() + "&roleType=0", null)
                .getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject();
        // A place share is stored with shareType 5, and its areaId is the place id.
        assertEquals(5, given.get("shareType").getAsInt());
        assertEquals(place.placeId, given.get("areaId").getAsString());
        assertEquals(friend, given.get("receiverUserId").getAsString());

        MenuActivity menu = start(MenuActivity.class, new Intent());
        tap(menu, R.id.menu_share);
        ShareActivity share = (ShareActivity) next(menu);
        // A later wizard opened from the menu shows the item edit button again.
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_item_edit).getVisibility());
    }
}
