package com.norvitra.jobs.scene;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvitra.CloudTest;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.db.table.SceneActionTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.SceneTermTable;
import com.norvitra.db.table.TimingTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SceneManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Scene job tests: a logged-in owner with a current area, scenes made through SceneManager, screen helpers. */
public abstract class SceneJobTest extends CloudTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    /** scene lists as they arrived, by type (copies: AutoSceneAdapter empties the list it got before) */
    private final Map<Integer, List<SceneTable>> lists = new ConcurrentHashMap<>();
    private final Object watch = new Object() {
        @Subscribe
        public void on(SceneEvent e) {
            events.add(e.getCode());
            if (e.getCode() == 1) lists.put(e.getSceneType(), new ArrayList<>(e.getSceneList()));
        }

        @Subscribe
        public void on(DeviceEvent e) {
            events.add(2000 + e.getCode());
        }

        @Subscribe
        public void on(AreaEvent e) {
            events.add(1000 + e.getCode());
        }
    };

    @Before
    public void watch() throws Exception {
        dropStaleScreens();
        BusProvider.getInstance().register(watch);
    }

    /**
     * The app-wide bus outlives a test; screens that earlier test classes left open would still take
     * this test's events, so they are taken off it first.
     */
    @SuppressWarnings("unchecked")
    private static void dropStaleScreens() throws Exception {
        Field byType = Bus.class.getDeclaredField("handlersByType");
        byType.setAccessible(true);
        for (Set<Object> handlers : ((Map<Class<?>, Set<Object>>) byType.get(BusProvider.getInstance())).values()) {
            for (Object h : handlers) {
                Field target = h.getClass().getDeclaredField("target");
                target.setAccessible(true);
                Object t = target.get(h);
                if (t instanceof Activity || t instanceof Fragment) handlers.remove(h);
            }
        }
    }

    @After
    public void unwatch() {
        BusProvider.getInstance().unregister(watch);
        // screens left open would still take bus events in the next test
        for (int i = screens.size() - 1; i >= 0; i--) close(screens.get(i));
    }

    private static void close(ActivityController<?> c) {
        try {
            c.pause().stop();
        } catch (RuntimeException ignored) {
            // already paused or stopped
        }
        c.destroy();
    }

    /** Starts a screen as Android would and keeps it to close after the test. */
    protected <T extends Activity> T screen(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        screens.add(c);
        c.setup();
        settle(50);
        return c.get();
    }

    /** Opens the screen that from started with startActivity. */
    protected Activity following(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        return screen(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Logs in and makes a first area the current one, as an owner who has set up a home. */
    protected void loginWithArea() {
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        AreaTable a = new AreaTable();
        a.name = "Home";
        a.timeZone = 8;
        AreaManager.getManager().createArea(a);
        waitFor(() -> events.contains(1007));
        AreaManager.getManager().getAreaList();
        waitFor(() -> AreaManager.getManager().readAreaInfo(LoginManager.getManager().readUserInfo().inAreaId) != null);
    }

    /** Creates a scene in the cloud through SceneManager, as the editor's save does. */
    protected void scene(SceneTable s) {
        events.clear();
        SceneManager.getManager().createScene(s);
        waitFor(() -> events.contains(7));
    }

    /** The area's scenes of this type as the cloud lists them now, through SceneManager. */
    protected List<SceneTable> cloudScenes(int type) {
        settle(300);
        lists.remove(type);
        SceneManager.getManager().getSceneList(type);
        waitFor(() -> lists.containsKey(type));
        return lists.get(type);
    }

    /** Adds a gateway and one device on it through DeviceManager, as the add-device screens do. */
    protected void device(String name, String category, String type, String funtion, String value) {
        GatewayTable gw = new GatewayTable();
        gw.name = "Gateway";
        gw.mac = "GW0001";
        DeviceManager.getManager().addGateway(gw);
        waitFor(() -> events.contains(2001));
        DeviceAddTable d = new DeviceAddTable();
        d.name = name;
        d.mac = "DV0001";
        d.parentMac = gw.mac;
        d.deviceCategory = category;
        d.deviceType = type;
        d.funtion = funtion;
        d.funtionValue = value;
        DeviceManager.getManager().addDevice(new ArrayList<>(List.of(d)));
        waitFor(() -> events.contains(2004));
    }

    /** Adds a condition or action through its picker screen: the row with this text. */
    protected void add(Activity editor, int addButton, String row) throws Exception {
        tap(editor, addButton);
        Activity picker = open(editor);
        click(near(picker, row, R.id.scene_term_action_click));
        back(picker, editor);
    }

    /** Taps the clickable view (row, card) that holds this text. */
    protected static void tapText(Activity a, String text) {
        List<View> found = withText(a.getWindow().getDecorView(), text);
        assertNotNull("no " + text, found.isEmpty() ? null : found.get(0));
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** Saves the editor's scene under this name (save sheet, then the name dialog) and waits for it to close. */
    protected void saveAs(Activity editor, String name) throws Exception {
        tap(editor, R.id.toolbar_right);
        pick(editor, editor.getString(R.string.public_save));
        Activity dialog = open(editor);
        ((EditText) dialog.findViewById(R.id.single_editor_edt)).setText(name);
        click(dialog.findViewById(R.id.single_editor_btn_ok));
        back(dialog, editor);
        waitFor(editor::isFinishing);
    }

    /** A scene run by tap (term type 1) that alerts the owner (action type 5). */
    protected static SceneTable manual(String name) {
        SceneTable s = new SceneTable();
        s.name = name;
        s.sceneTermEntityList = new ArrayList<>();
        s.sceneActionEntityList = new ArrayList<>();
        SceneTermTable t = new SceneTermTable();
        t.termType = 1;
        s.sceneTermEntityList.add(t);
        SceneActionTable a = new SceneActionTable();
        a.actionType = 5;
        s.sceneActionEntityList.add(a);
        return s;
    }

    /** An automation at 07:00 daily (term type 2) that alerts the owner, switched on (executeStatus 3). */
    protected static SceneTable auto(String name) {
        SceneTable s = manual(name);
        s.sceneTermEntityList.get(0).termType = 2;
        TimingTable time = new TimingTable();
        time.triggerTiming = 7 * 3600;
        time.repeatType = 1;
        s.sceneTermEntityList.get(0).timingEntity = time;
        s.executeStatus = 3;
        return s;
    }

    /** Views under root whose text is exactly this. */
    protected static List<View> withText(View root, String text) {
        List<View> out = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(withText(((ViewGroup) root).getChildAt(i), text));
        }
        return out;
    }

    protected static boolean shows(Activity a, String text) {
        return !withText(a.getWindow().getDecorView(), text).isEmpty();
    }

    /** The view with this id in the same row/card as the text. */
    protected static View near(Activity a, String text, int id) {
        List<View> found = withText(a.getWindow().getDecorView(), text);
        assertNotNull("no " + text, found.isEmpty() ? null : found.get(0));
        View v = found.get(0);
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
            View hit = v.findViewById(id);
            if (hit != null) return hit;
        }
        throw new AssertionError("no view near " + text);
    }

    protected static void click(View v) {
        v.performClick();
        settle(50);
    }

    /** Opens the screen that from started for a result; returns it with its request intent. */
    protected Activity open(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no screen opened for a result from " + from.getClass().getSimpleName(), r);
        return screen(Class.forName(r.intent.getComponent().getClassName()).asSubclass(Activity.class), r.intent);
    }

    /** Hands a finished screen's result back to the screen that opened it, as Android does. */
    protected void back(Activity child, Activity parent) {
        if (!child.isFinishing()) throw new AssertionError(child.getClass().getSimpleName() + " did not close");
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // a finished screen is destroyed, as Android does, and leaves the bus
        screens.stream().filter(c -> c.get() == child).findFirst().ifPresent(c -> {
            screens.remove(c);
            close(c);
        });
        settle(50);
    }

    /** Picks an entry of the sheet (_Dialog) that from opened, and returns its choice to from. */
    protected void pick(Activity from, String entry) throws ClassNotFoundException {
        Activity sheet = open(from);
        tapText(sheet, entry);
        back(sheet, from);
    }
}
