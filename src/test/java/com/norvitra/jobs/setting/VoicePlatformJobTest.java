/*
 * Binds an account to the voice platform through the settings screens, then binds and unbinds an
 * area's items, and confirms results against the cloud. villa() seeds one area by REST and keeps
 * areaId and hallId for later queries. Each tab of the area screen shows a "not" counter and a
 * "has" counter with their lists. A bind tap opens a yes/no screen that yes(...) answers, and the
 * test then waits for each counter to move by one. fragment(...) finds a tab's page by its index
 * among the activity's fragments.
 */
package com.norvitra.jobs.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.ui.activity.setting.SettingAIActivity;
import com.norvitra.ui.activity.setting.SettingAIZhaoYunDeviceActivity;

import org.junit.Test;

/** Bind the account to the voice platform, then bind and unbind an area's devices, groups, scenes and group modes to it. */
public class VoicePlatformJobTest extends SettingJob {

    /**
     * Works under any view, so it reads fragment roots and list rows as well as decor views.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Filled by villa() and used later to query the area's info and Hall's modes.
     */
    private String areaId, hallId;

    /** Logs in; the user's area Villa with two lamps, groups Hall (mode Read) and Bed, and scene Night, as another client made them. */
    private void villa() throws Exception {
        loginWithUser();
        // area/create answers an object whose areaId names the new area, and every later call is
        // scoped to it.
        areaId = rest("POST", "area/create?userId=" + uid, "{\"name\":\"Villa\"}").getAsJsonObject().get("areaId").getAsString();
        rest("POST", "gateway/add?userId=" + uid + "&areaId=" + areaId, "{\"mac\":\"GW01\",\"name\":\"Gate\"}");
        // Both lamps share category AD and type 001 under gateway GW01, so the device tab shows
        // one category chip holding two devices.
        rest("POST", "device/add?userId=" + uid + "&areaId=" + areaId, "[{\"mac\":\"D1\",\"parentMac\":\"GW01\",\"name\":\"Lamp\",\"deviceCategory\":\"AD\",\"deviceType\":\"001\"},"
                + "{\"mac\":\"D2\",\"parentMac\":\"GW01\",\"name\":\"Lamp2\",\"deviceCategory\":\"AD\",\"deviceType\":\"001\"}]");
        // group/add answers the new group's id as a bare JSON string, unlike area/create.
        hallId = rest("POST", "group/add?userId=" + uid + "&areaId=" + areaId, "{\"name\":\"Hall\"}").getAsString();
        rest("POST", "group/add?userId=" + uid + "&areaId=" + areaId, "{\"name\":\"Bed\"}");
        // Only Hall gets a mode, which the modes tab later relies on when it picks Hall's chip.
        rest("POST", "group/mode/add?userId=" + uid + "&areaId=" + areaId + "&groupId=" + hallId, "{\"modeName\":\"Read\"}");
        // This single scene gives the scenes tab a not-bound count of 1.
        rest("POST", "scene/add?userId=" + uid + "&areaId=" + areaId, "{\"name\":\"Night\",\"sceneType\":1}");
    }

