/*
 * Exercises the login screen three ways. The first is a password login reached from Home's Me tab.
 * The second is a code login that registers a new phone. The third is the server switch behind
 * three logo taps, followed by the country picker. The screen holds a password block and a quick
 * (code) block that reuse the same field ids, so field() and type() look each id up inside a given
 * block. A bus subscriber collects LoginEvent codes; it is registered only for the code test and
 * unregistered in that test's finally.
 */
package com.norvitra.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.stub.server.CloudServer;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.LoginActivity;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Log in with a password or a one-time code, pick the server and the country. */
public class LoginJobsTest extends AccountTest {
    /**
     * A CopyOnWriteArrayList can be added to from the posting thread while the test thread reads
     * it.
     */
    private final List<Integer> logins = new CopyOnWriteArrayList<>();
    private final Object watch = new Object() {
        @Subscribe
        public void on(LoginEvent e) {
            logins.add(e.getCode());
        }
    };

    /**
     * Both blocks contain ids such as login_user, so the search starts from the block's view
     * rather than the whole screen.
     */
    private static View field(Activity a, int block, int id) {
        return a.findViewById(block).findViewById(id);
    }

    private static void type(Activity a, int block, int id, String text) {
        ((EditText) field(a, block, id)).setText(text);
    }

    @Test
    public void passwordLogin_fromTheMeTab() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle(50);
        tap(home.get(), R.id.bottom_tab_me);
        tap(home.get(), R.id.me_info);
        Activity login = next(home.get());
        assertTrue(login instanceof LoginActivity);

        tap(login, R.id.login_to_pass);
        // An empty password is refused by the screen itself: nothing is sent.
        type(login, R.id.login_include_pass, R.id.login_user, "13800000000");
        field(login, R.id.login_include_pass, R.id.login_submit).performClick();
        settle(300);
        assertEquals("", Screens.dialog());

        type(login, R.id.login_include_pass, R.id.login_pass, "654321");
        field(login, R.id.login_include_pass, R.id.login_submit).performClick();
        // A wrong password brings up the failure dialog and leaves the user logged out; after
        // later(1600) no dialog is left.
        waitFor(() -> Screens.dialog().contains(login.getString(R.string.login_fail)));
        assertFalse(LoginManager.getManager().isLogin());
        Screens.later(1600);
        assertEquals("", Screens.dialog());

        type(login, R.id.login_include_pass, R.id.login_pass, "123456");
        field(login, R.id.login_include_pass, R.id.login_submit).performClick();
        waitFor(() -> Screens.dialog().contains(login.getString(R.string.login_success)));
        Screens.later(1600);
        // Success also closes the login screen once the dialog's delay has passed.
        assertTrue(login.isFinishing());
        // The screen opens on the account next time, but the password was not kept.
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
        // Spaces are removed before comparing, since the field may show the number grouped.
        assertEquals("13800000000", ((EditText) field(again.get(), R.id.login_include_pass, R.id.login_user)).getText().toString().replace(" ", ""));
        assertEquals("", ((EditText) field(again.get(), R.id.login_include_pass, R.id.login_pass)).getText().toString());
        // Torn down so this extra login screen does not stay open while Home is checked.
        again.pause().stop().destroy();

        // Back on Home: it asks for the push host and the socket logs in.
        home.pause().resume();
        String connected = login.getString(R.string.socket_success);
        // Looks for the socket_success text anywhere in Home's window.
        waitFor(() -> Screens.texts(home.get().getWindow().getDecorView()).contains(connected));
    }

    @Test
    public void codeLogin_registersANewPhoneOnce() throws Exception {
        // Registered before the screen starts, so any LoginEvent the code login posts is recorded.
        BusProvider.getInstance().register(watch);
        try (Screens.Inbox inbox = new Screens.Inbox()) {
            LoginActivity login = start(LoginActivity.class, new Intent());
            // Back and forth between the modes must not make the code be sent twice.
            tap(login, R.id.login_to_pass);
            field(login, R.id.login_include_pass, R.id.login_to_verify).performClick();
            settle(50);
            type(login, R.id.login_include_quick, R.id.login_user, "13912345678");
            field(login, R.id.login_include_quick, R.id.login_get).performClick();
            waitFor(() -> inbox.code("13912345678", 0) != null);
            TextView get = (TextView) field(login, R.id.login_include_quick, R.id.login_get);
            // After the send, the button becomes a countdown: digits only, and disabled.
            waitFor(() -> get.getText().toString().matches("\\d+") && !get.isEnabled());

            // Typing the code alone starts the login; there is no submit tap.
            type(login, R.id.login_include_quick, R.id.login_pass, inbox.code("13912345678", 0));
            waitFor(() -> Screens.dialog().contains(login.getString(R.string.login_success)));
            Screens.later(1600);
            assertTrue(login.isFinishing());
            // Exactly one event with code −1 is allowed, despite the switch to password mode and
            // back.
            assertEquals(1, logins.stream().filter(c -> c == -1).count());
            // With no login info the comparison fails against null. Otherwise the phone comes from
            // a fresh user-info fetch.
            assertEquals("13912345678", LoginManager.getManager().readLoginInfo() == null ? null
                    : cloudUserPhone());
        } finally {
            BusProvider.getInstance().unregister(watch);
        }
    }

    private String cloudUserPhone() {
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        return LoginManager.getManager().readUserInfo().phone;
    }

    @Test
    public void logoThriceSwitchesServer_toolbarPicksCountry() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        // The third tap on the logo opens the server sheet.
        for (int i = 0; i < 3; i++) tap(login, R.id.login_logo);
        Activity sheet = next(login);
        Screens.pickRow(sheet, login.getString(R.string.public_server_test));
        Screens.giveBack(login, sheet);
        // Picking the test row switches the base URL and sets the logo badge to the test drawable.
        assertEquals(BuildConfig.SERVER_URL_TEST, BaseConstance.BaseUrl);
        ImageView badge = login.findViewById(R.id.login_logo_test);
        assertEquals(R.drawable.ic_account_test, shadowOf(badge.getDrawable()).getCreatedFromResId());
        // the chosen server's setting points at this machine: a stand-in there takes the login
        CloudServer.Settings s = CloudServer.Settings.freePorts();
        // Only the REST port is pinned, to 18080; the other ports are the free ones found by
        // freePorts.
        s.restPort = 18080;
        CloudServer test = CloudServer.start(s);
        try {
            tap(login, R.id.login_to_pass);
            type(login, R.id.login_include_pass, R.id.login_user, "13800000000");
            type(login, R.id.login_include_pass, R.id.login_pass, "123456");
            field(login, R.id.login_include_pass, R.id.login_submit).performClick();
            waitFor(() -> Screens.dialog().contains(login.getString(R.string.login_success)));
        } finally {
            // Stopped in finally, so the server and its port are released even when the login wait
            // fails.
            test.stop();
        }

        TextView right = login.findViewById(R.id.toolbar_right);
        String before = right.getText().toString();
        tap(login, R.id.toolbar_right);
        Activity countries = next(login);
        Screens.pickRow(countries, "日本");
        countries.finish();
        // The picker is finished by hand and the login screen is paused and resumed before the
        // country is checked.
        c.pause().resume();
        // Picking 日本 stores +81 as the country code and changes the toolbar label from what it
        // showed before.
        assertEquals("+81", SettingManager.getManager().getCountry().getCode());
        assertEquals("日本", right.getText().toString());
        assertFalse(before.equals(right.getText().toString()));
    }
}
