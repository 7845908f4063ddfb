/*
 * Drives the launch path under Robolectric against the local cloud server that CloudTest starts.
 * On a first run, splash leads to welcome; the terms dialog's result goes back to welcome, and
 * then Home opens. With the welcome flag already false, splash goes straight to Home, showing the
 * web fragment. It also checks that a guarded tab opens LoginActivity with a toast when logged
 * out, and that a first back press keeps Home open and shows the press-again text. Robolectric
 * only records started intents, so the tests open each next screen themselves through start and
 * next.
 */
package com.norvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvitra.manager.SettingManager;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.LoginActivity;
import com.norvitra.ui.activity.SplashActivity;
import com.norvitra.ui.activity.WelcomeActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.fragment.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The app's start from the launcher: first run through the terms, later runs, a guarded Home tab, and back on Home. */
public class StartTest extends CloudTest {

    /**
     * peek leaves the recorded intent in place while waitFor runs the looper, so next can still
     * take it and open that screen.
     */
    private static Activity afterSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    @Test
    public void firstRunAgreesToTheTermsThenReachesHome() throws Exception {
        Activity welcome = afterSplash();
        assertTrue(welcome instanceof WelcomeActivity);

        // Robolectric delivers no result on its own: the dialog is built from the recorded intent,
        // and its result code and intent are handed back through receiveResult.
        ShadowActivity.IntentForResult terms = shadowOf(welcome).getNextStartedActivityForResult();
        _Dialog dialog = start(_Dialog.class, terms.intent);
        tap(dialog, R.id.dialog_condition_btn_OK);
        // Agreeing must finish the dialog; only then is its result meaningful to pass back.
        assertTrue(dialog.isFinishing());
        shadowOf(welcome).receiveResult(terms.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

        assertTrue(next(welcome) instanceof HomeActivity);
        // After agreeing, the welcome flag is false, so a later start skips the welcome screen.
        assertFalse(SettingManager.getManager().isWelcome());
    }

    @Test
    public void laterRunGoesStraightToHomeWithTheWebPage() throws Exception {
        // commit writes synchronously, so the flag is stored before splash is built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putBoolean("isWelcome", false).commit();

        HomeActivity home = (HomeActivity) afterSplash();
        // Index 0 is the first fragment Home added; it must be both a WebFragment and visible.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof WebFragment);
        assertTrue(home.getSupportFragmentManager().getFragments().get(0).isVisible());
    }

    @Test
    public void guardedTabOpensLoginWhenLoggedOut() throws Exception {
        // This test never calls login(), so the app is logged out when the tab is tapped.
        HomeActivity home = start(HomeActivity.class, null);
        tap(home, R.id.bottom_tab_device);

        assertTrue(next(home) instanceof LoginActivity);
        assertEquals(home.getString(R.string.public_please_login), ShadowToast.getTextOfLatestToast());
    }

    /** The first back on Home only asks (a second one ends the process: System.exit, not run in a test). */
    @Test
    public void firstBackOnHomeAsksToPressAgain() {
        HomeActivity home = start(HomeActivity.class, null);
        home.onBackPressed();
        settle(400);
        assertFalse(home.isFinishing());
        assertTrue(shows(home.getWindow().getDecorView(), home.getString(R.string.public_double_exit)));
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; contentEquals
     * compares any CharSequence, and visibility is not checked.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
