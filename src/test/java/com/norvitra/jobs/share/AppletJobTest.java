/*
 * Exercises applet shares from the app's screens and checks each result against share/list. The
 * first test creates a share from the menu, names it through the single editor, picks an end time,
 * then reopens it to rename it. The second seeds a share by REST, saves its QR card as a file,
 * cancels the share, then deletes it. Child screens hand their results back with returnTo, so each
 * child must finish before its parent is checked.
 */
package com.norvitra.jobs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvitra.R;
import com.norvitra.ui.activity.MenuActivity;
import com.norvitra.ui.activity.applet.AppletActivity;
import com.norvitra.ui.activity.applet.AppletCardActivity;
import com.norvitra.ui.activity.applet.AppletCreateActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Jobs: applet shares (QR code) — create, edit, save the card as an image, cancel and delete. */
public class AppletJobTest extends ShareJobBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the first shown view with this text (a picker's submit button has no id). */
    private static boolean tapText(View v, String text) {
        // A depth-first search from v in which only shown TextViews count, including buttons since
        // Button extends TextView, and the text must match exactly.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            settle(50);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Stops at the first match, so a later view with the same text is never clicked.
                if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        // false means nothing matched, and the test asserts on it.
        return false;
    }

    /** Types a name into the editor the screen opened and hands it back. */
    private static void enterName(Activity parent, String name) throws Exception {
        // The editor must be the screen the parent has just opened, and its result goes back
        // through returnTo.
        Activity editor = next(parent);
        ((EditText) editor.findViewById(R.id.single_editor_edt)).setText(name);
        tap(editor, R.id.single_editor_btn_ok);
        returnTo(parent, editor);
    }

    private JsonArray applets() throws Exception {
        // The records array of this listing is what both tests count and read.
        return rest("GET", "share/list?userId=" + userId() + "&roleType=0&shareType=3", null).getAsJsonObject().getAsJsonArray("records");
    }

    @Test
    public void createsThenRenamesAnAppletShare() throws Exception {
        loginWithArea();
        // Camera and vibrate are granted before the menu opens, so no permission request breaks
        // into the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        MenuActivity menu = start(MenuActivity.class, new Intent());
        tap(menu, R.id.menu_vshare);
        AppletActivity applet = (AppletActivity) next(menu);
        // With no share yet, the cancel button is hidden.
        assertEquals(View.GONE, applet.findViewById(R.id.applet_cancel).getVisibility());

        tap(applet, R.id.applet_create);
        AppletCreateActivity create = (AppletCreateActivity) next(applet);
        waitFor(() -> ((RecyclerView) create.findViewById(R.id.applet_create_share_device_list)).getAdapter().getItemCount() == 1);
        tap(create, R.id.applet_create_name);
        enterName(create, "Guests");
        tap(create, R.id.applet_create_tv_select_all);
        // A name and all devices are not enough: submit stays disabled until an end time is set.
        assertFalse(create.findViewById(R.id.applet_create_submit).isEnabled());
        tap(create, R.id.applet_create_endtime);
        // The picker's OK button has no id, so it is found by the platform's ok string.
        assertTrue(tapText(create.getWindow().getDecorView(), create.getString(android.R.string.ok)));
        assertTrue(create.findViewById(R.id.applet_create_submit).isEnabled());
        tap(create, R.id.applet_create_submit);
        waitFor(create::isFinishing);
        waitFor(() -> "Guests".equals(text(applet, R.id.applet_share_name)));
        assertEquals("Sharing", text(applet, R.id.applet_tv_shareing));
        assertEquals("Home", text(applet, R.id.applet_area_name));


        tap(applet, R.id.applet_share_name);
        AppletCreateActivity edit = (AppletCreateActivity) next(applet);
        // Submit becomes enabled once the stored share has loaded into the editor, so the rename
        // waits for it.
        waitFor(() -> edit.findViewById(R.id.applet_create_submit).isEnabled());
        tap(edit, R.id.applet_create_name);
        enterName(edit, "Family");
        tap(edit, R.id.applet_create_submit);
        waitFor(edit::isFinishing);
        waitFor(() -> "Family".equals(text(applet, R.id.applet_share_name)));

        JsonObject stored = applets().get(0).getAsJsonObject();
        // The edit must update the share in place, not add a second one.
        assertEquals(1, applets().size());
        assertEquals("Family", stored.get("name").getAsString());
        // The single device that select-all picked is stored under the name Lamp.
        assertEquals("Lamp", stored.getAsJsonArray("dataList").get(0).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void savesTheCardThenCancelsAndDeletesTheShare() throws Exception {
        loginWithArea();
        // Seeded with its own start and end times, so the share appears without going through the
        // picker.
        rest("POST", "share/add?userId=" + userId() + "&areaId=" + areaId,
                "[{\"name\":\"Party\",\"shareType\":3,\"areaId\":\"" + areaId + "\",\"startTime\":1700000000,\"endTime\":4102444800}]");
        AppletActivity applet = start(AppletActivity.class, new Intent());
        waitFor(() -> "Party".equals(text(applet, R.id.applet_share_name)));

        tap(applet, R.id.applet_qrcode);
        AppletCardActivity card = (AppletCardActivity) next(applet);
        assertEquals("Party", text(card, R.id.applet_card_name));
        // Storage permissions are granted only here, just before the save.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(card, R.id.applet_card_save);
        assertTrue(card.isFinishing());
        // Saving finishes the card screen with the image path in the path extra, and that file
        // must not be empty.
        String path = shadowOf(card).getResultIntent().getStringExtra("path");
        assertTrue(new File(path).length() > 0);
        returnTo(applet, card);

        tap(applet, R.id.applet_cancel);
        // Cancelling asks for confirmation first, and confirm() answers it.
        confirm();
        waitFor(() -> "Ended".equals(text(applet, R.id.applet_tv_shareing)));
        assertEquals("Delete share", text(applet, R.id.applet_cancel));
        // The list shows Ended, the same button now reads Delete share, and the cloud reports
        // status 3.
        assertEquals(3, applets().get(0).getAsJsonObject().get("status").getAsInt());

        // A second tap on the same button now deletes the share instead of cancelling it.
        tap(applet, R.id.applet_cancel);
        confirm();
        // applets() throws a checked exception, so the lambda wraps it in an AssertionError to
        // fail the test.
        waitFor(() -> {
            try {
                return applets().size() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // With no share left, the name is blank and cancel is hidden again, as before any share
        // existed.
        waitFor(() -> text(applet, R.id.applet_share_name).isEmpty());
        assertEquals(View.GONE, applet.findViewById(R.id.applet_cancel).getVisibility());
    }
}
