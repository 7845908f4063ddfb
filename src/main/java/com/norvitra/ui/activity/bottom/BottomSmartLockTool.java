/*
 * Shows a full-screen bottom sheet for one device passed in the Intent, with its open state,
 * battery percentage and link status. From here the user can send an open command or open the
 * device's control history. initSupport sets the result and decodes the entity, initView binds the
 * views, and initData sets the title once before updataData draws the rest. Matching Otto events
 * replace the entity and redraw, or drive a waiting dialog. Closing goes through finishWithAnim so
 * the slide-out plays before finish.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.norvitra.ui.activity.ControlHistoryActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

/**
 * 智能门锁控制界面
 */
public class BottomSmartLockTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomSmartLockTool.class);
    /**
     * Intent extra key shared by startActivity and initSupport.
     */
    private static final String DATA = "DATA";

    private LinearLayout mInside;
    private Animation animUpIn;
    private Animation animUpOut;
    //title layout
    private TextView mTvName;
    //body
    private LinearLayout mLiRunning;

    private TextView mTvState;
    private TextView mTvPower;


    private SweetAlertDialog swtDialog;
    //entity
    private DeviceTable mEntity;

    /**
     * Uses startActivityForResult so the caller gets requestCode back with the result; both
     * transition animations are zeroed.
     */
    public static void startActivity(BaseActivity mActivity, DeviceTable bean, int requestCode) {
        Intent mIntent = new Intent(mActivity, BottomSmartLockTool.class);
        mIntent.putExtra(DATA, bean);
        mActivity.startActivityForResult(mIntent, requestCode);
        mActivity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_smart_lock;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Set before anything else, so the caller receives RESULT_OK even when no entity was
        // passed and the method returns early.
        setResult(RESULT_OK);
        setHasToolbar(false);
        getWindow().setLayout(-1, -1);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));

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
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        // These lookups are made within mInside.
        mLiRunning = (LinearLayout) mInside.findViewById(R.id.bottom_body_img_running);
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mTvPower = (TextView) mInside.findViewById(R.id.smart_lock_power);
        mTvState = (TextView) mInside.findViewById(R.id.smart_lock_state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the slide-in also replays on return from the history screen.
        mInside.startAnimation(animUpIn);
    }

    @Override
    protected void onDestroy() {
        // An open waiting dialog is closed before the activity is destroyed, so it is not left
        // attached to a finished window.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        //title
        mTvName.setText(mEntity.name);
        // The title is only set here; updataData does not refresh the name, even after a code-16
        // event replaces mEntity.
        updataData();
    }

    @Override
    protected void updataData() {
        // The running block's selected state mirrors the decoded open flag; battery 80 is shown as
        // "80%".
        mLiRunning.setSelected(mEntity.mStatus.isOpen());
        mTvPower.setText(mEntity.mStatus.getBattery() + "%");
        //添加判断去显示离在线状态
        String str = getString(R.string.smart_lock_statu_online); //默认为在线
        // A linkStatus outside 0 to 3 matches no case and keeps the online text.
        switch (mEntity.linkStatus) {
            case 0://离线
                str = getString(R.string.smart_lock_statu_offline);
                break;
            case 1://在线
                str = getString(R.string.smart_lock_statu_online);
                break;
            case 2://组网中
                str = getString(R.string.smart_lock_statu_group_ing);
                break;
            case 3://组网失败
                str = getString(R.string.smart_lock_statu_group_fail);
                break;
        }
        mTvState.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_outsite:
            case R.id.bottom_OK:
                finishWithAnim();
                break;
            case R.id.bottom_body_img_running:
                //远程开门
                String[] commands = new DeviceStatus().setOpen(true).encode();
                DeviceManager manager = DeviceManager.getManager();
                manager.deviceControl(mEntity, mEntity.deviceId, commands[0], commands[1], null);
                break;
            case R.id.smart_lock_history://开门记录
                // Opens the history screen for this deviceId only.
                ControlHistoryActivity.startActivity(this, mEntity.deviceId);
                break;
        }
    }

    public void finishWithAnim() {
        // The 180 ms delay lets push_bottom_out finish before the activity closes with no
        // transition.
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
        // Back closes through the same animation.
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
                // Only an update for this deviceId replaces mEntity, and it must be decoded before
                // the redraw.
                if (!tempEntity.deviceId.equals(mEntity.deviceId)) return;
                mEntity = tempEntity;
                configStatus();
                updataData();
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            case 32: //等待控制结果
                if (isFont()) {
                    // Any dialog still showing is closed first, so only one waits at a time.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, 5).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    // On the auto error the dialog is reused: its title becomes socket_time_out,
                    // it switches to alert type 1 and it closes after 1500 ms.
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
                // Code 33 only closes the waiting dialog.
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            // Group codes 14 and 18, like scene codes 10 and 13, re-request this device's info
            // whatever group or scene the event concerns.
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

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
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
            case 7:
                if (mEntity == null) return;
                // Code 7 for this device, while isFont() holds, asks DeviceManager to fetch its
                // info again.
                if (mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
        }
    }
}
