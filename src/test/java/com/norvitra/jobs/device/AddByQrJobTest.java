/*
 * Runs the add-by-QR flow from the menu's scan entry. It checks gateway creation, gateway choice
 * and queueing for a sub-device, then upload of the queue. It also checks that unknown types and
 * unreadable images are refused with a toast. Scanned texts have the form prefix|type|mac, and the
 * type decides which screens follow.
 */
package com.norvitra.jobs.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ui.activity.MenuActivity;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.activity.device.DeviceDetailActivity;
import com.norvitra.ui.activity.device.DeviceFilterActivity;
import com.norvitra.ui.activity.device.DeviceUploadActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Jobs: add a gateway and a sub-device by QR ("+" → scanner, a gallery image), review and upload the queue. */
public class AddByQrJobTest extends DeviceJobBase {

    private ScannerActivity scanner() throws Exception {
        // Camera and vibrate are granted first so the scanner opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        MenuActivity menu = start(MenuActivity.class, new Intent());
        tap(menu, R.id.menu_scan);
        return (ScannerActivity) next(menu);
    }

    /** Taps the sheet row with this text. */
    private static void sheet(Activity dialog, String text) {
        ArrayList<View> rows = new ArrayList<>();
        // Requires a view with exactly this text in the dialog, otherwise get(0) throws.
        dialog.getWindow().getDecorView().findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        View v = rows.get(0);
        while (v.getId() != R.id.item_dialog_sheet_view_layout) v = (View) v.getParent();
        v.performClick();
        settle(50);
    }

    @Test
    public void gatewayThenQueuedDeviceReachTheCloud() throws Exception {
        loginWithArea();
        ScannerActivity scanner = scanner();
        // Type AA001 opens gateway details; the saved gateway has gateWayType "001".
        pickQr(scanner, "xxsmart|AA001|GW77");
        DeviceDetailActivity gw = (DeviceDetailActivity) next(scanner);
        ((EditText) gw.findViewById(R.id.device_detail_name)).setText("Hall gateway");
        tap(gw, R.id.device_detail_next);
        await(gw::isFinishing);
        assertEquals("Hall gateway", gateway("GW77").get("name").getAsString());
        assertEquals("001", gateway("GW77").get("gateWayType").getAsString());

        scanner = scanner();
        pickQr(scanner, "xxsmart|AB001|P100");
        Activity ask = next(scanner);
        // A sub-device code asks for its gateway first; choosing that sheet row leads to the
        // gateway filter list.
        sheet(ask, scanner.getString(R.string.device_filter_select_gateway));
        returnTo(scanner, ask);
        DeviceFilterActivity parent = (DeviceFilterActivity) next(scanner);
        await(() -> laidOut(parent.getWindow().getDecorView(), R.id.device_filter_recycle).getAdapter().getItemCount() == 1);
        row(parent, R.id.device_filter_recycle, 0);
        tap(parent, R.id.device_filter_next);
        DeviceDetailActivity detail = (DeviceDetailActivity) next(parent);
        ((EditText) detail.findViewById(R.id.device_detail_name)).setText("Plug");
        tap(detail, R.id.device_detail_next);
        // Next only queues the device locally: one entry, nothing uploaded yet.
        assertEquals(1, DeviceManager.getManager().readAddDeviceList().size());

        DeviceUploadActivity upload = (DeviceUploadActivity) next(detail);
        // The finish button's text carries the queue count, here 1.
        assertEquals(upload.getString(R.string.device_upload_finish, 1), ((TextView) upload.findViewById(R.id.device_upload_finish)).getText().toString());
        tap(upload, R.id.device_upload_finish);
        await(upload::isFinishing);
        assertNotNull(device("P100"));
        assertEquals("Plug", device("P100").get("name").getAsString());
        // The uploaded device must point at GW77's cloud id, not its mac.
        assertEquals(gateway("GW77").get("gatWayId").getAsString(), device("P100").get("gatewayId").getAsString());
        // A successful upload empties the local queue.
        assertTrue(DeviceManager.getManager().readAddDeviceList().isEmpty());
    }

    @Test
    public void unknownTypeAndGarbageAreRefused() throws Exception {
        loginWithArea();
        ScannerActivity scanner = scanner();
        pickQr(scanner, "xxsmart|ZZ999|X1");
        // An unknown type is named in the toast; a null result or text without the expected form
        // gets the no-QR toast.
        assertEquals(scanner.getString(R.string.scanner_forbidden, "ZZ999"), toast());
        pickQr(scanner, null);
        assertEquals(scanner.getString(R.string.scanner_no_qrcode), toast());
        pickQr(scanner, "hello");
        assertEquals(scanner.getString(R.string.scanner_no_qrcode), toast());
        assertTrue(!scanner.isFinishing());
    }
}
