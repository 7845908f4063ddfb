/*
 * Tests two password flows: resetting a forgotten password with a code from the login screen, and
 * changing the password from Me, which checks the old password and the new one's strength. The
 * Inbox reads the codes printed during the test. type sets a field's text, and toast compares the
 * latest toast with a string resource.
 */
package com.norvitra.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.activity.ForgetPassActivity;
import com.norvitra.ui.activity.LoginActivity;
import com.norvitra.ui.activity.MeActivity;
import com.norvitra.ui.activity.SetPassActivity;
import com.norvitra.util.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password with a code; change the password from Me. */
public class PasswordJobsTest extends AccountTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fails unless the latest toast, from whichever screen, is exactly this string resource.
     */
    private static void toast(Activity a, int res) {
        assertEquals(a.getString(res), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPassword_codeThenNewPassword() throws Exception {
        try (Screens.Inbox inbox = new Screens.Inbox()) {
            LoginActivity login = start(LoginActivity.class, new Intent());
            tap(login, R.id.login_to_pass);
            // The forget link sits inside the included password-login layout, which the tap above
            // brings up, so it is looked up there.
            login.findViewById(R.id.login_include_pass).findViewById(R.id.login_to_forget).performClick();
            Activity forget = next(login);
            assertTrue(forget instanceof ForgetPassActivity);

            // A value that is not a valid contact is refused with a toast.
            type(forget, R.id.forget_phone, "not-a-contact");
            tap(forget, R.id.forget_get_code);
            toast(forget, R.string.validate_contact_error);

            type(forget, R.id.forget_phone, "13800000000");
            tap(forget, R.id.forget_get_code);
            // A valid number gets a code of business type 1. The phone field is then locked, and
            // the new-password section stays hidden until the code is accepted.
            waitFor(() -> inbox.code("13800000000", 1) != null);
            waitFor(() -> !forget.findViewById(R.id.forget_phone).isEnabled());
            assertEquals(View.GONE, forget.findViewById(R.id.forget_li_setpass).getVisibility());

            type(forget, R.id.forget_code, inbox.code("13800000000", 1));
            tap(forget, R.id.forget_submit);
            waitFor(() -> forget.findViewById(R.id.forget_li_setpass).getVisibility() == View.VISIBLE);

            // Two different new passwords are refused; equal ones change the password.
            type(forget, R.id.forget_new1, "abc123");
            type(forget, R.id.forget_new2, "abc124");
            tap(forget, R.id.forget_submit);
            toast(forget, R.string.forget_vertify_different);
            type(forget, R.id.forget_new2, "abc123");
            tap(forget, R.id.forget_submit);
            waitFor(() -> forget.getString(R.string.public_change_success).equals(ShadowToast.getTextOfLatestToast()));
            // Runs the main looper 1.6 s forward, past the delay before the screen closes after
            // its success toast.
            Screens.later(1600);
            assertTrue(forget.isFinishing());
        }
        // Logging in with the new password, after the Inbox has restored System.out, shows the
        // cloud took the change.
        LoginManager.getManager().login_User_Pass("13800000000", "abc123");
        waitFor(() -> LoginManager.getManager().isLogin());
    }

    @Test
    public void changePassword_checksOldAndStrength() throws Exception {
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        MeActivity me = start(MeActivity.class, new Intent());
        tap(me, R.id.me_setpass);
        Activity set = next(me);
        assertTrue(set instanceof SetPassActivity);
        // When opened from Me, the screen asks for the old password.
        assertEquals(View.VISIBLE, set.findViewById(R.id.setpass_old).getVisibility());

        // A wrong old password is refused; 123456 is the logged-in user's current one.
        type(set, R.id.setpass_old, "000000");
        type(set, R.id.setpass_new1, "abc123");
        type(set, R.id.setpass_new2, "abc123");
        tap(set, R.id.setpass_submit);
        toast(set, R.string.forget_vertify_old_error);

        type(set, R.id.setpass_old, "123456");
        // Using 123456 as the new password is refused by the strength check, and the screen stays
        // open.
        type(set, R.id.setpass_new1, "123456");
        type(set, R.id.setpass_new2, "123456");
        tap(set, R.id.setpass_submit);
        toast(set, R.string.forget_vertify_verify);
        assertFalse(set.isFinishing());

        type(set, R.id.setpass_new1, "abc123");
        type(set, R.id.setpass_new2, "abc123");
        tap(set, R.id.setpass_submit);
        // A valid change closes the screen. The refreshed user info must then hold MD5Util's hash
        // of the new password, which the test waits for because the fetch is asynchronous.
        waitFor(set::isFinishing);
        LoginManager.getManager().getUserInfo();
        waitFor(() -> MD5Util.get_XiuXiang_Md5("abc123").equals(LoginManager.getManager().readUserInfo().password));
    }
}
