package com.norvitra.jobs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.ui.activity.FriendActivity;
import com.norvitra.ui.activity.MenuActivity;
import com.norvitra.ui.activity.share.ShareActivity;
import com.norvitra.ui.activity.share.ShareDetailActivity;
import com.norvitra.ui.activity.share.ShareItemActivity;
import com.norvitra.ui.activity.share.ShareManagerActivity;
import com.norvitra.ui.activity.share.ShareSceneMusicActivity;
import com.norvitra.ui.activity.share.ShareScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs: share groups and scenes to an xpad panel, bind music to a shared scene, set the panel's screen saver. */
public class XpadShareJobTest extends ShareJobBase {
    private static final String IMEI = "860000000004821";

    private static int rows(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private void seedXpad() throws Exception {
        loginWithArea();
        String q = "?userId=" + userId() + "&areaId=" + areaId;
        rest("POST", "group/add" + q, "{\"name\":\"Hall\",\"seqNo\":0,\"status\":0,\"switchStatus\":0}");
        rest("POST", "scene/add" + q, "{\"name\":\"Movie\",\"sceneType\":1,\"seqNo\":0,\"status\":1}");
        rest("POST", "user/friend/add?userId=" + userId(), "{\"type\":\"PAD\",\"value\":\"" + IMEI + "\",\"w\":800,\"h\":1280}");
    }

    /** Opens my first given share's details as the share list does. */
    private ShareDetailActivity openDetail(int items) throws Exception {
        ShareManagerActivity list = start(ShareManagerActivity.class, new Intent());
        waitFor(() -> rows(list, R.id.share_manager_recycler) == 1);
        row(list, R.id.share_manager_recycler, 0);
        ShareDetailActivity detail = (ShareDetailActivity) next(list);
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
        tap(picker, R.id.share_item_tv_select_all);
        ((TabLayout) picker.findViewById(R.id.share_item_tab)).getTabAt(1).select();
        settle(50);
        waitFor(() -> rows(picker, R.id.scene_group_recycle) == 1);
        tap(picker, R.id.share_item_tv_select_all);
        tap(picker, R.id.toolbar_right);
        returnTo(share, picker);
        tap(share, R.id.share_next);
        tap(share, R.id.share_next);
        waitFor(share::isFinishing);

        JsonObject given = rest("GET", "share/list?userId=" + userId() + "&roleType=0", null)
                .getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(6, given.get("shareType").getAsInt());
        assertEquals(IMEI, given.get("receiverUserContact").getAsString());
        assertEquals(2, given.getAsJsonArray("dataList").size());

        rest("POST", "music/add", "{\"deviceImei\":\"" + IMEI + "\",\"song\":\"Rain\",\"artist\":\"A\"}");
        rest("POST", "music/add", "{\"deviceImei\":\"" + IMEI + "\",\"song\":\"Sun\",\"artist\":\"B\"}");
        ShareDetailActivity detail = openDetail(2);
        row(detail, R.id.share_detail_recycler, 0);
        ShareSceneMusicActivity music = (ShareSceneMusicActivity) next(detail);
        tap(music, R.id.toolbar_right);
        waitFor(() -> rows(music, R.id.music_recycler) == 2);
        row(music, R.id.music_recycler, 1);
        assertEquals("Done (1/2)", ((TextView) music.findViewById(R.id.toolbar_right)).getText().toString());
        tap(music, R.id.toolbar_right);
        waitFor(() -> rows(music, R.id.music_recycler) == 1);
        assertEquals("Edit", ((TextView) music.findViewById(R.id.toolbar_right)).getText().toString());
    }

    @Test
    public void screenSaverRefusesAShortStandbyThenSavesTheTimes() throws Exception {
        seedXpad();
        String q = "?userId=" + userId() + "&areaId=" + areaId;
        String group = rest("GET", "group/list" + q, null).getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject().get("groupId").getAsString();
        String shareId = rest("POST", "share/add" + q, "[{\"receiverUserContact\":\"" + IMEI + "\",\"shareType\":2,\"dataType\":2,"
                + "\"goalDeviceWidth\":800,\"goalDeviceHeight\":1280,\"shareTypeId\":[\"" + group + "\"],\"endTime\":4102444800}]")
                .getAsJsonArray().get(0).getAsString();
        ShareDetailActivity detail = openDetail(1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.toolbar_right).getVisibility());
        tap(detail, R.id.toolbar_right);
        ShareScreenActivity screen = (ShareScreenActivity) next(detail);

        tap(screen, R.id.tv_time_confirm);
        ((EditText) screen.findViewById(R.id.et_stand_by_time)).setText("30");
        tap(screen, R.id.tv_time_confirm);
        assertEquals("The standby time must be at least 60 seconds", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_stand_by_time)).setText("90");
        ((EditText) screen.findViewById(R.id.et_round_time)).setText("5");
        tap(screen, R.id.tv_time_confirm);
        assertEquals("Standby 90 s, rotate every 5 s", ((TextView) screen.findViewById(R.id.tv_time_confirm)).getText().toString());
        tap(screen, R.id.toolbar_right);
        waitFor(screen::isFinishing);
        JsonObject saver = rest("GET", "share/screensaver" + q + "&shareId=" + shareId, null).getAsJsonObject();
        assertEquals(90000, saver.get("standbyTime").getAsInt());
        assertEquals(5000, saver.get("rotationTime").getAsInt());
    }
}
