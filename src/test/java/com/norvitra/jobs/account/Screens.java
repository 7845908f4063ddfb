package com.norvitra.jobs.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvitra.ui.base.X2Application;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers of the account job tests: what a screen or dialog shows, results back to the caller, codes the stand-in "sends". */
final class Screens {
    private Screens() {
    }

    /** Closes every screen a test opened, so none stays on the (static) bus for the next test. */
    static void closeAll() {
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

    /** All texts shown under this view, joined by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Lets this much app time pass on the main looper (timers, auto-dismissing dialogs). */
    static void later(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Texts of the latest dialog, "" if none was shown. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Hands the result the finished child screen set back to the screen that started it, as Android does. */
    static void giveBack(Activity caller, Activity child) {
        assertNotNull(child);
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the row of a _Dialog sheet that shows this text. */
    static void pickRow(Activity sheet, String text) {
        clickText(sheet.getWindow().getDecorView(), text);
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View p = v;
            while (p != null && !p.hasOnClickListeners()) p = p.getParent() instanceof View ? (View) p.getParent() : null;
            (p == null ? v : p).performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Reads the verification codes the stand-in logs as "sent", as a user reads the SMS or mail. */
    static final class Inbox implements AutoCloseable {
        private static final Pattern CODE = Pattern.compile("VERIFICATION CODE for (\\S+) \\(businessType (\\d+)\\): (\\d+)");
        private final PrintStream old = System.out;
        private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

        Inbox() {
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    old.write(b);
                    synchronized (seen) {
                        seen.write(b);
                    }
                }
            }, true));
        }

        /** The last code sent to this contact for this business type, null if none. */
        String code(String contact, int type) {
            String all;
            synchronized (seen) {
                all = seen.toString();
            }
            String code = null;
            Matcher m = CODE.matcher(all);
            while (m.find()) {
                if (m.group(1).equals(contact) && m.group(2).equals(String.valueOf(type))) code = m.group(3);
            }
            return code;
        }

        @Override
        public void close() {
            System.setOut(old);
        }
    }
}
