/*
 * Replaces the cloud with one that offers version 2.0 and serves a 300,000-byte package. It then
 * checks that Home shows the update dialog and downloads the whole file, and that the dialog's
 * second OK starts the package installer.
 */
package com.norvitra.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.net.http.RequestManager;
import com.norvitra.stub.server.CloudServer;
import com.norvitra.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/** Home finds a newer version on the cloud, downloads it with progress and offers the install. */
public class VersionJobTest extends AccountTest {

    @Test
    public void newerVersion_downloadThenInstall() throws Exception {
        // The served package is 300,000 zero bytes in a fresh temporary folder.
        Path files = Files.createTempDirectory("cloud-files");
        Files.write(files.resolve("app-release.apk"), new byte[300_000]);
        // Restarts the cloud on free ports with the new version; BaseConstance.BaseUrl and
        // RequestManager are both pointed at it, so the app's requests reach it.
        cloud.stop();
        CloudServer.Settings s = CloudServer.Settings.freePorts();
        s.versionCode = 2;
        s.versionName = "2.0";
        s.versionDes = "Faster scenes";
        s.filesDir = files;
        cloud = CloudServer.start(s);
        BaseConstance.BaseUrl = cloud.baseUrl();
        RequestManager.get().refrushBaseUrl();

        HomeActivity home = start(HomeActivity.class, new Intent());
        String message = home.getString(R.string.update_message, "Faster scenes");
        waitFor(() -> Screens.dialog().contains(message));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_version_btnOK).performClick();
        String install = home.getString(R.string.public_install_atonce);
        waitFor(() -> Screens.dialog().contains(install));
        // The downloaded file must have the served size.
        File apk = new File(home.getDir("apk", 0), "NorviTra.apk");
        assertEquals(300_000, apk.length());

        // The same dialog's OK now installs, through an ACTION_VIEW intent typed as an Android
        // package.
        d.findViewById(R.id.dialog_version_btnOK).performClick();
        Intent it = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("application/vnd.android.package-archive", it.getType());
    }
}
