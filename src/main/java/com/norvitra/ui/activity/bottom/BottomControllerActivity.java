/*
 * Shows and controls one device's switchable state: power, light, colour temperature and colour.
 * The device arrives as a serializable Intent extra from startActivity. initSupport decodes its
 * status and builds one slider or picker bean for each supported function. initView hands those
 * beans to DeviceViewManager, whose callbacks send control commands through DeviceManager, while
 * updataData redraws the status labels from mEntity. Otto events then swap in a fresh device
 * record, re-decode it and redraw, or show and dismiss a waiting dialog around a command.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.DeviceViewManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.FormatUtil;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomControllerActivity extends BaseActivity {
    private DeviceTable mEntity;

    private ImageView mIvPower;
    private TextView mStatusPower, mStatusLight, mStatusColorTempure, mStatusColor;
    private LinearLayout mLiFunctionFrame;

    /**
     * Beans for functions "2", "3" and "4" only, built in initSupport and passed to
     * DeviceViewManager in initView.
     */
    private List<DeviceViewManager.ViewBean> views = new ArrayList<>();

    private SweetAlertDialog swtDialog;

    /**
     * Palette index to hex string, keys 0 to 15. pickColor turns a picked index into a string
     * here, and getColorIndex does the reverse.
     */
    private Map<Integer, String> colorList = new HashMap<>();

    /**
     * The device travels as a Serializable extra under the key "entity", which initSupport reads
     * back.
     */
    public static void startActivity(BaseActivity activity, DeviceTable device) {
        Intent it = new Intent(activity, BottomControllerActivity.class);
        it.putExtra("entity", device);
        activity.startActivity(it);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bottom_controller;
    }

    @Override
    protected void initSupport() {
        colorList.put(0, "#800000");
        colorList.put(1, "#FF0000");
        colorList.put(2, "#FF8000");
        colorList.put(3, "#FFFF00");
        colorList.put(4, "#80FF00");
        colorList.put(5, "#008000");
        colorList.put(6, "#00FF00");
        colorList.put(7, "#00FF80");
        colorList.put(8, "#00FFFF");
        colorList.put(9, "#0080FF");
        colorList.put(10, "#000080");
        colorList.put(11, "#0000FF");
        colorList.put(12, "#8000FF");
        colorList.put(13, "#FF00FF");
        colorList.put(14, "#FF0080");
        colorList.put(15, "#FFFFFF");

        // Cleared first so a repeat call does not append a second set of beans.
        views.clear();
        mEntity = (DeviceTable) getIntent().getSerializableExtra("entity");
        configStatus();
        if (mEntity.mStatus != null) {
            if (mEntity.mStatus.getFunctions() != null) {
                for (int i = 0; i < mEntity.mStatus.getFunctions().length; i++) {
                    DeviceViewManager.ViewBean view = new DeviceViewManager.ViewBean();
                    view.function = mEntity.mStatus.getFunctions()[i];
                    switch (view.function) {
                        case "3":
                            view.min = 1;
                            view.min = 10;
                            view.name = getString(R.string.device_motion_light);
                            break;
                        case "2":
                            view.min = 1;
                            view.min = 10;
                            view.name = getString(R.string.device_motion_color_tempure);
                            break;
                        case "4":
                            view.name = getString(R.string.device_motion_color);
                            break;
                    }
                    // Values are a parallel array to getFunctions(), so index i gives the value
                    // for function i.
                    String value = mEntity.mStatus.getValues()[i];
                    if (FormatUtil.canParseInt(value)) {
                        int v = Integer.parseInt(value);
                        // Numeric values are clamped into the bean's range; e.g. with min 10 and
                        // max 100, "5" becomes 10 and "150" becomes 100.
                        view.progress = v > view.max ? view.max : v < view.min ? view.min : v;
                    } else {
                        // A value that is not an int is taken as a colour string, and its palette
                        // index becomes the picker's starting colour.
                        view.value = value;
                        view.color = getColorIndex(value);
                    }
                    // Other functions are still decoded above but get no control.
                    if ("2".equals(view.function) || "3".equals(view.function) || "4".equals(view.function))
                        views.add(view);
                }
            }
        }
        // The manager is initialised here so that initView can use it; initView returns early if
        // getManager() is null.
        DeviceViewManager.getManager().init(this);
    }

    /**
     * Linear search over the palette, case-sensitive; "#FF0000" gives 1. An unknown string also
     * gives 0, the same as "#800000".
     */
    private int getColorIndex(String s) {
        for (int i = 0; i < colorList.size(); i++) {
            if (colorList.get(i).equals(s))
                return i;
        }
        return 0;
    }

    /**
     * Rebuilds mStatus from the raw function and value fields, so it must run again whenever
     * mEntity is replaced.
     */
    private void configStatus() {
        mEntity.mStatus.decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so that no dialog window is left attached to a destroyed
        // activity.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // getStatusBarColor returns a colour resource id, so the colorWhite fallback is taken only
        // if that method returns 0.
        ultimateBar.setColorBar(ContextCompat.getColor(this, getStatusBarColor() == 0 ? R.color.colorWhite : getStatusBarColor()),
                ContextCompat.getColor(this, getStatusBarColor() == 0 ? R.color.colorWhite : getStatusBarColor()));
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorHomeBg));
        toolbar_back.setSelected(true);
        toolbar_img_right.setVisibility(View.GONE);

        setTitle(mEntity.name);
        setRight(false, null);

        mIvPower = (ImageView) findViewById(R.id.device_controller_function_power);
        mStatusPower = (TextView) findViewById(R.id.bottom_controller_power);
        mStatusLight = (TextView) findViewById(R.id.bottom_controller_light);
        mStatusColorTempure = (TextView) findViewById(R.id.bottom_controller_color_tempure);
        mStatusColor = (TextView) findViewById(R.id.bottom_controller_color);
        mLiFunctionFrame = (LinearLayout) findViewById(R.id.device_controller_function_frame);

        if (DeviceViewManager.getManager() == null) return;
        // The listener only sends commands. The sliders are not moved back if the device rejects a
        // change.
        DeviceViewManager.getManager().freshViews(true, mLiFunctionFrame, views, new DeviceViewManager.PickListener() {
            @Override
            public void pickProgress(String function, int value) {
                // While the device is off, a toast is shown and no command is sent.
                if (!mEntity.mStatus.isOpen()) {
                    ToastUtil.getManager().showShort(getString(R.string.bottom_cotroller_close));
                    return;
                }
                switch (function) {
                    case "2":
                        // A new DeviceStatus with just this field set is encoded, and its first
                        // two entries are used as the function and value for deviceControl.
                        String[] colort = new DeviceStatus().setColorTempure(value).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, colort[0], colort[1], null);
                        break;
                    case "3":
                        String[] light = new DeviceStatus().setLight(value).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, light[0], light[1], null);
                        break;
                }
            }

            @Override
            public void pickColor(String function, int color) {
                if (!mEntity.mStatus.isOpen()) {
                    ToastUtil.getManager().showShort(getString(R.string.bottom_cotroller_close));
                    return;
                }
                switch (function) {
                    case "4":
                        // The picker reports a palette index, which is mapped back to its hex
                        // string before encoding.
                        String[] colorv = new DeviceStatus().setColor(colorList.get(color)).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, colorv[0], colorv[1], null);
                        break;
                }
            }
        });
    }

    private int getStatusBarColor() {
        return R.color.colorHomeBg;
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {
        // Both guards stop the redraw until a device and its decoded status exist.
        if (mEntity == null) return;
        if (mEntity.mStatus == null) return;
        mIvPower.setSelected(mEntity.mStatus.isOpen());
        mStatusPower.setText(getString(mEntity.mStatus.isOpen() ? R.string.public_on : R.string.public_off));
        mStatusLight.setText(mEntity.mStatus.getLight() + "%");
        mStatusColorTempure.setText(mEntity.mStatus.getColorTempure() + "%");
        // Color.parseColor needs a string such as "#RRGGBB" from getColor().
        mStatusColor.setBackgroundColor(Color.parseColor(mEntity.mStatus.getColor()));
    }

    /**
     * 事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.device_controller_function_power:
                // The command asks for the opposite of the icon's selected state, which only
                // updataData sets from isOpen(). The icon therefore changes only after a refreshed
                // status arrives, not on the click.
                String[] power = new DeviceStatus().setOpen(!mIvPower.isSelected()).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, power[0], power[1], null);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Otto calls this for each posted DeviceEvent. The code picks one of three paths: 16 for a
        // refreshed record, 32 to open the waiting dialog, and 33 to close it.
        switch (event.getCode()) {
            case 16:
                DeviceTable tempEntity = event.getDeviceInfo();
                if (tempEntity == null) {
                    return;
                }
                // Records for other devices are ignored, since this screen shows only one.
                if (!tempEntity.deviceId.equals(mEntity.deviceId)) {
                    return;
                }
                // The new record replaces mEntity and is re-decoded. The function beans in views
                // are not rebuilt, so only the status labels change.
                mEntity = tempEntity;
                configStatus();
                updataData();
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            case 32:
                // A waiting dialog is opened only while isFont() is true, and any dialog already
                // showing is dismissed first so that only one is open.
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, 5).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
                    // If nothing dismisses it within BaseConstance.WAITING_TIMEOUT, the listener
                    // below changes it into a timeout message that closes itself after 1500 ms.
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(1);
                        }
                    });
                    swtDialog.show();
                }
                break;
            case 33:
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        // Both pushes act only when they name the shown device and isFont() is true. Code 7 asks
        // DeviceManager for fresh device info, and code 12 shows a long toast and closes the
        // screen.
        switch (event.getCode()) {
            case 7:
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
            case 12:
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    // finish is posted 1500 ms later rather than called at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
