/*
 * Covers the voice assistant. Turning on the talking switch on the Me tab makes the sub-home show
 * a helper button, and that button opens BottomVoiceTool. The recognized speech is set through
 * SpeechRecognizer's spoken-text property. A CloudServer on a pinned REST port supplies a chat
 * reply for the panel to speak. The second test opens the panel with no chat server running and
 * expects it to show the text, speak, and go back to listening. Both tests clear the property in
 * finally.
 */
package com.norvitra.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.norvitra.R;
import com.norvitra.stub.server.CloudServer;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.SubHomeActivity;
import com.norvitra.ui.activity.bottom.BottomVoiceTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The voice assistant: the Me switch shows the sub-home button; the panel listens, shows the text and speaks the chat reply. */
public class VoiceTest extends HomeTest {

    @Test
    public void meSwitchShowsTheButtonAndThePanelAnswersWhatWasSaid() throws Exception {
        // The switch is set on the Me tab first, so the sub-home opened afterwards shows the
        // helper.
        HomeActivity home = open(HomeActivity.class, null);
        tap(home, R.id.bottom_tab_me);
        CompoundButton talking = home.findViewById(R.id.me_change_talking);
        talking.performClick();
        assertTrue(talking.isChecked());

        Activity sub = open(SubHomeActivity.class, null);
        assertEquals(View.VISIBLE, sub.findViewById(R.id.talking_helper).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        // the chat address is the build's (the stand-in's default port)
        CloudServer.Settings s = CloudServer.Settings.freePorts();
        // Only the REST port is pinned; the other ports stay as freePorts chose them.
        s.restPort = 18080;
        CloudServer chat = CloudServer.start(s);
        // Set before the tap, because the voice screen begins listening as it opens.
        System.setProperty(SpeechRecognizer.SPOKEN_TEXT_PROPERTY, "hello there");
        try {
            tap(sub, R.id.talking_helper);
            Activity voice = follow(sub);
            assertEquals(BottomVoiceTool.class, voice.getClass());
            waitFor(() -> "hello there".equals(((TextView) voice.findViewById(R.id.voice_text)).getText().toString()));
            waitFor(() -> voice.findViewById(R.id.voice_prog).getVisibility() == View.VISIBLE); // speaking the reply
            voice.finish();
        } finally {
            // Clearing the property and stopping the server in finally means a failed wait leaves
            // no spoken text and no bound port for later tests.
            System.clearProperty(SpeechRecognizer.SPOKEN_TEXT_PROPERTY);
            chat.stop();
        }
    }

    @Test
    public void aReplyThatCannotBeFetchedIsSpokenAndListeningGoesOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        System.setProperty(SpeechRecognizer.SPOKEN_TEXT_PROPERTY, "hello there");
        try {
            // no chat server answers at the build's address
            Activity voice = open(BottomVoiceTool.class, null);
            // Looked up once and polled twice: it must first appear while the failure reply is
            // spoken, then hide again.
            View speaking = voice.findViewById(R.id.voice_prog);
            waitFor(() -> "hello there".equals(((TextView) voice.findViewById(R.id.voice_text)).getText().toString()));
            waitFor(() -> speaking.getVisibility() == View.VISIBLE);
            // Plain waitFor does not move the looper's clock, so waitWithClock lets the delayed
            // return to listening run.
            waitWithClock(() -> speaking.getVisibility() == View.GONE); // listening again
            voice.finish();
        } finally {
            System.clearProperty(SpeechRecognizer.SPOKEN_TEXT_PROPERTY);
        }
    }
}
