/*
 * Shows a full-screen bottom sheet for one device passed in the launching Intent, and lets the
 * user switch it on or off and change its wind speed. initSupport reads the entity and decodes its
 * function strings into a DeviceStatus. initView binds the views and starts the slide-in
 * animation, and initData fills them through updataData, which every later refresh reuses. Taps
 * encode a fresh DeviceStatus into a two-part command sent through DeviceManager.deviceControl.
 * Otto events then drive a waiting dialog, and a matching device update replaces mEntity, decodes
 * it again and redraws.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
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
import com.norvitra.ui.view.RoundProgressBar;
import com.norvitra.util.ColorUtil;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

public class BottomNewWindTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomNewWindTool.class);
    /**
     * Intent extra key written by startActivity and read back in initSupport; both sides must use
     * this same constant or the entity arrives as null.
     */
    private static final String DATA = "DAT ";

    private RelativeLayout mInside;
    private Animation animUpIn;
    private Animation animUpOut;
    //title layout
    private TextView mTvName;
    //body
    private ImageView mIvAuto; //自动
    private LinearLayout mSpiLayout; //风速layout
    private TextView mTvTime; //更换滤芯的运行天数
    private ImageView mIvPower; //开启/关闭
    private ImageView mSpiSpeed; //风速
    private RoundProgressBar mRingProgress; //粉尘
    private TextView mTvPM; //粉尘显示
    private TextView mTvPPM; //甲醛
    private TextView mTvTempure;//温度显示
    private TextView mTvHumidity;//湿度
    //entity
    private DeviceTable mEntity;
    /**
     * Current waiting dialog; code 32 replaces any one still showing, and codes 16 and 33 dismiss
     * it.
     */
    private SweetAlertDialog swtDialog;

    /**
     * Both transition animations are zeroed so only the in-layout push_bottom_in slide is seen;
     * the DeviceTable travels as a Serializable extra.
     */
    public static void startActivity(BaseActivity mActivity, DeviceTable bean) {
        Intent mIntent = new Intent(mActivity, BottomNewWindTool.class);
        mIntent.putExtra(DATA, bean);
        mActivity.startActivity(mIntent);
        mActivity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_new_wind;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // -1 is MATCH_PARENT, so the window is stretched over the whole screen in both directions.
        getWindow().setLayout(-1, -1);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));

        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        // With no entity the decode is skipped and mStatus stays unset.
        if (mEntity == null) {
            return;
        }
        configStatus();
    }

    private void configStatus() {
        if (mEntity == null) {
            return;
        }
        // Turns the raw funtion/funtionValue pair into the DeviceStatus that every getter in
        // updataData reads; it must run again each time mEntity is replaced, or the screen shows
        // stale values.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);

    }

    @Override
    protected void initView() {
        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);

        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        // Started as soon as the container is found, so the slide-in plays once when the views are
        // built rather than on every resume.
        mInside.startAnimation(animUpIn);
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mRingProgress = (RoundProgressBar) findViewById(R.id.bottom_new_wind_ring);
        mTvPM = (TextView) findViewById(R.id.bottom_new_wind_pm);
        mIvAuto = (ImageView) findViewById(R.id.bottom_new_wind_auto);
        mSpiLayout = (LinearLayout) findViewById(R.id.bottom_new_wind_spi_layout);
        mTvTime = (TextView) findViewById(R.id.bottom_new_wind_time);
        mTvPPM = (TextView) findViewById(R.id.bottom_new_wind_ppm);
        mSpiSpeed = (ImageView) findViewById(R.id.bottom_new_wind_spinner);
        mTvTempure = (TextView) findViewById(R.id.bottom_new_wind_tempure);
        mIvPower = (ImageView) findViewById(R.id.bottom_new_wind_open);
        mTvHumidity = (TextView) findViewById(R.id.bottom_new_wind_level);
    }


    /**
     * The ring gets the value cut to an int, e.g. 87.6 gives 87, while the text shows the full
     * float "87.6". The text color follows bands: (0,50] uses the app's primary color, then
     * 50–100, 100–150, 150–200, 200–300 and above 300 each use a fixed color. A value of 0 or
     * below matches no band and keeps the previous color.
     */
    private void setProgressPM(float pm) {
        mRingProgress.setProgress((int) pm);
        mTvPM.setText(pm + "");
        if (pm > 0 & pm <= 50) {
            mTvPM.setTextColor(Color.parseColor(ColorUtil.int2Hex2(getResources().getColor(R.color.colorPrimary))));
        } else if (pm > 50 & pm <= 100) {
            mTvPM.setTextColor(Color.parseColor("#52afdd"));
        } else if (pm > 100 & pm <= 150) {
            mTvPM.setTextColor(Color.parseColor("#e4da00"));
        } else if (pm > 150 & pm <= 200) {
            mTvPM.setTextColor(Color.parseColor("#d98c30"));
        } else if (pm > 200 & pm <= 300) {
            mTvPM.setTextColor(Color.parseColor("#de5750"));
        } else if (pm > 300) {
            mTvPM.setTextColor(Color.parseColor("#d20a00"));
        }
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
        //title
        mTvName.setText(mEntity.name);
        //饼图
        setProgressPM(mEntity.mStatus.getPM());
        //温度
        String tempure = mEntity.mStatus.getTempure() + "";
        // Drops a whole-number decimal, e.g. 25.0 is shown as "25" while 25.5 stays "25.5".
        if (tempure.indexOf(".0") != -1)
            tempure = tempure.replace(".0", "");
        mTvTempure.setText(tempure);
        //湿度
        mTvHumidity.setText(getString(R.string.air_con_air_normal, mEntity.mStatus.getHumidity() + "%"));
        //更该滤芯天数
        mTvTime.setText(mEntity.mStatus.getFilterData() + "");
        //开关机
        mIvPower.setSelected(mEntity.mStatus.isOpen());
        //风速
        switch (mEntity.mStatus.getWindSpeed()) {
            // Speed 0 only selects the auto icon and leaves the speed drawable as it was; speeds 1
            // to 3 clear auto and swap the drawable. Any other value changes neither.
            case 0://auto
                mIvAuto.setSelected(true);
                break;
            case 1://low
                mIvAuto.setSelected(false);
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_low_selector);
                break;
            case 2://mid
                mIvAuto.setSelected(false);
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_mid_selector);
                break;
            case 3://high
                mIvAuto.setSelected(false);
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_high_selector);
                break;
        }

        //ppm
        mTvPPM.setText(String.valueOf(mEntity.mStatus.getVOCValue()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping outside the sheet and the OK button both close it with the slide-out
            // animation.
            case R.id.bottom_outsite:
            case R.id.bottom_OK:
                finishWithAnim();
                break;
            // Opens or closes the row of speed choices.
            case R.id.bottom_new_wind_spinner:
                if (mSpiLayout.getVisibility() == View.VISIBLE) {
                    mSpiLayout.setVisibility(View.GONE);
                } else {
                    mSpiLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bottom_new_wind_auto:
                // Auto sends speed 0 but leaves the local status unchanged, so the display only
                // changes when a later device update arrives.
                String[] commands = new DeviceStatus().setWindSpeed(0).encode();
                DeviceManager manager = DeviceManager.getManager();
                manager.deviceControl(mEntity, mEntity.deviceId, commands[0], commands[1], null);
                break;
            case R.id.bottom_new_wind_spi_high: //high
                // High, mid and low send 3, 2 and 1. Each then writes the same speed into the
                // local status, hides the picker and redraws at once, without waiting for the
                // device to confirm.
                String[] commands1 = new DeviceStatus().setWindSpeed(3).encode();
                DeviceManager manager1 = DeviceManager.getManager();
                manager1.deviceControl(mEntity, mEntity.deviceId, commands1[0], commands1[1], null);
                //设置数值
                mEntity.mStatus.setWindSpeed(3);
                mSpiLayout.setVisibility(View.GONE);
                updataData();
                break;
            case R.id.bottom_new_wind_spi_mid: //mid
                String[] commands2 = new DeviceStatus().setWindSpeed(2).encode();
                DeviceManager manager2 = DeviceManager.getManager();
                manager2.deviceControl(mEntity, mEntity.deviceId, commands2[0], commands2[1], null);
                mEntity.mStatus.setWindSpeed(2);
                mSpiLayout.setVisibility(View.GONE);
                updataData();
                break;
            case R.id.bottom_new_wind_spi_low: //low
                String[] commands3 = new DeviceStatus().setWindSpeed(1).encode();
                DeviceManager manager3 = DeviceManager.getManager();
                manager3.deviceControl(mEntity, mEntity.deviceId, commands3[0], commands3[1], null);
                mEntity.mStatus.setWindSpeed(1);
                mSpiLayout.setVisibility(View.GONE);
                updataData();
                break;
            case R.id.bottom_new_wind_open:
                // Sends the inverse of the decoded power state, e.g. open true sends
                // setOpen(false); the icon only flips once a code-16 event brings fresh state.
                String[] commands4 = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                DeviceManager manager4 = DeviceManager.getManager();
                manager4.deviceControl(mEntity, mEntity.deviceId, commands4[0], commands4[1], null);
                break;
        }
    }

    public void finishWithAnim() {
        // The 180 ms delay lets push_bottom_out play before finish; the exit transition is zeroed
        // so no system animation is added.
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
        // Back uses the same animated close instead of finishing at once.
        finishWithAnim();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 16: //设备信息更新
                DeviceTable tempEntity = event.getDeviceInfo();
                if (tempEntity == null) {
                    return;
                }
                // Updates for other devices are ignored; a matching one replaces mEntity, and
                // configStatus must run before updataData so the new status is decoded first.
                if (!tempEntity.deviceId.equals(mEntity.deviceId)) return;
                mEntity = tempEntity;
                configStatus();
                updataData();
                // The dialog is only dismissed while isFont() is true.
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            case 32: //等待控制结果
                if (isFont()) {
                    // Any dialog still showing is closed first, so only one waiting dialog exists
                    // at a time.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, 5).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    // On the auto error, the dialog is reused: its title becomes socket_time_out,
                    // it switches to alert type 1 and it closes itself after 1500 ms.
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
            // Code 33 only closes the waiting dialog.
            case 33:
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                if (mEntity == null) return;
                // Code 7 for this device, while isFont() holds, asks DeviceManager to fetch the
                // device info again.
                if (mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
            case 12: //设备被删除
                if (mEntity == null) return;
                if (mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    // Waits 1500 ms so the toast can be read, then finishes without the slide-out
                    // animation.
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

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            // Group codes 14 and 18, like scene codes 10 and 13, re-request this device's info
            // whatever group or scene the event is about.
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }
}
