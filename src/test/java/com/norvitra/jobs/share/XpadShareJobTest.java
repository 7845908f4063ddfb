/*
 * Seeds an area with a group, a scene, and a panel friend added by its IMEI, then drives sharing
 * to that panel. One test shares all groups and scenes through the wizard, then binds a song to
 * the shared item and unbinds it again, with two songs added over REST. The other test posts a
 * panel share over REST, opens its screen saver page, and uploads a gallery photo. It then rejects
 * a standby time below 60 seconds and checks the saved times over REST.
 */
package com.norvitra.jobs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.activity.FriendActivity;
import com.norvitra.ui.activity.MenuActivity;
import com.norvitra.ui.activity.share.ShareActivity;
import com.norvitra.ui.activity.share.ShareDetailActivity;
import com.norvitra.ui.activity.share.ShareItemActivity;
import com.norvitra.ui.activity.share.ShareManagerActivity;
import com.norvitra.ui.activity.share.ShareSceneMusicActivity;
import com.norvitra.ui.activity.share.ShareScreenActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Jobs: share groups and scenes to an xpad panel, bind music to a shared scene, set the panel's screen saver. */
public class XpadShareJobTest extends ShareJobBase {
    /**
     * Serves as the panel's contact: it is the friend value, the expected receiverUserContact, and
     * the deviceImei of the songs.
     */
    private static final String IMEI = "860000000004821";