    @Test
    public void bindAccountThenDevicesOneByOneAndGroupsTogether() throws Exception {
        villa();

        Activity ai = start(SettingAIActivity.class, new Intent());
        tap(ai, R.id.setting_ai_zhaoyun);
        Activity zy = next(ai);
        // The account must start out unbound, and the status is compared with the string resource,
        // not a literal.
        waitFor(() -> zy.getString(R.string.public_unbinding).equals(text(zy.getWindow().getDecorView(), R.id.setting_ai_zhaoyun_txt_binding)));
        tap(zy, R.id.setting_ai_zhaoyun_bind);
        yes(zy);
        View list = zy.findViewById(R.id.setting_ai_zhaoyun_rv);
        // The list is expected to hold one row, the area just created.
        waitFor(() -> rows(list) == 1);
        assertEquals(zy.getString(R.string.public_binding), text(zy.getWindow().getDecorView(), R.id.setting_ai_zhaoyun_txt_binding));
        // The cloud's user record must report isAliBind as the string 1 after the bind.
        assertEquals("1", rest("GET", "user/info?userId=" + uid, null).getAsJsonObject().get("isAliBind").getAsString());
        row(list, 0).performClick();
        FragmentActivity area = (FragmentActivity) next(zy);
        // Gives the area screen's pages time to attach before fragment(area, 0) reads them.
        settle(200);

        // devices: pick the category chip, bind Lamp from the "not" list
        View devices = fragment(area, 0);
        View chips = devices.findViewById(R.id.setting_ai_zhaoyun_rv_category);
        // Only one chip, because both lamps share a category; picking it fills the not-bound list.
        waitFor(() -> rows(chips) == 1);
        row(chips, 0).findViewById(R.id.bottom_value_select).performClick();
        // The counters start at 2 not bound and 0 bound.
        waitFor(() -> "2".equals(text(devices, R.id.setting_ai_zhaoyun_tv_not)) && "0".equals(text(devices, R.id.setting_ai_zhaoyun_tv_has)));
        View notList = devices.findViewById(R.id.setting_ai_zhaoyun_rv_not);
        row(notList, 0).findViewById(R.id.zhaoyun_tv_bind).performClick();
        yes(area);
        waitFor(() -> "1".equals(text(devices, R.id.setting_ai_zhaoyun_tv_not)) && "1".equals(text(devices, R.id.setting_ai_zhaoyun_tv_has)));
        // After one lamp is bound, Lamp2 is the first and only row left unbound.
        assertEquals("Lamp2", text(row(notList, 0), R.id.zhaoyun_tv_loation_name));

        // groups: long-press for multi-select, select all, bind both; then unbind one
        ((TabLayout) area.findViewById(R.id.setting_ai_zhaoyun_tab)).getTabAt(1).select();
        settle(100);
        View groups = fragment(area, 1);
        waitFor(() -> "2".equals(text(groups, R.id.setting_ai_zhaoyun_tv_not)));
        View gNot = groups.findViewById(R.id.setting_ai_zhaoyun_rv_not);
        // The long press enters multi-select, so select-all and the bind button act on both groups
        // with no yes/no step.
        row(gNot, 0).performLongClick();
        groups.findViewById(R.id.setting_ai_zhaoyun_un_all).performClick();
        groups.findViewById(R.id.setting_ai_zhaoyun_not_bind).performClick();
        waitFor(() -> "0".equals(text(groups, R.id.setting_ai_zhaoyun_tv_not)) && "2".equals(text(groups, R.id.setting_ai_zhaoyun_tv_has)));
        groups.findViewById(R.id.setting_ai_zhaoyun_iv_not_edit).performClick();
        groups.findViewById(R.id.setting_ai_zhaoyun_li_has_view).performClick();
        // Row 1 of the bound list is unbound, and the assert below shows that this row was Bed.
        row(groups.findViewById(R.id.setting_ai_zhaoyun_rv_has), 1).findViewById(R.id.zhaoyun_tv_bind).performClick();
        yes(area);
        waitFor(() -> "1".equals(text(groups, R.id.setting_ai_zhaoyun_tv_not)) && "1".equals(text(groups, R.id.setting_ai_zhaoyun_tv_has)));
        assertEquals("Bed", text(row(gNot, 0), R.id.zhaoyun_tv_loation_name));
    }

    @Test
    public void scenesAndGroupModesTabsBindTheirItems() throws Exception {
        villa();
        // Reads the area from the cloud into an AreaTable and passes it as the PARENT extra,
        // opening the area screen directly instead of through the account screen.
        AreaTable villa = new Gson().fromJson(rest("GET", "area/info?userId=" + uid + "&areaId=" + areaId, null), AreaTable.class);
        FragmentActivity area = (FragmentActivity) start(SettingAIZhaoYunDeviceActivity.class, new Intent().putExtra("PARENT", villa));
        TabLayout tabs = area.findViewById(R.id.setting_ai_zhaoyun_tab);

        // Tab positions 2 and 3 line up with fragment indexes 2 and 3, which fragment(...) depends
        // on.
        tabs.getTabAt(2).select();
        View scenes = fragment(area, 2);
        waitFor(() -> "1".equals(text(scenes, R.id.setting_ai_zhaoyun_tv_not)) && "0".equals(text(scenes, R.id.setting_ai_zhaoyun_tv_has)));
        row(scenes.findViewById(R.id.setting_ai_zhaoyun_rv_not), 0).findViewById(R.id.zhaoyun_tv_bind).performClick();
        yes(area);
        waitFor(() -> "0".equals(text(scenes, R.id.setting_ai_zhaoyun_tv_not)) && "1".equals(text(scenes, R.id.setting_ai_zhaoyun_tv_has)));

        tabs.getTabAt(3).select();
        View modes = fragment(area, 3);
        View chips = modes.findViewById(R.id.setting_ai_zhaoyun_rv_category);
        // Two chips, one for each group, even though only Hall has a mode.
        waitFor(() -> rows(chips) == 2);
        row(chips, 0).findViewById(R.id.bottom_value_select).performClick(); // Hall
        waitFor(() -> "1".equals(text(modes, R.id.setting_ai_zhaoyun_tv_not)));
        row(modes.findViewById(R.id.setting_ai_zhaoyun_rv_not), 0).findViewById(R.id.zhaoyun_tv_bind).performClick();
        yes(area);
        waitFor(() -> "0".equals(text(modes, R.id.setting_ai_zhaoyun_tv_not)) && "1".equals(text(modes, R.id.setting_ai_zhaoyun_tv_has)));
        // Hall's first mode record, Read, must carry isYunBind 1 in the cloud.
        JsonObject read = rest("GET", "group/mode/list?userId=" + uid + "&areaId=" + areaId + "&groupId=" + hallId, null)
                .getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(1, read.get("isYunBind").getAsInt());
    }

    /**
     * Takes the i-th fragment in the manager's list, so tab pages must be added in tab order;
     * getView is null if that page has no view yet.
     */
    private static View fragment(FragmentActivity a, int i) {
        Fragment f = a.getSupportFragmentManager().getFragments().get(i);
        return f.getView();
    }
}
