/*
 * Drives ScannerActivity under Robolectric along its two decode paths: an image picked through a
 * content intent, and bitmaps handed straight to the CaptureFragment in fl_my_container as camera
 * frames. On success, the activity finishes and its result intent carries a QrCodeEntity under the
 * "result" extra. Idling the main looper is what lets a decoded frame reach the activity before
 * the asserts run.
 */
package com.norvitra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.norvitra.R;
import com.norvitra.ui.bean.QrCodeEntity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The scanner decodes QR images with zxing: one picked from the gallery, and frames from the camera. */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    /**
     * QR text of a user card for the given id, encoded into images by the first and third tests.
     */
    private static String card(String userId) {
        return new QrCodeEntity().makeCard(new QrCodeEntity.CardBean(userId)).toString();
    }

    @Test
    public void pickedImageOfAUserCardIsReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written to the app's cache directory, which needs no storage permission; Uri.fromFile
        // later hands this path back as the picked image.
        File file = new File(app.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            CodeUtils.createImage(card("u-42"), 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted before setup, so the activity is built with storage access already in place.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();

        // Clicking the toolbar's right view opens the picker, and the test reads that request
        // instead of a real chooser.
        scanner.onClick(scanner.findViewById(R.id.toolbar_right));
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the pick with RESULT_OK and the file Uri as data, as a gallery app would.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        // The default of 0 makes a missing type extra fail; a user card is expected as type 1.
        assertEquals(1, result.getIntExtra("type", 0));
        assertEquals("u-42", ((QrCodeEntity) result.getSerializableExtra("result")).getCard().user_id);
    }

    @Test
    public void coordinatesCodeWithAWordForANumberKeepsThePointsBeforeIt() {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // Pairs in msg are split by underscores and their numbers by commas: "1.5,2" parses,
        // "three,4" cannot, and only the point before it is expected to survive.
        camera.decodeFrame(CodeUtils.createImage("{\"company_tag\":\"xxsmart\",\"qrcode_type\":\"COORDINATES\",\"msg\":\"1.5,2_three,4\"}", 300, 300, null));
        // Runs the work the decode posted to the main looper, so the result intent exists before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scanner.isFinishing());
        QrCodeEntity result = (QrCodeEntity) shadowOf(scanner).getResultIntent().getSerializableExtra("result");
        assertEquals(1, result.getMsglocations().size());
        assertEquals(1.5f, result.getMsglocations().get(0).x, 0f);
    }

    @Test
    public void frameWithoutACodePausesTheCameraFor2200Ms() {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // An opaque white frame holds no code, which should raise the scanner_no_qrcode toast and
        // start the pause.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        Bitmap code = CodeUtils.createImage(card("u-7"), 300, 300, null);

        camera.decodeFrame(blank);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scanner.getString(R.string.scanner_no_qrcode), ShadowToast.getTextOfLatestToast());
        camera.decodeFrame(code); // ignored while paused
        shadowOf(Looper.getMainLooper()).idle();
        // Still open, because the code frame given during the pause was not decoded.
        assertFalse(scanner.isFinishing());

        // Advances the clock by the full 2200 ms, which idle() alone does not do, so the pause
        // must end within this time for the next frame to be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        camera.decodeFrame(code);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
    }
}