    private static int rows(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Creates one group, one scene, and a PAD friend sized 800 by 1280, so each list in the tests
     * holds a known number of rows.
     */
    private void seedXpad() throws Exception {
        loginWithArea();
        String q = "?userId=" + userId() + "&areaId=" + areaId;
        rest("POST", "group/add" + q, "{\"name\":\"Hall\"}");
        rest("POST", "scene/add" + q, "{\"name\":\"Movie\",\"sceneType\":1}");
        rest("POST", "user/friend/add?userId=" + userId(), "{\"type\":\"PAD\",\"value\":\"" + IMEI + "\",\"w\":800,\"h\":1280}");
    }

    /** Opens my first given share's details as the share list does. */
    private ShareDetailActivity openDetail(int items) throws Exception {
        // The share list must hold exactly one given share, which row 0 then opens.
        ShareManagerActivity list = start(ShareManagerActivity.class, new Intent());
        waitFor(() -> rows(list, R.id.share_manager_recycler) == 1);
        row(list, R.id.share_manager_recycler, 0);
        ShareDetailActivity detail = (ShareDetailActivity) next(list);
        // `items` is the number of detail rows the caller expects the opened share to show.
        waitFor(() -> rows(detail, R.id.share_detail_recycler) == items);
        return detail;
    }

    @Test
    public void sharesGroupsAndScenesToAnXpadThenBindsMusicToTheScene() throws Exception {
        seedXpad();
        MenuActivity menu = start(MenuActivity.class, new Intent());
        tap(menu, R.id.menu_share);
        ShareActivity share = (ShareActivity) next(menu);
        tap(share, R.id.share_target_import);
        FriendActivity friends = (FriendActivity) next(share);
        waitFor(() -> rows(friends, R.id.friend_recycle) == 1);
        row(friends, R.id.friend_recycle, 0);
        returnTo(share, friends);
        assertTrue(share.mTvShareNext.isEnabled());

        tap(share, R.id.share_next);
        tap(share, R.id.share_item_edit);
        ShareItemActivity picker = (ShareItemActivity) next(share);
        waitFor(() -> rows(picker, R.id.scene_group_recycle) == 1);
        // Tab 0 lists the one group; select-all marks it before the test switches to tab 1.
        tap(picker, R.id.share_item_tv_select_all);
        ((TabLayout) picker.findViewById(R.id.share_item_tab)).getTabAt(1).select();
        settle(50);
        // Tab 1 lists the one scene, which is also selected.
        waitFor(() -> rows(picker, R.id.scene_group_recycle) == 1);
        tap(picker, R.id.share_item_tv_select_all);
        tap(picker, R.id.toolbar_right);
        returnTo(share, picker);
        tap(share, R.id.share_next);
        tap(share, R.id.share_next);
        waitFor(share::isFinishing);

        JsonObject given = rest("GET", "share/list?userId=" + userId() + "&roleType=0", null)
                .getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject();
        // A panel share is stored with shareType 6, the IMEI as contact, and two data entries, one
        // group and one scene.
        assertEquals(6, given.get("shareType").getAsInt());
        assertEquals(IMEI, given.get("receiverUserContact").getAsString());
        assertEquals(2, given.getAsJsonArray("dataList").size());

        rest("POST", "music/add", "{\"deviceImei\":\"" + IMEI + "\",\"song\":\"Rain\",\"artist\":\"A\"}");
        rest("POST", "music/add", "{\"deviceImei\":\"" + IMEI + "\",\"song\":\"Sun\",\"artist\":\"B\"}");
        // The share shows two detail rows, and tapping row 0 opens the music binding screen.
        ShareDetailActivity detail = openDetail(2);
        row(detail, R.id.share_detail_recycler, 0);
        ShareSceneMusicActivity music = (ShareSceneMusicActivity) next(detail);
        // The first pass binds one song, so the button counts one pick out of two and the bound
        // list ends with one row.
        tapSecondSong(music, "Done (1/2)", 1);
        assertEquals("Edit", ((TextView) music.findViewById(R.id.toolbar_right)).getText().toString());
        tapSecondSong(music, "Done (0/2)", 0); // and removed again
    }

    /** Edit, tap the second of the panel's two songs (the right button counts the picks), Done: the bound list has this many. */
    private static void tapSecondSong(ShareSceneMusicActivity music, String right, int bound) {
        // Entering edit mode lists both of the panel's songs.
        tap(music, R.id.toolbar_right);
        waitFor(() -> rows(music, R.id.music_recycler) == 2);
        // Index 1 is the second song, and tapping it toggles the pick.
        row(music, R.id.music_recycler, 1);
        // The button text is checked before Done, and it shows picked count over total.
        assertEquals(right, ((TextView) music.findViewById(R.id.toolbar_right)).getText().toString());
        tap(music, R.id.toolbar_right);
        settle(1000); // the screen asks for the bound list twice: now, and again when the cloud confirms the binding
        waitFor(() -> rows(music, R.id.music_recycler) == bound);
    }

    /** "From pictures" on the upload sheet; the test plays the gallery (a photo file) and the crop (writes its output). */
    private static void pickFromGallery(ShareScreenActivity screen) throws Exception {
        // Grants storage permissions before the upload button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen, R.id.screen_img_upload);
        Intent sheet = shadowOf(screen).getNextStartedActivity();
        // VALUE 1 on the sheet chooses the gallery, which the next started intent must be.
        shadowOf(screen).receiveResult(sheet, Activity.RESULT_OK, new Intent().putExtra("VALUE", 1));
        settle(50);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        // The 80 by 128 bitmap has the same 0.625 width-to-height ratio as the 800 by 1280 panel.
        Bitmap bmp = Bitmap.createBitmap(80, 128, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The picked photo is handed back as a file URI, and the screen then starts a crop
        // request.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle(50);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is written under the last segment of the output URI, in the screen saver
        // file's folder, so the screen finds an image there when the crop result arrives.
        try (OutputStream o = new FileOutputStream(new File(SettingManager.getManager().getScreenSaverFile().getParentFile(), out.getLastPathSegment()))) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The crop result carries no data; the screen relies on the file written above.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle(50);
    }

    @Test
    public void screenSaverUploadsAGalleryImageRefusesAShortStandbyAndSavesTheTimes() throws Exception {
        seedXpad();
        String q = "?userId=" + userId() + "&areaId=" + areaId;
        String group = rest("GET", "group/list" + q, null).getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject().get("groupId").getAsString();
        // A panel share holding the one group is posted directly, and its id is kept to read the
        // screen saver back later.
        String shareId = rest("POST", "share/add" + q, "[{\"receiverUserContact\":\"" + IMEI + "\",\"shareType\":6,\"goalDeviceWidth\":800,\"goalDeviceHeight\":1280,"
                + "\"typeList\":[{\"type\":2,\"typeIds\":[\"" + group + "\"]}],\"endTime\":4102444800}]")
                .getAsJsonArray().get(0).getAsString();
        ShareDetailActivity detail = openDetail(1);
        // A panel share's detail screen shows the toolbar's right button, which opens the screen
        // saver page.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.toolbar_right).getVisibility());
        tap(detail, R.id.toolbar_right);
        ShareScreenActivity screen = (ShareScreenActivity) next(detail);
        // images first: the screen shows the cloud's saver again after each upload
        pickFromGallery(screen);
        // After the upload, the image list shows the one saved image.
        waitFor(() -> rows(screen, R.id.screen_image_recycler) == 1);

        // The time button is tapped once before any time is typed.
        tap(screen, R.id.tv_time_confirm);
        ((EditText) screen.findViewById(R.id.et_stand_by_time)).setText("30");
        tap(screen, R.id.tv_time_confirm);
        // A standby of 30 is refused with a toast, since 30 is below the 60-second floor.
        assertEquals("The standby time must be at least 60 seconds", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_stand_by_time)).setText("90");
        ((EditText) screen.findViewById(R.id.et_round_time)).setText("5");
        tap(screen, R.id.tv_time_confirm);
        // Accepted times are echoed on the confirm button in seconds.
        assertEquals("Standby 90 s, rotate every 5 s", ((TextView) screen.findViewById(R.id.tv_time_confirm)).getText().toString());
        tap(screen, R.id.toolbar_right);
        waitFor(screen::isFinishing);
        JsonObject saver = rest("GET", "share/screensaver" + q + "&shareId=" + shareId, null).getAsJsonObject();
        // The cloud stores the times in milliseconds: 90 s becomes 90000 and 5 s becomes 5000.
        assertEquals(90000, saver.get("standbyTime").getAsInt());
        assertEquals(5000, saver.get("rotationTime").getAsInt());
        assertEquals(1, saver.getAsJsonArray("imgUrlList").size());
    }
}
