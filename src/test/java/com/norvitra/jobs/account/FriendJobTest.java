/*
 * Covers the contacts screen. A second account is first registered by code login and logged out
 * again. The main user then adds it by phone from Home's Me tab and filters the list by typed
 * digits. Finally the screen is opened in result mode to pick that friend. rows() and layout()
 * read and lay out the friend list so that the polls and clicks can reach its items.
 */
package com.norvitra.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.http.bean.result.friends_get_res;
import com.norvitra.ui.activity.FriendActivity;
import com.norvitra.ui.activity.HomeActivity;

import org.junit.Test;

/** Contacts — add a friend by phone (the list refreshes), search, and pick one in result mode. */
public class FriendJobTest extends AccountTest {

    /** A second account, signed up by code as a new user does, then logged out again. */
    private void otherUser(String phone) {
        // The Inbox collects the code the cloud sends for this phone and is closed once the
        // sign-up is done.
        try (Screens.Inbox inbox = new Screens.Inbox()) {
            LoginManager.getManager().VerifyGet(0, 1, "+86", phone);
            waitFor(() -> inbox.code(phone, 0) != null);
            LoginManager.getManager().login_User_Verify(phone, inbox.code(phone, 0));
            waitFor(() -> LoginManager.getManager().isLogin());
            // Logged out again, so the following login() starts with no session for this account.
            LoginManager.getManager().clearLogin();
        }
    }

    private static int rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.friend_recycle);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void addByPhone_searchAndPick() throws Exception {
        otherUser("13922223333");
        login();
        LoginManager.getManager().getUserInfo(); // as Home does after a login
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        HomeActivity home = start(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_me);
        tap(home, R.id.me_connection);
        Activity friends = next(home);
        assertTrue(friends instanceof FriendActivity);

        tap(friends, R.id.toolbar_img_right);
        Activity sheet = next(friends);
        // The add sheet is its own activity; giveBack hands its answer to the friends screen,
        // which then opens the single-field editor.
        Screens.pickRow(sheet, friends.getString(R.string.public_add_do));
        Screens.giveBack(friends, sheet);
        Activity editor = next(friends);
        ((EditText) editor.findViewById(R.id.single_editor_edt)).setText("13922223333");
        tap(editor, R.id.single_editor_btn_ok);
        Screens.giveBack(friends, editor);
        // The list reloads after the add, so the test waits for the row instead of checking at
        // once.
        waitFor(() -> rows(friends) == 1);
        assertTrue(Screens.texts(friends.findViewById(R.id.friend_recycle)).contains("13922223333"));

        ((EditText) friends.findViewById(R.id.friend_edt_search)).setText("139999");
        // Search filters as the text changes: "139999" matches no phone, while "1392222" is a
        // prefix of 13922223333.
        waitFor(() -> rows(friends) == 0);
        ((EditText) friends.findViewById(R.id.friend_edt_search)).setText("1392222");
        waitFor(() -> rows(friends) == 1);
        // Browse mode: a tap picks nothing.
        layout(friends);
        ((RecyclerView) friends.findViewById(R.id.friend_recycle)).getChildAt(0).performClick();
        assertFalse(friends.isFinishing());

        // Result mode (sharing): the tapped friend goes back to the caller.
        FriendActivity.startActivity(home, 1001);
        Activity picker = next(home);
        // The picker loads its list again, so the test waits for the row before laying it out.
        waitFor(() -> rows(picker) == 1);
        layout(picker);
        ((RecyclerView) picker.findViewById(R.id.friend_recycle)).getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // In result mode the tapped friend comes back as the Serializable extra "entity", with
        // RESULT_OK.
        friends_get_res.FriendBean picked = (friends_get_res.FriendBean) shadowOf(picker).getResultIntent().getSerializableExtra("entity");
        assertEquals("13922223333", picked.phone);
    }

    private static void layout(Activity a) {
        RecyclerView rv = a.findViewById(R.id.friend_recycle);
        // Lays the list out so that getChildAt has a row view to click.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
    }
}
