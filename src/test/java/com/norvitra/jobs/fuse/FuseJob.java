package com.norvitra.jobs.fuse;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.db.table.BuildingTable;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.jobs.setting.SettingJob;
import com.norvitra.ui.activity.fuse.FuseBuildingActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Fuse jobs: editors, the gallery and the stand-in's rows of the venue hierarchy. */
public abstract class FuseJob extends SettingJob {

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the field, types into the editor it opened and presses OK there. */
    protected static void edit(Activity a, int field, String value) throws Exception {
        tap(a, field);
        Activity editor = next(a);
        ((EditText) editor.findViewById(R.id.single_editor_edt)).setText(value);
        tap(editor, R.id.single_editor_btn_ok);
        returnTo(a, editor);
    }

    /** Taps the image view and answers the gallery with a small picture. */
    protected static void pickImage(Activity a, int image) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(a, image);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("fuse", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle(50);
    }

    /** Taps the scanner button, and the scanner reads a coordinates QR code (x,y pairs "1,2_3,4") from a gallery image. */
    protected static void scanCoordinates(Activity a, int scannerButton, String points) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(a, scannerButton);
        Activity scanner = next(a);
        File qr = File.createTempFile("coords", ".png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            CodeUtils.createImage("{\"company_tag\":\"xxsmart\",\"qrcode_type\":\"COORDINATES\",\"msg\":\"" + points + "\"}", 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(scanner, R.id.toolbar_right);
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));
        settle(50);
        returnTo(a, scanner);
    }

    /** Opens the sheet with this button and picks the row showing text; the choice goes back to a. */
    protected static void sheet(Activity a, int button, String text) throws Exception {
        tap(a, button);
        Activity sheet = next(a);
        clickText(sheet.getWindow().getDecorView(), text);
        returnTo(a, sheet);
    }

    /** Clicks the view showing this text under v (or its clickable parent). */
    protected static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            View p = v;
            while (p != null && !p.hasOnClickListeners()) p = p.getParent() instanceof View ? (View) p.getParent() : null;
            (p == null ? v : p).performClick();
            settle(50);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first row of a fuse list on the stand-in ("fuse/place/list?", …), null if none. */
    protected JsonObject first(String listQuery) throws Exception {
        for (JsonElement e : rest("GET", listQuery + "&userId=" + uid + "&page=1&limit=100", null).getAsJsonObject().getAsJsonArray("records")) {
            return e.getAsJsonObject();
        }
        return null;
    }

    /** A field of the first row of a fuse list, null if none. */
    protected String field(String listQuery, String name) throws Exception {
        JsonObject o = first(listQuery);
        return o != null && o.has(name) ? o.get(name).getAsString() : null;
    }

    /** A place with a building on the stand-in, as another client made them; answers the building as the app reads it. */
    protected BuildingTable building() throws Exception {
        String placeId = rest("POST", "fuse/place/add?userId=" + uid, "{\"placeName\":\"Mall\",\"local\":\"P-C-D\"}").getAsString();
        rest("POST", "fuse/building/add?userId=" + uid, "{\"placeId\":\"" + placeId + "\",\"buildingName\":\"Tower\"}");
        return new Gson().fromJson(first("fuse/building/list?placeId=" + placeId), BuildingTable.class);
    }

    /** Opens the building's floors as its row in FuseBuildingActivity does. */
    protected Activity floors(BuildingTable b) throws Exception {
        PlaceTable place = new PlaceTable();
        place.placeId = b.placeId;
        Activity buildings = start(FuseBuildingActivity.class, new Intent().putExtra("ENTITY", place));
        View list = buildings.findViewById(R.id.fuse_building_recycle);
        waitFor(() -> rows(list) == 1);
        row(list, 0).performClick();
        return next(buildings);
    }

    protected interface Check {
        boolean holds() throws Exception;
    }

    /** waitFor with a condition that asks the stand-in. */
    protected static void await(Check c) {
        waitFor(() -> {
            try {
                return c.holds();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
