/*
 * Shows one sensor device's decoded state (enabled or disabled, open or closed, and battery
 * percentage) and lets the user toggle its enabled flag through DeviceManager. The DeviceTable
 * arrives in the intent, configStatus decodes its funtion/funtionValue pair into mStatus, and
 * updataData renders the status views from that status. Bus events for push, group and scene
 * changes request fresh device info, and a matching DeviceEvent reply replaces mEntity, re-decodes
 * it and redraws. The result code set at start is RESULT_OK, and nothing here changes it.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

public class BottomGateSensorTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomGateSensorTool.class);
    private LinearLayout mInside;

    private Animation animUpIn;
    private Animation animUpOut;
    private TextView mTvName;
    private DeviceTable mEntity;
    /**
     * Extra key for the DeviceTable, written by startActivity and read in initSupport.
     */
    private static final String DATA = "DATA";
    private ImageView mIvRunning;
    private TextView mTvWorkState;
    private LinearLayout mLiWork;
    private TextView mTvWork;
    private TextView mTvSate;
    private TextView mTvEnergy;

    /**
     * Started for a result so the caller is told when the panel closes; requestCode comes back
     * with that result.
     */
    public static void startActivity(BaseActivity act, DeviceTable data, int requestCode) {
        Intent it = new Intent(act, BottomGateSensorTool.class);
        it.putExtra(DATA, data);
        act.startActivityForResult(it, requestCode);
        act.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_gate_sensor;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Set first, so the caller gets RESULT_OK even when the early return below is taken.
        setResult(RESULT_OK);
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (mEntity == null) {
            return;
        }
        configStatus();
    }

    private void configStatus() {
        if (mEntity == null) {
            return;
        }
        // Decoding replaces mStatus on the current entity; updataData reads it without a null
        // check.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.toolbarBackColorDarl),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        // Inner views are looked up through mInside; the slide-in is started in onResume rather
        // than here.
        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mIvRunning = (ImageView) mInside.findViewById(R.id.bottom_gate_img_running);
        mTvWorkState = (TextView) mInside.findViewById(R.id.bottom_gate_tv_work_state);
        mLiWork = (LinearLayout) mInside.findViewById(R.id.bottom_gate_work);
        mTvWork = (TextView) mInside.findViewById(R.id.bottom_gate_tv_work);
        mTvSate = (TextView) mInside.findViewById(R.id.bottom_gate_state_tip);
        mTvEnergy = (TextView) mInside.findViewById(R.id.bottom_gate_energy_tip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen replays the slide-in.
        mInside.startAnimation(animUpIn);
    }


    @Override
    protected void onDestroy() {
        // Closes any waiting dialog and drops every pending handler callback, including the
        // delayed finish runnables, so none of them runs after destruction.
        if (swtDialog != null && swtDialog.isShowing()) {
            swtDialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The name is set only here; later refreshes go through updataData and leave it as first
        // shown.
        mTvName.setText(mEntity.name);
        updataData();
    }

    @Override
    protected void updataData() {
        // The enabled flag (isOpen) drives the work row and the working/disabled text, while
        // getGateSensor separately drives the running icon and both open/closed texts.
        mLiWork.setSelected(mEntity.mStatus.isOpen());

        mTvWork.setSelected(mEntity.mStatus.isOpen());
        mTvWork.setText(getString(mEntity.mStatus.isOpen() ? R.string.public_working : R.string.public_disable));

        mIvRunning.setSelected(mEntity.mStatus.getGateSensor());

        mTvWorkState.setSelected(mEntity.mStatus.getGateSensor());
        mTvWorkState.setText(getString(mEntity.mStatus.getGateSensor() ? R.string.gate_sensor_open : R.string.gate_sensor_close));

        mTvSate.setText(getString(mEntity.mStatus.getGateSensor() ? R.string.gate_sensor_status_open : R.string.gate_sensor_status_close));
        // Battery is shown as the raw getBattery value plus a percent sign, e.g. 85 becomes 85%.
        mTvEnergy.setText(mEntity.mStatus.getBattery()  + "%");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_gate_work:
                // Sends the opposite of the current isOpen; the display changes only once
                // refreshed status is decoded.
                String[] status = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                break;

            // Both ids close through the animated path.
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
        }
    }


    /**
     * Slides out, then finishes 180 ms later with no system transition; onDestroy removes this
     * runnable if destruction comes first.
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
        // Back uses the same animated close.
        finishWithAnim();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // There is no isFont() gate at the top here, so code 16 updates the data even while
        // isFont() is false.
        switch (event.getCode()) {
            case 32:
                if (isFont()) {
                    // The previous dialog is dismissed before the reference is replaced so it
                    // can't stay on screen untracked.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(getString(R.string.public_waiting))
                            .setCancancelable(true);
                    // After WAITING_TIMEOUT with no dismissing event, the listener switches to the
                    // timeout error text and auto-dismisses after 1500.
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {//实现自动更改成错误页面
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
                DeviceTable tempEntity = event.getDeviceInfo();
                // Empty replies and replies for other devices are ignored.
                if (tempEntity == null) return;
                if (!tempEntity.deviceId.equals(mEntity.deviceId)) return;
                mEntity = tempEntity;
                // configStatus re-decodes mStatus before the redraw; initData is not called, so
                // the name is not refreshed.
                configStatus();
                updataData();
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 33:
                // Code 33 only dismisses the waiting dialog.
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
                // Push code 7 for this device asks for fresh info, but only while isFont() is
                // true.
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;
            case 12://删除设备
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        // Shows the deletion message and finishes 1500 ms later without the
                        // slide-out; onDestroy also clears this runnable if destruction comes
                        // first.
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
        // Scene codes 10 and 13 trigger the same re-request.
        switch (event.getCode()) {
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }


}
