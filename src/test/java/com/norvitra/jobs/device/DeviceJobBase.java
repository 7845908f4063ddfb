package com.norvitra.jobs.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvitra.CloudTest;
import com.norvitra.R;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Logs in with an area, adds devices as the app adds them, and reads what the stand-in stored. */
public abstract class DeviceJobBase extends CloudTest {
    protected String areaId;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen that is destroyed after the test, so it leaves no subscriber on the bus. */
    protected <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent()).setup();
        opened.add(c);
        settle(50);
        return c.get();
    }

    @After
    public void closeOpened() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    }

    protected String userId() {
        return LoginManager.getManager().readLoginInfo().userId;
    }

    /** The stand-in's devices of the area. */
    protected JsonArray devices() throws Exception {
        return rest("GET", "device/list?userId=" + userId() + "&areaId=" + areaId + "&page=1&limit=100", null)
                .getAsJsonObject().getAsJsonArray("records");
    }

    protected JsonObject device(String mac) throws Exception {
        for (JsonElement e : devices()) {
            if (mac.equals(e.getAsJsonObject().get("mac").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    protected JsonObject gateway(String mac) throws Exception {
        for (JsonElement e : rest("GET", "gateway/list?userId=" + userId() + "&areaId=" + areaId + "&page=1&limit=100", null)
                .getAsJsonObject().getAsJsonArray("records")) {
            if (mac.equals(e.getAsJsonObject().get("mac").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Logs in, creates an area and makes it the app's current one. */
    protected void loginWithArea() throws Exception {
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        areaId = rest("POST", "area/create?userId=" + userId(), "{\"name\":\"Home\"}").getAsJsonObject().get("areaId").getAsString();
        // screens left on the bus by earlier tests may still be fetching the user (inAreaId "0"): retry until it holds
        for (int i = 0; ; i++) {
            LoginManager.getManager().changeInArea(areaId);
            waitFor(() -> areaId.equals(LoginManager.getManager().readUserInfo().inAreaId));
            AreaManager.getManager().getAreaList();
            try {
                waitFor(() -> AreaManager.getManager().readAreaInfo(areaId) != null);
                settle(300);
                if (AreaManager.getManager().readSelectAreaInfo() != null) return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
            if (i == 2) throw new AssertionError("user's area is " + LoginManager.getManager().readUserInfo().inAreaId);
        }
    }

    /** Adds a gateway through DeviceManager, as DeviceDetailActivity does after a gateway scan. */
    protected JsonObject addGateway(String type, String mac, String name) throws Exception {
        GatewayTable g = new GatewayTable();
        g.gateWayCategory = type.substring(0, 2);
        g.gateWayType = type.substring(2);
        g.mac = mac;
        g.name = name;
        DeviceManager.getManager().addGateway(g);
        waitFor(() -> {
            try {
                return gateway(mac) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return gateway(mac);
    }

    /** Uploads one queued sub-device through DeviceManager, as DeviceUploadActivity does. */
    protected JsonObject addDevice(String type, String mac, String parentMac, String name) throws Exception {
        DeviceAddTable d = new DeviceAddTable();
        d.deviceCategory = type.substring(0, 2);
        d.deviceType = type;
        d.mac = mac;
        d.parentMac = parentMac;
        d.name = name;
        d.funtion = "1";
        d.funtionValue = "0";
        DeviceManager.getManager().addDevice(Collections.singletonList(d));
        waitFor(() -> {
            try {
                return device(mac) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return device(mac);
    }

    /** Picks a gallery image of this QR text on the scanner (the camera is what this machine lacks). */
    protected static void pickQr(Activity scanner, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap b = text == null ? Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888) : CodeUtils.createImage(text, 400, 400, null);
            if (text == null) b.eraseColor(0xffffffff);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(scanner, R.id.toolbar_right);
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle(50);
    }

    /** waitFor that also moves the main looper's clock, so the screens' postDelayed steps run. */
    protected static void await(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the result the child screen set back to the screen that started it, as Android does on finish. */
    protected static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(50);
    }

    /** Taps "OK" on the confirm dialog the screen just showed. */
    protected static void confirm() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        settle(50);
    }

    protected static RecyclerView laidOut(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Lays a list out, taps row i and answers the row's view. */
    protected static View row(Activity a, int listId, int i) {
        View v = laidOut(a.getWindow().getDecorView(), listId).getLayoutManager().findViewByPosition(i);
        v.performClick();
        settle(50);
        return v;
    }
}
