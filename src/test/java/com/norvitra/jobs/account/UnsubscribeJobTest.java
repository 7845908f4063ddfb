/*
 * Walks through cancelling the logged-in account from Me and recalling it on the next start of
 * Home. Each step is a dialog or screen checked by its text. press clicks a button of the dialog
 * on top, and the stored user info's pushShieldStatus is checked after cancelling and after
 * recalling.
 */
package com.norvitra.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.MeActivity;
import com.norvitra.ui.activity.UnsubscribeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cancel my account (warning → code → done), then undo it on the next start of Home. */
public class UnsubscribeJobTest extends AccountTest {

    /**
     * Clicks a button of the latest dialog, which must be showing, then settles 50 ms so the
     * click's effects run before the next check.
     */
    private static void press(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(id).performClick();
        settle(50);
    }

    @Test
    public void cancelAccount_thenRecallItOnNextStart() throws Exception {
        try (Screens.Inbox inbox = new Screens.Inbox()) {
            login();
            LoginManager.getManager().getUserInfo();
            waitFor(() -> LoginManager.getManager().readUserInfo() != null);
            MeActivity me = start(MeActivity.class, new Intent());
            tap(me, R.id.toolbar_right);
            Activity un = next(me);
            assertTrue(un instanceof UnsubscribeActivity);
            // The first button raises a double-warning dialog; confirming it leads to the code
            // step.
            tap(un, R.id.unsubscribe_go);
            assertTrue(Screens.dialog().contains(un.getString(R.string.unsubscribe_double_warning)));
            press(R.id.commom_submit);

            // Submitting before entering a code is refused with a toast.
            tap(un, R.id.validate_submit);
            assertEquals(un.getString(R.string.unsubscribe_enter_verify_code), ShadowToast.getTextOfLatestToast());
            tap(un, R.id.validate_get_code);
            // The cancellation code has business type 4.
            waitFor(() -> inbox.code("13800000000", 4) != null);
            ((EditText) un.findViewById(R.id.validate_code)).setText(inbox.code("13800000000", 4));
            tap(un, R.id.validate_submit);
            waitFor(() -> Screens.dialog().contains(un.getString(R.string.unsubscribe_success)));
            // Cancelling sets pushShieldStatus to 1 in the stored user info.
            assertEquals(Integer.valueOf(1), LoginManager.getManager().readUserInfo().pushShieldStatus);
            // The success dialog's button closes both the cancel screen and Me, and starts Home.
            press(R.id.submit);
            assertTrue(un.isFinishing());
            assertTrue(me.isFinishing());
            Intent home = shadowOf(un).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        }

        // Next start of Home: the recall prompt, recall, confirm → the cloud clears the status.
        HomeActivity home = start(HomeActivity.class, new Intent());
        waitFor(() -> Screens.dialog().contains(home.getString(R.string.unsubscribe_notice2)));
        press(R.id.commom_submit);
        assertTrue(Screens.dialog().contains(home.getString(R.string.unsubscribe_recall_ask)));
        press(R.id.commom_submit);
        waitFor(() -> Integer.valueOf(0).equals(LoginManager.getManager().readUserInfo().pushShieldStatus));
        // After a fresh fetch and 500 ms the status still reads 0, so the cloud's copy has been
        // cleared as well as the local one.
        LoginManager.getManager().getUserInfo();
        settle(500);
        assertEquals(Integer.valueOf(0), LoginManager.getManager().readUserInfo().pushShieldStatus);
    }
}
