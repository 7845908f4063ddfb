/*
 * Walks from Home's Me tab into Settings and checks the version line, the agreement and privacy
 * screens, and the screen that each other entry opens. A second test checks what happens when a
 * logged-out user taps an entry that needs a login. Each next(...) call is paired with the tap
 * just before it, so taps and reads alternate.
 */
package com.norvitra.jobs.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.activity.FeedBackActivity;
import com.norvitra.ui.activity.LoginActivity;
import com.norvitra.ui.activity.MultiActivity;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.fuse.FusePlaceActivity;
import com.norvitra.ui.activity.setting.SettingActivity;
import com.norvitra.ui.activity.transmit.LocationTransmitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Settings — version and build type, the agreement and privacy texts, the entries it opens. */
public class SettingsJobTest extends SettingJob {

    /**
     * Fails with a ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowVersionAndTextsAndOpenTheirScreens() throws Exception {
        loginWithUser();
        HomeActivity home = start(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_me);
        tap(home, R.id.me_setting);
        Activity settings = next(home);
        // This literal has to change whenever the build's version or build type changes.
        assertEquals("Version 1.0-1 Debug 20220409", text(settings, R.id.setting_version));

        tap(settings, R.id.tv_user_agreement);
        Activity agreement = next(settings);
        assertEquals(settings.getString(R.string.setting_user_agreement), text(agreement, R.id.toolbar_title));
        // Each text is checked only for its heading line, so edits to the body do not break the
        // test.
        assertTrue(text(agreement, R.id.dialog_condition_txt_text).startsWith("User Agreement\n"));
        tap(settings, R.id.tv_private);
        Activity privacy = next(settings);
        assertTrue(text(privacy, R.id.dialog_condition_txt_text).startsWith("Privacy Policy\n"));

        // entries and opens are parallel arrays, where entry i must open class i, so the two must
        // always change together.
        int[] entries = {R.id.setting_multi_client, R.id.tv_feedback, R.id.setting_location_give, R.id.setting_fuse};
        Class<?>[] opens = {MultiActivity.class, FeedBackActivity.class, LocationTransmitActivity.class, FusePlaceActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(settings, entries[i]);
            assertEquals(opens[i], next(settings).getClass());
        }
    }

    /** A checked entry of a logged-out user asks for the login and closes Settings. */
    @Test
    public void checkedEntryWithoutLoginClosesSettings() throws Exception {
        // Built directly, with no login, so no user is stored; the next assert guards that
        // precondition.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(LoginManager.getManager().isLogin());
        tap(settings, R.id.setting_fuse);
        assertEquals(LoginActivity.class, next(settings).getClass());
        // Settings must also be finishing, besides opening the login screen.
        assertTrue(settings.isFinishing());
    }
}
