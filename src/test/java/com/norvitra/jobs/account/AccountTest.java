package com.norvitra.jobs.account;

import android.app.Activity;
import android.app.Instrumentation;

import com.norvitra.CloudTest;
import com.norvitra.ui.base.X2Application;

import org.junit.After;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** CloudTest that closes every screen a test opened, so none stays on the (static) bus for the next test. */
public abstract class AccountTest extends CloudTest {

    @After
    public void closeScreens() {
        List<Activity> open = new ArrayList<>(X2Application.getApp().activitys);
        Collections.reverse(open);
        for (Activity a : open) {
            Instrumentation in = ShadowInstrumentation.getInstrumentation();
            try {
                if (!a.isDestroyed()) in.callActivityOnPause(a);
            } catch (RuntimeException ignored) {
                // already paused
            }
            if (!a.isDestroyed()) in.callActivityOnDestroy(a);
        }
    }
}
