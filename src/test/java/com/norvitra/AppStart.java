package com.norvitra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvitra.stub.server.CloudServer;
import com.norvitra.ui.activity.SplashActivity;

import org.eclipse.paho.android.service.MqttService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app the way Android does, with Robolectric as the host: the cloud stand-in first, then the
 * manifest's launcher (SplashActivity). It follows every screen the app opens by itself and, for each,
 * prints its class and the texts it shows and writes target/start/NN-Screen.png.
 * -Dclicks=id,id,... taps those views (by id name) in turn, each on the screen in front at that moment,
 * as a person would (e.g. the consent dialog's agree button, a Home tab). Services the app starts or binds run
 * through HostServices.
 * Run by README's start command: mvn -B test -Dtest=AppStart [-Dclicks=...] (cloud.* properties: CloudServer.Settings)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Open screens, the one in front last; each with the request code it was started for (-1: none). */
    private final Deque<Object[]> screens = new ArrayDeque<>();
    private int shots;
    private HostServices services;

    @Test
    public void start() throws Exception {
        CloudServer server = CloudServer.start(CloudServer.Settings.fromSystemProperties());
        try {
            services = new HostServices().bindable(MqttService.class);
        CloudTest.noWebLibraryReports();
            open(Robolectric.buildActivity(SplashActivity.class), -1);
            follow();
            String clicks = System.getProperty("clicks", "");
            for (String id : clicks.split(",")) {
                if (id.trim().isEmpty()) continue;
                Activity front = front();
                View v = front.findViewById(front.getResources().getIdentifier(id.trim(), "id", front.getPackageName()));
                System.out.println("[start] tap " + id.trim() + (v == null ? " (not on this screen)" : ""));
                if (v != null) v.performClick();
                follow();
            }
        } finally {
            server.stop();
        }
    }

    private Activity front() {
        return ((ActivityController<?>) screens.peekLast()[0]).get();
    }

    private void open(ActivityController<? extends Activity> c, int requestCode) {
        screens.addLast(new Object[]{c, requestCode});
        c.setup();
        settle();
        report(c.get());
    }

    /** Lets the app's own timers and network answers run, then follows what it opened or closed. */
    private void follow() throws Exception {
        for (int step = 0; step < 20; step++) {
            settle();
            services.runStarted();
            Activity front = front();
            ShadowActivity shadow = shadowOf(front);
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult != null && forResult.intent.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(forResult.intent.getComponent().getClassName()).asSubclass(Activity.class);
                open(Robolectric.buildActivity(cls, forResult.intent), forResult.requestCode);
                continue;
            }
            if (front.isFinishing() && screens.size() > 1) {
                Object[] closed = screens.removeLast();
                int requestCode = (Integer) closed[1];
                ((ActivityController<?>) closed[0]).pause().stop().destroy();
                if (requestCode >= 0) {
                    shadowOf(front()).receiveResult(((ActivityController<?>) closed[0]).getIntent(),
                            shadowOf(((ActivityController<?>) closed[0]).get()).getResultCode(),
                            shadowOf(((ActivityController<?>) closed[0]).get()).getResultIntent());
                }
                ((ActivityController<?>) screens.peekLast()[0]).resume();
                System.out.println("[start] closed, back to " + front().getClass().getSimpleName());
                continue;
            }
            if (front.isFinishing()) screens.removeLast();
            if (!screens.isEmpty()) return;
            System.out.println("[start] the app closed its last screen");
            return;
        }
    }

    private void settle() {
        long end = System.currentTimeMillis() + Long.getLong("settle.ms", 1500);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report(Activity a) {
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[start] screen " + a.getClass().getName() + " shows: " + texts);
        try {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File out = new File("target/start/" + String.format("%02d", ++shots) + "-" + a.getClass().getSimpleName() + ".png");
                out.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                System.out.println("[start] screenshot " + out.getPath());
            }
        } catch (Exception e) {
            System.out.println("[start] no screenshot: " + e);
        }
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
