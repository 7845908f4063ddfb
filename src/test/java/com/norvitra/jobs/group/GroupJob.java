package com.norvitra.jobs.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvitra.CloudTest;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.LoginManager;

import org.robolectric.shadows.ShadowDialog;

/** Group jobs: an area with a gateway and devices seeded on the stand-in as another client would, selected in the app. */
public abstract class GroupJob extends CloudTest {
    protected String areaId, uid;
    /** Logs in and selects a new area holding a gateway and these devices ("name:category:type:keys:values"). */
    protected void area(String... devices) throws Exception {
        login();
        uid = LoginManager.getManager().readLoginInfo().userId;
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        areaId = rest("POST", "area/create?userId=" + uid, "{\"name\":\"Home\"}").getAsJsonObject().get("areaId").getAsString();
        rest("POST", "gateway/add?userId=" + uid + "&areaId=" + areaId, "{\"mac\":\"GW01\",\"name\":\"Gate\"}");
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < devices.length; i++) {
            String[] f = devices[i].split(":");
            b.append(i > 0 ? "," : "").append(String.format("{\"mac\":\"D%03d\",\"parentMac\":\"GW01\",\"name\":\"%s\",\"deviceCategory\":\"%s\","
                    + "\"deviceType\":\"%s\",\"funtion\":\"%s\",\"funtionValue\":\"%s\",\"linkStatus\":1}", i, f[0], f[1], f[2], f[3], f[4]));
        }
        rest("POST", "device/add?userId=" + uid + "&areaId=" + areaId, b.append("]").toString());
        LoginManager.getManager().changeInArea(areaId);
        waitFor(() -> areaId.equals(LoginManager.getManager().readUserInfo().inAreaId));
        AreaManager.getManager().getAreaList();
        waitFor(() -> AreaManager.getManager().readSelectAreaInfo() != null);
    }

    /** The stand-in's device named so. */
    protected JsonObject device(String name) throws Exception {
        for (JsonElement e : rest("GET", "device/list?userId=" + uid + "&areaId=" + areaId + "&page=1&limit=100", null)
                .getAsJsonObject().getAsJsonArray("records")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no device " + name);
    }

    /** Makes a group of these devices on the stand-in and answers it as the app reads it. */
    protected GroupTable group(String name, String... deviceNames) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (String d : deviceNames) ids.append(ids.length() > 0 ? "," : "").append('"').append(device(d).get("deviceId").getAsString()).append('"');
        String id = rest("POST", "group/add?userId=" + uid + "&areaId=" + areaId, "{\"name\":\"" + name + "\",\"deviceIds\":[" + ids + "]}").getAsString();
        return new com.google.gson.Gson().fromJson(rest("GET", "group/info?userId=" + uid + "&groupId=" + id, null), GroupTable.class);
    }

    /** Hands the result the child screen set back to the screen that started it, as Android does on finish. */
    protected static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(50);
    }

    /** Types into the name editor the screen opened and presses OK there. */
    protected static void rename(Activity from, String name) throws Exception {
        Activity editor = next(from);
        ((android.widget.EditText) editor.findViewById(R.id.single_editor_edt)).setText(name);
        tap(editor, R.id.single_editor_btn_ok);
        returnTo(from, editor);
    }

    /** Taps "OK" on the confirm dialog the screen just showed. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        settle(50);
    }

    protected static boolean dialogOpen() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    protected static int rows(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Lays a list out and answers row i's view. */
    protected static View row(Activity a, int listId, int i) {
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(i);
    }
}
