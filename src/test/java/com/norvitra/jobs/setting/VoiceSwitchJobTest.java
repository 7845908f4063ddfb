/*
 * Turns the talking-helper switch on through the settings path and off from a helper screen
 * started directly, checking the mic view on a sub-home screen each time. The setting outlives
 * each screen: the second helper screen opens already checked. The sub-home screen picks up the
 * second change only after a pause and resume.
 */
package com.norvitra.jobs.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.norvitra.R;
import com.norvitra.ui.activity.SubHomeActivity;
import com.norvitra.ui.activity.setting.SettingAITalkingHelperActivity;
import com.norvitra.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Settings → voice → the talking-helper switch shows or hides the mic on the sub-home screen. */
public class VoiceSwitchJobTest extends SettingJob {

    @Test
    public void switchShowsAndHidesTheMicButton() throws Exception {
        loginWithUser();
        Activity settings = start(SettingActivity.class, new Intent());
        tap(settings, R.id.setting_ai_set);
        Activity ai = next(settings);
        tap(ai, R.id.setting_ai_talking_helper);
        Activity helper = next(ai);
        assertEquals(SettingAITalkingHelperActivity.class, helper.getClass());
        Switch s = helper.findViewById(R.id.talking_change_night);
        // The switch starts off after a fresh login, so the first click turns it on.
        assertFalse(s.isChecked());
        s.performClick();

        // Built after the switch was turned on, so its first setup already sees the helper on.
        ActivityController<SubHomeActivity> sub = Robolectric.buildActivity(SubHomeActivity.class).setup();
        settle(50);
        assertEquals(View.VISIBLE, sub.get().findViewById(R.id.talking_helper).getVisibility());

        Activity again = start(SettingAITalkingHelperActivity.class, new Intent());
        Switch s2 = again.findViewById(R.id.talking_change_night);
        assertTrue(s2.isChecked());
        s2.performClick();
        // The same sub-home instance is paused and resumed so that it reads the setting again, and
        // the hidden state is INVISIBLE, not GONE.
        sub.pause().resume();
        assertEquals(View.INVISIBLE, sub.get().findViewById(R.id.talking_helper).getVisibility());
    }
}
