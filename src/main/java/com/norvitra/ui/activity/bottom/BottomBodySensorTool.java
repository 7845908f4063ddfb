/*
 * Bottom panel that shows and controls one body or face sensor device, passed in as a serialized
 * DeviceTable. On setup the device's funtion/funtionValue fields are decoded into mStatus. From
 * that status, updataData renders the open state, the detection state and, when the device
 * supports it, a 0–15 radar distance spinner. User actions encode a fresh DeviceStatus and send it
 * through DeviceManager.deviceControl without touching the local state, so the screen changes only
 * when a bus event delivers a newer DeviceTable for the same deviceId. The spiInit flag is shared
 * by the spinner listener and the device event handler, so that selections made by code are not
 * echoed back to the device.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class BottomBodySensorTool extends BaseActivity {

    Logger logger = Logger.getLogger(BottomBodySensorTool.class);

    private static final String DATA = "DATA";

    private DeviceTable mEntity;

    /**
     * Opens the screen for a result with request code req and turns off the system transition,
     * because the panel plays its own slide-in animation in onResume.
     */
    public static void startActivity(BaseActivity activity, DeviceTable data, int req) {
        Intent it = new Intent(activity, BottomBodySensorTool.class);
        it.putExtra(DATA, data);
        activity.startActivityForResult(it, req);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_body_sensor;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The result is set to OK up front, so every way of leaving the screen, including back,
        // reports OK to the caller.
        setResult(RESULT_OK);
        setHasToolbar(false);
        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);
        ultimateBar.setColorBar(ContextCompat.getColor(BottomBodySensorTool.this, R.color.toolbarBackColorDar2), ContextCompat.getColor(BottomBodySensorTool.this, R.color.colorHomeBg));

        // The DATA extra is the only source of the device, and configStatus runs only when it is
        // present.
        if ((mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA)) == null) {
            return;
        }
        configStatus();
    }

    /**
     * Rebuilds mStatus from the raw funtion/funtionValue pair. Every read of mEntity.mStatus
     * depends on this having run for the current mEntity, which is why the device event handler
     * calls it right after replacing mEntity.
     */
    private void configStatus() {
        if (mEntity == null) {
            return;
        }
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    private LinearLayout mInside;

    private Animation animUpIn, animUpOut;

    private ImageView mIvRunning;

    private TextView mTvName;

    private TextView mTvWorkState;

    private LinearLayout mLiWork;

    private TextView mTvWork;

    private LinearLayout mLi;

    Spinner mSpinner;

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(BottomBodySensorTool.this, R.color.toolbarBackColorDarl), ContextCompat.getColor(BottomBodySensorTool.this, R.color.colorHomeBg));

        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

        mIvRunning = (ImageView) mInside.findViewById(R.id.bottom_body_img_running);
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mTvWorkState = (TextView) mInside.findViewById(R.id.bottom_body_tv_work_state);
        mLiWork = (LinearLayout) mInside.findViewById(R.id.bottom_body_work);
        mTvWork = (TextView) mInside.findViewById(R.id.bottom_body_tv_work);
        mLi = (LinearLayout) mInside.findViewById(R.id.bottom_li_spinner);
        mSpinner = (Spinner) mInside.findViewById(R.id.bottom_outsite_spinner);

        // Positions map one to one onto radar distance levels 0 to 15. The selected position is
        // sent as the level, and a level read from the device is used directly as a position.
        String[] filters = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(BottomBodySensorTool.this, R.layout.item_spinner_textview, filters);
        typeAdapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mSpinner.setAdapter(typeAdapter);
        mSpinner.setSelection(0);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // skip the selection triggered by initialisation/refresh
                if (!spiInit) {
                    spiInit = true;
                    return;
                }
                // A fresh DeviceStatus carries only the new level, and encode yields the two
                // values passed to deviceControl. mEntity.mStatus is not updated here, so the
                // spinner and status keep the old state until the device reports back.
                String[] status = new DeviceStatus().setRadarDistanceLevel(position).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * False means the next onItemSelected call comes from code and must be skipped. It starts
     * false to absorb the first callback after the adapter is set.
     */
    boolean spiInit = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The slide-in animation plays on every resume, not only on first launch.
        mInside.startAnimation(animUpIn);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mTvName.setText(mEntity.name);
        updataData();
    }

    @Override
    protected void updataData() {
        // The spinner row is shown only when the decoded status reports radar distance support,
        // and setSelection is skipped otherwise.
        mLi.setVisibility(mEntity.mStatus.isHasRadarDistanceLevel() ? View.VISIBLE : View.GONE);
        if (mLi.getVisibility() == View.VISIBLE) {
            mSpinner.setSelection(mEntity.mStatus.getRadarDistanceLevel());
        }

        mLiWork.setSelected(mEntity.mStatus.isOpen());
        mTvWork.setSelected(mEntity.mStatus.isOpen());
        mTvWork.setText(getString(mEntity.mStatus.isOpen() ? R.string.public_working : R.string.public_disable));

        mIvRunning.setSelected(mEntity.mStatus.getBodyCatch());
        mTvWorkState.setSelected(mEntity.mStatus.getBodyCatch());
        // If the device reports both body and face detection, the face check runs second and its
        // text wins. For example, body caught but face not caught shows the searching label, while
        // the running icon still follows body detection only.
        if (mEntity.mStatus.isHasBodyCatch()) {
            mTvWorkState.setText(mEntity.mStatus.getBodyCatch() ? getString(R.string.body_sensor_searched) : getString(R.string.body_sensor_searching));
        }
        if (mEntity.mStatus.isHasFaceCatch()) {
            mTvWorkState.setText(mEntity.mStatus.getFaceCatch() ? getString(R.string.body_sensor_searched) : getString(R.string.body_sensor_searching));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
            case R.id.bottom_body_work:
                // Toggles power by encoding the inverse of the current open flag. As with the
                // spinner, the screen waits for a device update rather than flipping its own
                // state.
                String[] status = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                break;
        }
    }

    /**
     * Plays the slide-out animation, then finishes after 180 ms so the panel is seen leaving; the
     * system exit transition is turned off so it does not replace that animation.
     */
    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomBodySensorTool.this.finish();
                BottomBodySensorTool.this.overridePendingTransition(0, 0);
            }
        }, 180);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same animated exit instead of finishing at once.
        finishWithAnim();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Code 16 carries a DeviceTable, and updates for other deviceIds are ignored.
            case 16:
                DeviceTable tempEntity = event.getDeviceInfo();
                if (tempEntity == null) {
                    return;
                }
                if (!tempEntity.deviceId.equals(mEntity.deviceId)) {
                    return;
                }
                mEntity = tempEntity;
                configStatus();
                // Computed before updataData, because afterwards the spinner already sits at the
                // new level and the comparison would always be false. Example: the spinner is at 3
                // and the device reports 5, so willSelect is true, setSelection(5) triggers a
                // listener call, and that call is skipped.
                boolean willSelect = mEntity.mStatus.isHasRadarDistanceLevel()
                        && mSpinner.getSelectedItemPosition() != mEntity.mStatus.getRadarDistanceLevel();
                updataData();
                // Reset after the refresh, only when updataData's setSelection moves the selection,
                // so its callback is swallowed rather than sent back as a control command.
                if (willSelect) {
                    spiInit = false;
                }

                // Any waiting dialog is closed once fresh data arrives, but only when isFont() is
                // true.
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 32:
                // Replaces any showing dialog with a cancelable waiting dialog. When its
                // auto-error fires after BaseConstance.WAITING_TIMEOUT, onError switches the title
                // to the time-out text and schedules dismissal 1500 ms later.
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(BottomBodySensorTool.this, 5).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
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
            // Code 33 only closes the dialog.
            case 33:
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
        }
    }

    private SweetAlertDialog swtDialog;

    // 推送
    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            // Code 7 for this device re-requests its info from DeviceManager instead of reading
            // anything from the push event.
            case 7:
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
            // Code 12 for this device shows a toast and closes the screen 1500 ms later, leaving
            // time to read it. Unlike finishWithAnim, no exit animation plays.
            case 12:
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BottomBodySensorTool.this.finish();
                        }
                    }, 1500);
                }
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // These group codes only trigger a fresh device info request for the shown device.
        switch (event.getCode()) {
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Same refresh request as GroupEvent, for these scene codes.
        switch (event.getCode()) {
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }
}
