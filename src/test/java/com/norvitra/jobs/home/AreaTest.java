/*
 * Drives the area screens, starting from loginWithUser() and area(). open() and follow() start
 * screens, while the private helpers here read lists and hand back results that Robolectric does
 * not deliver by itself. The first test builds an area through the name editor, the location
 * picker and the time zone picker, then checks that a later edit screen shows data changed
 * elsewhere. The second deletes an area after opening its gateway list. The third checks which
 * zone the picker preselects, setting the JVM default zone and restoring it afterwards.
 */
package com.norvitra.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.activity.GatewayListActivity;
import com.norvitra.ui.activity.SelectTimeZoneActivity;
import com.norvitra.ui.activity.area.AreaAddActivity;
import com.norvitra.ui.activity.area.AreaManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/** The area manager: list, create (with a time zone), edit, delete, and an area's gateways. */
public class AreaTest extends HomeTest {

    /**
     * Reads the adapter live on each call, so waitFor lambdas see the current count. It is null
     * until the screen sets one.
     */
    private static RecyclerView.Adapter<?> list(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the result of the screen just started back to its caller, as Android does (editor, location picker). */
    private static void result(Activity to, Intent data) {
        // Takes the pending start-for-result request and answers it with RESULT_OK, so it must run
        // right after the tap that started that screen or the data goes to the wrong request.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, Activity.RESULT_OK, data);
        settle(50);
    }

    private static RecyclerView.ViewHolder row(Activity a, int id, int pos) {
        RecyclerView rv = a.findViewById(id);
        // measure(0, 0) passes UNSPECIFIED specs so the list takes its content size. Laying it out
        // at 1080x1920 binds the rows, and a position outside the laid-out rows yields a null
        // holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos);
    }

    @Test
    public void createWithTimeZoneThenEditShowsTheCloudsData() throws Exception {
        loginWithUser();
        area("Villa");
        AreaManagerActivity manager = open(AreaManagerActivity.class, null);
        waitFor(() -> list(manager, R.id.area_manager_recycle).getItemCount() == 1);

        tap(manager, R.id.toolbar_right);
        AreaAddActivity add = (AreaAddActivity) follow(manager);
        tap(add, R.id.toolbar_right);
        // Saving with no name shows the name hint as a toast instead of creating an area.
        assertEquals(add.getString(R.string.area_add_name_hint), ShadowToast.getTextOfLatestToast());
        tap(add, R.id.area_add_name);
        result(add, new Intent().putExtra("VALUE", "Cabin"));
        tap(add, R.id.area_add_local);
        // The picker's value is dash-joined. "Yunnan-Kunming-Wuhua-Lake road 1" shows "Lake road
        // 1" as the description, and the saved local, asserted below, keeps
        // "Yunnan-Kunming-Wuhua".
        result(add, new Intent().putExtra("local", "Yunnan-Kunming-Wuhua-Lake road 1"));
        assertEquals("Lake road 1", text(add, R.id.area_add_txt_descrip));
        tap(add, R.id.area_add_time_zone);
        // Peeked, which leaves the queue as it was, and kept so the picker's result can later be
        // delivered against this same request.
        Intent zoneRequest = shadowOf(add).peekNextStartedActivityForResult().intent;
        Activity zones = follow(add);
        // Stays -1 if Tokyo is not in the zone list, and row() would then return null and fail the
        // click.
        int tokyo = -1;
        for (int i = 0; i < SettingManager.getManager().getTimeZones().size(); i++)
            if ("Asia/Tokyo".equals(SettingManager.getManager().getTimeZones().get(i).id)) tokyo = i;
        row(zones, R.id.time_zone_recycleview, tokyo).itemView.performClick();
        tap(zones, R.id.toolbar_right);
        shadowOf(add).receiveResult(zoneRequest, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        // Tokyo is nine hours ahead, so the label reads GMT +09:00 and the stored offset is 9 *
        // 3600 = 32400 seconds.
        assertEquals("GMT +09:00", text(add, R.id.area_add_txt_time_zone));
        tap(add, R.id.toolbar_right);
        waitFor(add::isFinishing);
        waitWithClock(() -> list(manager, R.id.area_manager_recycle).getItemCount() == 2); // reloads half a second later
        AreaTable cabin = null;
        // cabin stays null if no cached area is named Cabin, and the next assertion then throws.
        for (AreaTable t : AreaManager.getManager().readAreaList()) if ("Cabin".equals(t.name)) cabin = t;
        assertEquals(32400, cabin.timeZone);
        assertEquals("Yunnan-Kunming-Wuhua", cabin.local);

        // another client renames it; the edit screen shows what the cloud holds, not the stale row
        AreaTable other = AreaManager.getManager().readAreaInfo(cabin.areaId);
        other.name = "Cottage";
        // The rename goes through AreaManager, and the wait for area event 10 holds the test until
        // the manager reports back, before the edit screen is opened with the old cabin row.
        AreaManager.getManager().changeArea(other);
        waitFor(() -> areaEvents.contains(10));
        AreaAddActivity edit = open(AreaAddActivity.class, new Intent().putExtra("IS_NEW", false).putExtra("AREA", cabin));
        waitFor(() -> "Cottage".equals(text(edit, R.id.area_add_txt_name)));
    }

    @Test
    public void deleteAreaAndOpenItsGateways() throws Exception {
        loginWithUser();
        AreaTable villa = area("Villa");
        GatewayTable gw = new GatewayTable();
        gw.mac = "GW01";
        gw.name = "Gate";
        DeviceManager.getManager().addGateway(gw);
        // Gives the gateway add half a second to finish before the manager screen loads its list.
        settle(500);
        AreaManagerActivity manager = open(AreaManagerActivity.class, null);
        waitFor(() -> list(manager, R.id.area_manager_recycle).getItemCount() == 1);

        row(manager, R.id.area_manager_recycle, 0).itemView.performClick();
        AreaAddActivity edit = (AreaAddActivity) follow(manager);
        tap(edit, R.id.area_add_gateway);
        Activity gateways = follow(edit);
        assertEquals(GatewayListActivity.class, gateways.getClass());
        // The tip ends with the count and a full-width closing parenthesis, so it matches only
        // once the one gateway is listed.
        waitFor(() -> text(gateways, R.id.gateway_tip).endsWith("1）"));

        // A fresh edit screen deletes Villa, while the manager screen opened earlier stays alive
        // so its list can be seen to empty.
        AreaAddActivity again = open(AreaAddActivity.class, new Intent().putExtra("IS_NEW", false).putExtra("AREA", villa));
        tap(again, R.id.area_add_btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        waitFor(again::isFinishing);
        assertEquals(again.getString(R.string.area_add_delete_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> list(manager, R.id.area_manager_recycle).getItemCount() == 0);
    }

    @Test
    public void timeZonePickerPreselectsTheDevicesZoneForANewArea() {
        TimeZone device = TimeZone.getDefault();
        // Kabul becomes the JVM default so the picker has a known zone to preselect, and the
        // finally restores the saved zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kabul"));
        try {
            Activity zones = open(SelectTimeZoneActivity.class, null);
            // Pressing the right toolbar button without choosing a row returns the preselected
            // zone under VALUE.
            tap(zones, R.id.toolbar_right);
            assertEquals("Asia/Kabul", ((SettingManager.TimeZoneBean) shadowOf(zones).getResultIntent().getSerializableExtra("VALUE")).id);
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
