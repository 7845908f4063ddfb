/*
 * Ordinary light panel for a group control, with a power switch and one vertical seek bar for
 * brightness or color temperature. selectFunction holds the active mode, and the mode labels
 * change it and then call updateData. updateData reads mStatus, decoded in setMultiInfo, to set
 * the bar's colors and progress and the labels' enabled and selected states. Moving the bar edits
 * mStatus locally. Its onSelect callback builds a fresh DeviceStatus holding only the changed
 * field and passes it to changeStatus, which sends it with DeviceManager.oneKeyControl using the
 * batch control id, object type and object id of mMultiInfo.
 */
package com.norvitra.ui.fragment.multis;

import android.view.View;
import android.widget.TextView;

import com.clyde.BatteryVerticalSeekBar;
import com.norvitra.R;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ui.base.BaseOneKeyFragment;
import com.norvitra.ui.bean.DeviceStatus;

/**
 * 联控  普通灯控制界面
 */

public class MultiBFragment extends BaseOneKeyFragment {

    /**
     * Mode codes held in selectFunction; only STATE_LIGHT and STATE_TEMPURE are chosen by the
     * clicks in this class, and the color and white cases do nothing with the bar.
     */
    private static final int STATE_LIGHT = 0;
    private static final int STATE_TEMPURE = 1;
    private static final int STATE_COLOR = 2;
    private static final int STATE_WHITE = 4;

    private BatteryVerticalSeekBar mSeekBar;
    private TextView mTvStateLight;
    private TextView mTvTip;
    private TextView mTvPower;
    private TextView mTvStateColor;
    private TextView mTvStateTempure;
    /**
     * Starts at STATE_LIGHT (0), so the bar shows brightness until the temperature label is
     * clicked.
     */
    private int selectFunction = 0;

    @Override
    protected int getLayout() {
        return R.layout.multi_control_b;
    }

    @Override
    protected void initView(View view) {
        mSeekBar = view.findViewById(R.id.bottom_outsite_seek);
        mTvStateLight = view.findViewById(R.id.bottom_outsite_right_light);
        mTvStateTempure = view.findViewById(R.id.bottom_outsite_right_tempure);
        mTvStateColor = view.findViewById(R.id.bottom_outsite_right_color);
        mTvTip = view.findViewById(R.id.bottom_outsite_tip);
        mTvPower = view.findViewById(R.id.bottom_outsite_switch);
        mSeekBar.setProgressListener(new BatteryVerticalSeekBar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // While the bar moves, only the cached mStatus changes, so a later updateData
                // redraws the dragged value; nothing is sent to the device here.
                switch (selectFunction) {
                    case STATE_LIGHT:
                        mStatus.setLight(progress);
                        break;
                    case STATE_COLOR:
                        break;
                    case STATE_TEMPURE:
                        mStatus.setColorTempure(progress);
                        break;
                    case STATE_WHITE:
                        break;
                }
            }

            @Override
            public void onAnimal(int progress) {
            }

            @Override
            public void onSelect(int progress) {
                // The command carries only the field for the current mode, e.g. light mode at 60
                // sends a status with just light 60, so other settings are left out.
                if (selectFunction == STATE_LIGHT) {
                    final DeviceStatus bean = new DeviceStatus().setLight(progress);
                    changeStatus(bean);
                } else if (selectFunction == STATE_TEMPURE) {
                    final DeviceStatus bean = new DeviceStatus().setColorTempure(progress);
                    changeStatus(bean);
                }

            }
        });
    }

    /**
     * Treats functionType as a list separated by '|' and returns true when any entry is exactly
     * "4"; e.g. "1|4" gives true, "14" gives false. mMultiInfo and its functionType must be
     * non-null here.
     */
    public boolean isRGBW() {
        final String[] split = mMultiInfo.functionType.split("\\|");
        if (split != null) {
            for (String s : split) {
                if ("4".equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 提交状态更改
     */
    public void changeStatus(DeviceStatus deviceStatus) {
        // Ignores the change until setMultiInfo has supplied the target ids.
        if (mMultiInfo == null) return;
        if (isRGBW()) {
            // For a device whose function list contains 4, brightness is moved into the
            // white-brightness field and the light field is cleared; e.g. light 60 is sent as
            // white brightness 60.
            if (deviceStatus.isHasLight()) {
                deviceStatus.setWhiteBrigness(deviceStatus.getLight());
                deviceStatus.clearLight();
            }
        }
        // encode turns the status into the string array that this oneKeyControl overload takes.
        final String[] status = deviceStatus.encode();
        DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, mMultiInfo.objectType, mMultiInfo.objectId, status);
    }

    @Override
    protected void initData() {
        // Draws once with the current mode, then wires the light and temperature labels so each
        // click switches the mode and redraws.
        updateData();
        mTvStateLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFunction = STATE_LIGHT;
                updateData();
            }
        });
        mTvStateTempure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFunction = STATE_TEMPURE;
                updateData();
            }
        });
    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo mMultiInfo) {
        this.mMultiInfo = mMultiInfo;
        mStatus = new DeviceStatus().decode(mMultiInfo.functionType, mMultiInfo.value);
        updateData();
    }

    @Override
    public void updateData() {
        super.updateData();
        // Skips the redraw before the views exist, before setMultiInfo has decoded a status, and
        // while the fragment is hidden; a later updateData call draws the state current at that
        // time.
        if (!isInit) return;
        if (mStatus == null) return;
        if (isHidden()) return;
        mTvTip.setEnabled(mStatus.isOpen());
        mSeekBar.setEnabled(mStatus.isOpen());
        // Light and temperature labels are enabled only when the device reports that capability
        // and is switched on; the color label depends on capability alone.
        mTvStateLight.setEnabled(mStatus.isHasLight() && mStatus.isOpen());
        mTvStateTempure.setEnabled(mStatus.isHasColorTempure() && mStatus.isOpen());
        mTvStateColor.setEnabled(mStatus.isHasColor());
        // Any mode other than STATE_LIGHT shows the white-to-yellow hint and, below, the
        // temperature track color.
        mTvTip.setText(getString(selectFunction == STATE_LIGHT ? R.string.public_dark_to_light : R.string.public_white_to_yellow));
        mTvPower.setSelected(mStatus.isOpen());
        mTvStateLight.setSelected(selectFunction == STATE_LIGHT);
        mTvStateTempure.setSelected(selectFunction == STATE_TEMPURE);
        mSeekBar.setVertical_color(getResources().getColor(R.color.colorBottomDefault), selectFunction == STATE_LIGHT ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorTempture));
        // Progress stays 0 for modes other than light and temperature.
        float progress = 0;
        if (selectFunction == STATE_LIGHT) {
            progress = mStatus.getLight();
        } else if (selectFunction == STATE_TEMPURE) {
            progress = mStatus.getColorTempure();
        }
        mSeekBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_outsite_right_light:
                selectFunction = STATE_LIGHT;
                updateData();
                break;
            case R.id.bottom_outsite_right_tempure:
                selectFunction = STATE_TEMPURE;
                updateData();
                break;
            case R.id.bottom_outsite_switch:
                // The power toggle sends a new status holding only the open flag, inverted from
                // the cached state; mStatus itself is not changed here.
                final DeviceStatus deviceStatus = new DeviceStatus();
                deviceStatus.setOpen(!mStatus.isOpen());
                DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, mMultiInfo.objectType, mMultiInfo.objectId, deviceStatus);
                break;
        }
    }
}
