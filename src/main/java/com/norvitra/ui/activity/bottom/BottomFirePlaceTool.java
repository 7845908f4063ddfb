/*
 * Presents a slide-up control panel for one device whose status carries an on/off flag and a
 * temperature. It decodes the device's funtion/funtionValue pair into a DeviceStatus and shows the
 * power state, a temperature text, a half-round progress ring and the device name. Power and
 * temperature commands go out through DeviceManager. mEntity and its decoded mStatus are the
 * shared state, and every redraw in updataData reads them, so they must be set before it runs.
 * Otto bus events for push, group and scene changes ask DeviceManager for fresh device info; a
 * matching DeviceEvent reply replaces mEntity, re-decodes it and redraws.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.HalfRoundProgressBar;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomFirePlaceTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomFirePlaceTool.class);
    private LinearLayout mInside;

    private Animation animUpIn;
    private Animation animUpOut;

    private TextView mTvName;
    private TextView mTvTempure;
    private ImageView mTvTouch;
    private HalfRoundProgressBar mProgRing;
    private RelativeLayout mLiRing;
    /**
     * Intent extra key written by startActivity and read in initSupport; both must use this same
     * constant or the DeviceTable is not found and mEntity stays null.
     */
    private static final String DATA = "DAT ";
    private DeviceTable mEntity;
    /**
     * Working setpoint stepped by the plus and minus buttons; configStatus and updateConfig
     * re-seed it from the decoded real-time temperature, so a device refresh replaces any local
     * step with the reported value.
     */
    private int tempure;

    /**
     * The DeviceTable travels as a Serializable extra, and overridePendingTransition(0, 0)
     * suppresses the system transition so only the layout's own slide-in animation is seen.
     */
    public static void startActivity(BaseActivity act, DeviceTable data) {
        Intent it = new Intent(act, BottomFirePlaceTool.class);
        it.putExtra(DATA, data);
        act.startActivity(it);
        act.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_fireplace;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        // With no extra, status decoding is skipped and mEntity stays null.
        if (mEntity == null) {
            return;
        }
        configStatus();
    }

    private void configStatus() {
        if (mEntity == null) {
            return;
        }
        // decode builds a status object from the stored function/value strings; the temperature is
        // cast to int, which drops any fraction if the value is fractional, e.g. 22.7 becomes 22.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        tempure = (int) mEntity.mStatus.getRealTimeTempure();
    }

    private List<DeviceTable> linkSensorList = new ArrayList<>();

    /**
     * Same decode-and-seed step as configStatus, run after a DeviceEvent has replaced mEntity with
     * fresh data.
     */
    private void updateConfig() {
        if (mEntity == null) {
            return;
        }
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        tempure = (int) mEntity.mStatus.getRealTimeTempure();
    }

    @Override
    protected void initView() {
        // The out animation is loaded now so finishWithAnim can reuse it, while the slide-in
        // starts as soon as the views are found.
        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mInside.startAnimation(animUpIn);

        mLiRing = (RelativeLayout) mInside.findViewById(R.id.bottom_air_touch_ring);
        mTvTempure = (TextView) findViewById(R.id.bottom_air_touch_set_tempure);
        mProgRing = (HalfRoundProgressBar) findViewById(R.id.bottom_air_touch_ring_prog);
        mTvTouch = (ImageView) findViewById(R.id.bottom_air_touch_power);
        mTvName = (TextView) findViewById(R.id.bottom_outsite_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Delegates to updataData; the device-info refresh path in DeviceEvent calls this as well.
        updataData();
    }

    /**
     * Redraws from mEntity.mStatus, not from tempure: the ring is visible only while isOpen is
     * true, the power icon's selected state mirrors isOpen, and both the text and the progress use
     * the decoded temperature truncated to int.
     */
    @Override
    protected void updataData() {
        mLiRing.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mTvTouch.setSelected(mEntity.mStatus.isOpen());
        mTvTempure.setText(getString(R.string.aircon_value, (int) mEntity.mStatus.getRealTimeTempure()));
        mProgRing.setProgress((int) mEntity.mStatus.getRealTimeTempure());
        mTvName.setText(mEntity.name);
    }

    @Override
    public void onClick(View v) {
        String[] status = null;
        switch (v.getId()) {
            case R.id.bottom_air_touch_power:
                // Toggles power by encoding a status with the opposite of the current isOpen; the
                // first two encoded strings become the control arguments. Nothing is redrawn here,
                // so the screen changes only when fresh status is decoded.
                status = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                break;
            case R.id.bottom_air_touch_set_plus:
                // Steps up by one within the ring's min..max and otherwise snaps to an end.
                // Example with a 16..30 ring: 22 becomes 23, 30 stays 30, and 10 jumps to 16
                // because 11 is still below min.
                if (tempure + 1 <= mProgRing.getMax() && tempure + 1 >= mProgRing.getMin()) {
                    tempure++;
                } else {
                    if (tempure + 1 > mProgRing.getMax()) {
                        tempure = mProgRing.getMax();
                    } else {
                        tempure = mProgRing.getMin();
                    }
                }
                // Only the temperature is encoded and sent; updataData then redraws from
                // mEntity.mStatus, which this step does not change.
                status = new DeviceStatus().setRealTimeTempure(tempure).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                updataData();
                break;
            case R.id.bottom_air_touch_set_sub:
                // Mirror of the plus case: with a 16..30 ring, 23 becomes 22, 16 stays 16, and 40
                // drops to 30 because 39 is still above max.
                if (tempure - 1 >= mProgRing.getMin() && tempure - 1 <= mProgRing.getMax()) {
                    tempure--;
                } else {
                    if (tempure - 1 < mProgRing.getMin()) {
                        tempure = mProgRing.getMin();
                    } else {
                        tempure = mProgRing.getMax();
                    }
                }
                status = new DeviceStatus().setRealTimeTempure(tempure).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                updataData();
                break;

            // Both ids close the panel through the same animated path.
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
        }
    }


    /**
     * Plays the slide-out on the inner panel, then finishes 180 ms later so the animation can run
     * first; transition 0,0 again avoids a second system animation on exit.
     */
    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 180);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the animated close instead of the default immediate finish.
        finishWithAnim();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Bus callbacks that arrive while isFont() is false are dropped entirely, so no branch
        // below runs then.
        if (!isFont()) return;
        switch (event.getCode()) {
            case 32:
                if (isFont()) {
                    // Any dialog still showing is dismissed before the reference is replaced, so a
                    // repeated code-32 event doesn't leave an untracked dialog on screen.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(getString(R.string.public_waiting))
                            .setCancancelable(true);
                    // If no later event dismisses the dialog within BaseConstance.WAITING_TIMEOUT,
                    // the listener turns it into an error dialog with the timeout text that
                    // dismisses itself after 1500.
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    });
                    swtDialog.show();
                }
                break;
            case 16://onDeviceRequestDeviceInfo
                isInit = false;
                DeviceTable tempEntity = event.getDeviceInfo();
                // Replies with no device or for another deviceId are dropped, so only this panel's
                // device can replace mEntity.
                if (tempEntity == null) return;
                if (!tempEntity.deviceId.equals(mEntity.deviceId)) return;
                mEntity = tempEntity;
                // Re-decode first so initData redraws from the new status and tempure restarts
                // from the reported temperature.
                updateConfig();
                initData();
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 33:
                // Code 33 only closes the waiting dialog.
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                // Push code 7 for this device requests fresh info while isFont() is true; a
                // refreshed DeviceTable with this deviceId is what DeviceEvent's code-16 branch
                // applies.
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;
            case 12://删除设备
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        // Shows the deleted-device message and finishes 1500 ms later, without the
                        // slide-out animation used by finishWithAnim.
                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);
                    }
                }
                break;
        }
    }

    private SweetAlertDialog swtDialog;

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Group codes 14 and 18 re-request this device's info with no isFont() check.
        switch (event.getCode()) {
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Scene codes 10 and 13 trigger the same re-request as GroupEvent.
        switch (event.getCode()) {
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    private boolean isInit = false;

    long controlTime = 0;
}
