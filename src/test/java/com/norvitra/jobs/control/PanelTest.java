package com.norvitra.jobs.control;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.CloudTest;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.X2Application;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Panel jobs: an area with a gateway made through the app's managers, devices added to it, panels opened as convert2Control opens them. */
public abstract class PanelTest extends CloudTest {
    /** Stands for the device list that opens a panel: any screen of the app hands convert2Control itself. */
    public static class Host extends BaseActivity {
        @Override protected void initView() { }
        @Override protected void initData() { }
        @Override protected void initSupport() { }
        @Override public int getLayout() { return R.layout.activity_applet; }
        @Override protected void updataData() { }
        @Override public void onClick(View v) { }
    }

    protected final List<DeviceEvent> events = new CopyOnWriteArrayList<>();
    private final Object watch = new Object() {
        @Subscribe
        public void on(DeviceEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(AreaEvent e) {
            if (e.getCode() == 7) areaMade = true;
        }
    };
    private volatile boolean areaMade;
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private String gatewayMac;
    private int macs;

    @Before
    public void area() throws Exception {
        // animator duration scale 0 (a developer setting): the light panel drops a refresh that lands while its slider animates
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        BusProvider.getInstance().register(watch);
        login();
        LoginManager.getManager().getUserInfo();
        waitFor(() -> LoginManager.getManager().readUserInfo() != null);
        AreaTable a = new AreaTable();
        a.name = "Home";
        AreaManager.getManager().createArea(a);
        waitFor(() -> areaMade);
        AreaManager.getManager().getAreaList();
        waitFor(() -> !"0".equals(LoginManager.getManager().readUserInfo().inAreaId));
        GatewayTable g = new GatewayTable();
        g.name = "gw";
        g.mac = gatewayMac = "AA00000000000001";
        DeviceManager.getManager().addGateway(g);
        await(e -> e.getCode() == 1);
    }

    @After
    public void unwatch() {
        BusProvider.getInstance().unregister(watch);
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        screens.clear();
    }

    /** Adds a device under the gateway as the add-device screens do and reads it back as a panel gets it. */
    protected DeviceTable device(String category, String type, String keys, String values) {
        DeviceAddTable d = new DeviceAddTable();
        d.name = category + type;
        d.mac = String.format("DD%014d", ++macs);
        d.parentMac = gatewayMac;
        d.deviceCategory = category;
        d.deviceType = type;
        d.funtion = keys;
        d.funtionValue = values;
        DeviceManager.getManager().addDevice(Collections.singletonList(d));
        await(e -> e.getCode() == 4);
        DeviceManager.getManager().getDeviceList(LoginManager.getManager().readUserInfo().inAreaId, category, null, null, null, 1, 100);
        String[] id = new String[1];
        await(e -> {
            if (e.getCode() == 49) {
                for (DeviceTable t : e.getResultDevice().records) {
                    if (d.mac.equals(t.mac)) id[0] = t.deviceId;
                }
            }
            return id[0] != null;
        });
        return info(id[0]);
    }

    /** The device as the cloud holds it now (getDeviceInfo, status decoded). */
    protected DeviceTable info(String id) {
        DeviceManager.getManager().getDeviceInfo(id);
        return await(e -> e.getCode() == 16 && id.equals(e.getDeviceInfo().deviceId)).getDeviceInfo();
    }

    /** Opens the device's panel from a list screen as a tap on its card does. */
    protected Activity open(DeviceTable d) throws ClassNotFoundException {
        Host host = host();
        SettingManager.getManager().convert2Control(host, d);
        return next(host);
    }

    protected Host host() {
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        screens.add(c);
        return c.get();
    }

    /** As CloudTest.next, keeping the screen so that it is closed (and leaves the bus) after the test. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(c);
        settle(50);
        return c.get();
    }

    /**
     * Taps a control, lets the panel's own animations run out (a refresh that lands while a slider
     * animates is dropped), then waits until the waiting dialog has closed after the push.
     */
    protected void command(Activity panel, int id) {
        settle(550); // DeviceManager drops a control that comes within 500 ms of the last one
        events.clear();
        panel.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitAnswered();
    }

    /** Waits for the command's start (32), the cloud's answer, and the refetch the push brings (16), then for the dialog to close. */
    protected void waitAnswered() {
        assertNotEquals(X2Application.getApp().getString(R.string.public_busy), ShadowToast.getTextOfLatestToast());
        await(e -> e.getCode() == 32);
        await(e -> e.getCode() == 16);
        settle(50);
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Binds units (VRV or box nodes) with these machine numbers to a device, as its configuration screen does. */
    protected void units(DeviceTable host, String category, String... machineNos) {
        VrvNodeTable units = new VrvNodeTable();
        units.hostDeviceId = host.deviceId;
        units.deviceCategory = category;
        units.deviceType = "001";
        units.machineNos = java.util.Arrays.asList(machineNos);
        DeviceManager.getManager().bindDeviceVrvNode(units);
        await(e -> e.getCode() == 64);
    }

    /** The row at this position, with the whole list laid out (a short test screen shows only a few rows). */
    protected static View row(RecyclerView list, int position) {
        settle(50);
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 480), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected DeviceEvent await(Predicate<DeviceEvent> match) {
        DeviceEvent[] hit = new DeviceEvent[1];
        waitFor(() -> {
            for (DeviceEvent e : events) {
                if (match.test(e)) {
                    events.remove(e);
                    hit[0] = e;
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }

    /** Opens the number editor from the field, types, presses OK and hands the result back; answers the value the editor started with. */
    protected String edit(Activity panel, int field, String typed) throws Exception {
        tap(panel, field);
        Intent asked = shadowOf(panel).peekNextStartedActivityForResult().intent;
        int request = shadowOf(panel).peekNextStartedActivityForResult().requestCode;
        Activity editor = next(panel);
        EditText e = editor.findViewById(R.id.single_editor_edt);
        String before = e.getText().toString();
        e.setText(typed);
        events.clear();
        tap(editor, R.id.single_editor_btn_ok);
        shadowOf(panel).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return before;
    }
}
