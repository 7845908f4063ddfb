/*
 * Shows a full-screen bottom sheet for the one switch device passed in the launching intent, with
 * six fixed buttons taken from the layout. A tap sends switch keys 1 to 6 through DeviceManager,
 * and a long press opens SwitchBindListActivity with the same key. Only the device name depends on
 * the record, so refreshes just reset the title and never change the buttons. Otto handlers
 * replace mEntity when the same device is updated, drive a waiting dialog and close the sheet when
 * the device is reported deleted. initSupport must set mEntity before initData calls updataData,
 * which reads its name.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ui.activity.SwitchBindListActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

public class BottomSwitchN6Tool extends BaseActivity {

    Logger logger = Logger.getLogger(BottomSwitchN6Tool.class);
    private RelativeLayout mInside;
    private TextView mTvName;

    /**
     * Device record read from the "data" extra. DeviceEvent replaces the whole record when one
     * with the same deviceId arrives, and the listeners read it on every tap.
     */
    private DeviceTable mEntity;

    private Animation animUpIn;
    private Animation animUpOut;

    /**
     * Waiting dialog shared by the event handlers. Any showing one is dismissed before a new one
     * is assigned.
     */
    private SweetAlertDialog swtDialog;

    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_switch_n6;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // -1 is MATCH_PARENT, so the activity window fills the screen in both dimensions.
        getWindow().setLayout(-1, -1);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this, R.color.colorHomeBg));

        // A missing extra returns early from this method.
        mEntity = (DeviceTable) getIntent().getSerializableExtra("data");

        if (mEntity == null) {
            return;
        }

        String deviceKey = mEntity.deviceCategory + mEntity.deviceType;
    }

    @Override
    protected void initView() {
        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
        mTvName = (TextView) findViewById(R.id.bottom_outsite_name);

        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_bottom_out);

        // The sheet slides up as soon as its views are found.
        mInside.startAnimation(animUpIn);

        // The six buttons share clickListener and longListener, which both dispatch on the view
        // id.
        findViewById(R.id.bottom_switch_n6_1l).setOnClickListener(clickListener);
        findViewById(R.id.bottom_switch_n6_1r).setOnClickListener(clickListener);
        findViewById(R.id.bottom_switch_n6_2l).setOnClickListener(clickListener);
        findViewById(R.id.bottom_switch_n6_2r).setOnClickListener(clickListener);
        findViewById(R.id.bottom_switch_n6_3l).setOnClickListener(clickListener);
        findViewById(R.id.bottom_switch_n6_3r).setOnClickListener(clickListener);

        findViewById(R.id.bottom_switch_n6_1l).setOnLongClickListener(longListener);
        findViewById(R.id.bottom_switch_n6_1r).setOnLongClickListener(longListener);
        findViewById(R.id.bottom_switch_n6_2l).setOnLongClickListener(longListener);
        findViewById(R.id.bottom_switch_n6_2r).setOnLongClickListener(longListener);
        findViewById(R.id.bottom_switch_n6_3l).setOnLongClickListener(longListener);
        findViewById(R.id.bottom_switch_n6_3r).setOnLongClickListener(longListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {

        logger.e("mEntity：" + mEntity.name);

        // The name is the only field shown, so a DeviceEvent refresh just resets this title.
        mTvName.setText(mEntity.name);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
        }

    }

    /**
     * Plays the slide-out animation and finishes 180 ms later. overridePendingTransition(0, 0)
     * suppresses the default window transition, so only the sheet's own animation shows.
     */
    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                BottomSwitchN6Tool.this.finish();

                BottomSwitchN6Tool.this.overridePendingTransition(0, 0);
            }
        }, 180);
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    /**
     * Only an event whose device record has the same deviceId replaces mEntity and refreshes the
     * title. Dialogs are touched only while isFont() returns true.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 16:// 更新设备单个数据
                DeviceTable tempEntity = event.getDeviceInfo();

                if (mEntity != null && tempEntity != null
                        && tempEntity.deviceId.equals(mEntity.deviceId)) {

                    mEntity = tempEntity;
                    updataData();

                    if (isFont()) {
                        if (swtDialog != null) {
                            swtDialog.dismiss();
                        }
                    }
                }
                break;
            case 32:
                if (isFont()) {

                    // Dismissing any showing dialog first prevents a new one from stacking on top
                    // of an old one.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }

                    // setAutoError receives BaseConstance.WAITING_TIMEOUT. The listener's onError
                    // reuses the same dialog: it swaps in the timeout title, changes the alert
                    // type and passes 1500 ms to setAutoDissmiss.
                    swtDialog = new SweetAlertDialog(this, 5)
                            .setTitleText(getString(R.string.public_waiting)).setCancancelable(true)
                            .setAutoError(BaseConstance.WAITING_TIMEOUT)
                            .setAutoListener(new SweetAlertDialog.AutoListener() {

                                @Override
                                public void onError() {
                                    swtDialog.setAutoDissmiss(1500L);
                                    swtDialog.setTitleText(getString(R.string.socket_time_out));
                                    swtDialog.changeAlertType(1);
                                }
                            });

                    swtDialog.show();
                }
                break;
            // Both codes only close the waiting dialog.
            case 33:
            case 34:
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
        }
    }

    // push
    @Subscribe
    public void PushEvent(PushEvent event) {
        // Codes are acted on only for this sheet's device and while isFont() is true. Code 7 asks
        // DeviceManager for fresh device info. Code 12 shows a deletion toast and closes the sheet
        // 1500 ms later.
        switch (event.getCode()) {
            case 7:

                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;
            case 12:
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {

                    if (isFont()) {

                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));

                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500L);

                    }
                }
                break;
        }
    }

    /**
     * Passes the device under the "data" key that initSupport reads. It disables the launch
     * transition so the sheet's slide-in animation is the only one shown.
     */
    public static void startActivity(BaseActivity activity, DeviceTable data) {
        Intent it = new Intent(activity, BottomSwitchN6Tool.class);
        it.putExtra("data", data);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Maps the view ids to keys: 1l to 1, 1r to 2, 2l to 3, 2r to 4, 3l to 5 and 3r to 6. Each tap
     * encodes the key string with DeviceStatus and sends the first two encoded entries to
     * deviceControl for mEntity's deviceId.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.bottom_switch_n6_1l: {
                    String[] status = new DeviceStatus().setSwitch("1").encode();

                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0],
                            status[1], null);
                }
                break;
                case R.id.bottom_switch_n6_1r: {
                    String[] status = new DeviceStatus().setSwitch("2").encode();

                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0],
                            status[1], null);
                }
                break;
                case R.id.bottom_switch_n6_2l: {
                    String[] status = new DeviceStatus().setSwitch("3").encode();

                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0],
                            status[1], null);
                }
                break;
                case R.id.bottom_switch_n6_2r: {
                    String[] status = new DeviceStatus().setSwitch("4").encode();

                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0],
                            status[1], null);
                }
                break;
                case R.id.bottom_switch_n6_3l: {
                    String[] status = new DeviceStatus().setSwitch("5").encode();

                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0],
                            status[1], null);
                }
                break;
                case R.id.bottom_switch_n6_3r: {
                    String[] status = new DeviceStatus().setSwitch("6").encode();

                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0],
                            status[1], null);
                }
                break;

                // Clicks from any other view are ignored.
                default:
                    break;
            }
        }
    };

    /**
     * Opens the binding list with the same key a tap would send for that id. If a key changes,
     * this mapping and clickListener must be changed together.
     */
    View.OnLongClickListener longListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            switch (v.getId()) {
                case R.id.bottom_switch_n6_1l:
                    SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 1);
                    break;

                case R.id.bottom_switch_n6_1r:
                    SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 2);
                    break;
                case R.id.bottom_switch_n6_2l:
                    SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 3);
                    break;

                case R.id.bottom_switch_n6_2r:
                    SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 4);
                    break;
                case R.id.bottom_switch_n6_3l:
                    SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 5);
                    break;

                case R.id.bottom_switch_n6_3r:
                    SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 6);
                    break;

                default:
                    break;
            }

            // Returning true consumes the long press for every view, so no click follows it.
            return true;

        }

    };

}
