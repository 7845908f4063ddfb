package com.norvitra.jobs.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvitra.CloudTest;
import com.norvitra.db.table.AreaTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.AreaEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Job tests of the home area: logs in with the user row fetched, and makes areas in the cloud stand-in. */
public abstract class HomeTest extends CloudTest {
    protected final List<Integer> areaEvents = new CopyOnWriteArrayList<>();
    private final Object watch = new Object() {
        @Subscribe
        public void on(AreaEvent e) {
            areaEvents.add(e.getCode());
        }
    };

    @Before
    public void watchAreas() {
        BusProvider.getInstance().register(watch);
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closes this test's screens, so they leave the bus before the next test. */
    @After
    public void closeScreens() {
        BusProvider.getInstance().unregister(watch);
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
    }

    /** Opens a screen as Android would, and keeps it to close after the test. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        screens.add(c);
        c.setup();
        settle(50);
        return c.get();
    }

    /** Opens the screen that this one started. */
    protected Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Waits like waitFor, moving the main looper's clock on meanwhile so the app's delayed work runs. */
    protected static void waitWithClock(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    protected void loginWithUser() {
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
    }

    /** Creates an area in the cloud and fetches the list, which makes the first area the current one. */
    protected AreaTable area(String name) {
        AreaTable a = new AreaTable();
        a.name = name;
        areaEvents.clear();
        AreaManager.getManager().createArea(a);
        waitFor(() -> areaEvents.contains(7));
        AreaManager.getManager().getAreaList();
        waitFor(() -> areaEvents.contains(0) && !"0".equals(LoginManager.getManager().readUserInfo().inAreaId));
        for (AreaTable t : AreaManager.getManager().readAreaList()) if (name.equals(t.name)) return t;
        throw new AssertionError("no area " + name);
    }
}
