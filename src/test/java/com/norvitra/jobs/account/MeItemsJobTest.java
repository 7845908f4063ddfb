/*
 * Walks two Me-tab items after a login and a user-info fetch. The message list's error entry must
 * open a detail screen with the expected title. Feedback opens from settings. An empty detail is
 * refused. With text, the submit shows a waiting dialog, then success, and the screen closes a
 * second later. Each step is moved on with Screens.later.
 */
package com.norvitra.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.activity.FeedBackActivity;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Messages from Me, and feedback from Me → settings. */
public class MeItemsJobTest extends AccountTest {

    @Test
    public void messagesAndFeedback_fromTheMeTab() throws Exception {
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        HomeActivity home = start(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_me);

        tap(home, R.id.me_message);
        Activity messages = next(home);
        assertTrue(messages instanceof MessageActivity);
        tap(messages, R.id.li_message_error);
        Activity info = next(messages);
        assertEquals("设备异常", ((TextView) info.findViewById(R.id.toolbar_title)).getText().toString());

        tap(home, R.id.me_setting);
        Activity settings = next(home);
        tap(settings, R.id.tv_feedback);
        Activity feedback = next(settings);
        assertTrue(feedback instanceof FeedBackActivity);
        tap(feedback, R.id.btn_feedback_commit);
        // An empty detail only shows the feedback_tips toast; no dialog opens.
        assertEquals(feedback.getString(R.string.feedback_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("", Screens.dialog());

        ((EditText) feedback.findViewById(R.id.et_detail_feedback)).setText("The lamp does not dim");
        tap(feedback, R.id.btn_feedback_commit);
        assertTrue(Screens.dialog().contains(feedback.getString(R.string.public_waiting)));
        // Each later(1000) moves on one second: first the waiting dialog turns into success, and
        // only the next second finishes the screen.
        Screens.later(1000);
        assertTrue(Screens.dialog().contains(feedback.getString(R.string.public_success)));
        assertFalse(feedback.isFinishing());
        Screens.later(1000);
        assertTrue(feedback.isFinishing());
    }
}
