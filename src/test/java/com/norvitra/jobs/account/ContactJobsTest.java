/*
 * Drives the contact changes end to end against the test cloud. Each test logs in, fetches the
 * user info, opens Me, and walks the screens by tapping and typing. It reads the one-time code the
 * cloud sent from an Inbox, submits it, then refetches the user info until the new phone or email
 * shows up. Each Inbox is closed by try-with-resources when the test ends, even if an assertion
 * fails.
 */
package com.norvitra.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.activity.BanddingActivity;
import com.norvitra.ui.activity.MeActivity;
import com.norvitra.ui.activity.PhoneInfoActivity;
import com.norvitra.ui.activity.ValidateActivity;

import org.junit.Test;

/** Change the phone (PhoneInfo → Bandding → Validate) and bind an email, each with a code. */
public class ContactJobsTest extends AccountTest {

    /**
     * Sets the text in one call rather than typing key by key; text watchers on the field still
     * fire for it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits until the fetched user info is stored before starting Me, so the screen opens on a
     * loaded profile.
     */
    private MeActivity me() {
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        return start(MeActivity.class, new Intent());
    }

    @Test
    public void changePhone_codeGoesToTheNewNumber() throws Exception {
        try (Screens.Inbox inbox = new Screens.Inbox()) {
            MeActivity me = me();
            tap(me, R.id.me_setphone);
            Activity info = next(me);
            assertTrue(info instanceof PhoneInfoActivity);
            tap(info, R.id.phone_info_submit);
            Activity band = next(info);
            assertTrue(band instanceof BanddingActivity);
            tap(band, R.id.toolbar_right); // nothing typed: stays
            assertEquals(null, org.robolectric.Shadows.shadowOf(band).getNextStartedActivity());
            type(band, R.id.banding_edit, "13911112222");
            tap(band, R.id.toolbar_right);
            Activity validate = next(band);
            assertTrue(validate instanceof ValidateActivity);

            tap(validate, R.id.validate_get_code);
            // The code must arrive at the number just typed, and the next check makes sure
            // 13800000000, the number shown for the logged-in account, got none.
            waitFor(() -> inbox.code("13911112222", 2) != null);
            assertNull(inbox.code("13800000000", 2));
            type(validate, R.id.validate_code, inbox.code("13911112222", 2));
            tap(validate, R.id.validate_submit);
            waitFor(validate::isFinishing);
            // A successful validate also closes the PhoneInfo and Bandding screens that led to it.
            assertTrue(info.isFinishing());
            assertTrue(band.isFinishing());
            LoginManager.getManager().getUserInfo();
            // The stored user info changes only after another fetch, so it is requested again and
            // polled until the phone matches.
            waitFor(() -> "13911112222".equals(LoginManager.getManager().readUserInfo().phone));
        }
    }

    @Test
    public void bindEmail_onlyAValidAddressGetsACode() throws Exception {
        try (Screens.Inbox inbox = new Screens.Inbox()) {
            MeActivity me = me();
            tap(me, R.id.me_email);
            Activity validate = next(me);
            type(validate, R.id.validate_tv_mail, "a@b");
            assertFalse(validate.findViewById(R.id.validate_submit).isEnabled());
            type(validate, R.id.validate_tv_mail, "a@b.cn");
            tap(validate, R.id.validate_submit);
            tap(validate, R.id.validate_get_code);
            waitFor(() -> inbox.code("a@b.cn", 3) != null);
            type(validate, R.id.validate_code, inbox.code("a@b.cn", 3));
            tap(validate, R.id.validate_submit);
            waitFor(validate::isFinishing);
            LoginManager.getManager().getUserInfo();
            waitFor(() -> "a@b.cn".equals(LoginManager.getManager().readUserInfo().email));
        }
    }
}
