package com.norvitra.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.LargeViewActivity;
import com.norvitra.ui.activity.MeActivity;
import com.norvitra.ui.activity.SplashActivity;
import com.norvitra.ui.base.X2Application;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Iterator;

/** The Me screen — profile, nickname, avatar from the gallery, large view, log out. */
public class MeJobsTest extends AccountTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the avatar sheet and taps the row with this text; the sheet's answer goes back to Me. */
    private static void avatarSheet(Activity me, int row) throws Exception {
        tap(me, R.id.me_head);
        Activity sheet = next(me);
        Screens.pickRow(sheet, me.getString(row));
        Screens.giveBack(me, sheet);
    }

    @Test
    public void meScreen_profileNicknameAvatarLogout() throws Exception {
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        settle(50);
        tap(home, R.id.bottom_tab_me);
        assertEquals("13800000000", text(home, R.id.me_fragment_nick));
        tap(home, R.id.me_info);
        Activity me = next(home);
        assertTrue(me instanceof MeActivity);
        waitFor(() -> "13800000000".equals(text(me, R.id.me_phone)));

        // Nickname: editor dialog → server → refetch → the label.
        tap(me, R.id.me_item_nickname);
        Activity editor = next(me);
        ((EditText) editor.findViewById(R.id.single_editor_edt)).setText("Bob");
        tap(editor, R.id.single_editor_btn_ok);
        Screens.giveBack(me, editor);
        waitFor(() -> "Bob".equals(text(me, R.id.me_nick)));

        // Avatar from the gallery: uploaded with progress, then fetched again.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        avatarSheet(me, R.string.me_activity_from_pictures);
        Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> me.getString(R.string.me_avatar_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> LoginManager.getManager().readUserInfo().avatar != null);
        assertTrue(LoginManager.getManager().readUserInfo().avatar.startsWith(cloud.baseUrl()));

        avatarSheet(me, R.string.me_activity_large);
        assertTrue(next(me) instanceof LargeViewActivity);

        // Log out: Me closes, the tables are cleared and the Me card shows its placeholders.
        tap(me, R.id.me_item_logout);
        assertTrue(me.isFinishing());
        assertFalse(LoginManager.getManager().isLogin());
        c.pause().resume(); // back on Home
        waitFor(() -> "NickName".equals(text(home, R.id.me_fragment_nick)));
    }

    /**
     * AppCompat recreates every screen whose delegate is in its static set when the night mode changes;
     * screens left by earlier tests (another app instance, already off the bus) are dropped from it first.
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierScreens() throws ReflectiveOperationException {
        Field set = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        Field host = Class.forName("androidx.appcompat.app.AppCompatDelegateImpl").getDeclaredField("mHost");
        set.setAccessible(true);
        host.setAccessible(true);
        for (Iterator<WeakReference<AppCompatDelegate>> i = ((Collection<WeakReference<AppCompatDelegate>>) set.get(null)).iterator(); i.hasNext(); ) {
            AppCompatDelegate d = i.next().get();
            if (d == null || !X2Application.getApp().activitys.contains(host.get(d))) i.remove();
        }
    }

    /**
     * Switches night mode on the Me tab (the app restarts through Splash) and answers the background colour of
     * Home opened again. One Home at a time, as in the app: another Home's switch would restore its old state.
     */
    private static int nightMode(boolean on) throws ReflectiveOperationException {
        HomeActivity home = start(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_me);
        forgetEarlierScreens();
        ((CompoundButton) home.findViewById(R.id.me_change_night)).setChecked(on);
        settle(50);
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        Screens.closeAll();
        HomeActivity again = start(HomeActivity.class, new Intent());
        int background = ((ColorDrawable) again.getWindow().getDecorView().getBackground()).getColor();
        Screens.closeAll();
        return background;
    }

    @Test
    public void nightMode_darkThenLight_loggedOutAndIn() throws Exception {
        int day = RuntimeEnvironment.getApplication().getColor(R.color.colorHomeBg);
        try {
            assertNotEquals(day, nightMode(true));
            assertEquals(day, nightMode(false));
            login();
            assertNotEquals(day, nightMode(true));
            assertEquals(day, nightMode(false));
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
