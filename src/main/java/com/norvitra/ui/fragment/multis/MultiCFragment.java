/*
 * RGB light panel for a group control that switches between a color picker and a vertical
 * brightness bar. selectFunction picks the mode; the first initData sets it to STATE_COLOR, and
 * the mode labels change it and then call updateData. updateData redraws from the mStatus decoded
 * in setMultiInfo. Picker focus and bar movement edit mStatus locally. The picker's
 * onColorSelected and the bar's onSelect each send a DeviceStatus holding just that field, through
 * changeStatus, to DeviceManager.oneKeyControl, addressed by the ids in mMultiInfo.
 */
package com.norvitra.ui.fragment.multis;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.clyde.BatteryVerticalSeekBar;
import com.skydoves.colorpickerview.ColorListener;
import com.skydoves.colorpickerview.ColorPickerView;
import com.norvitra.R;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.ui.base.BaseOneKeyFragment;
import com.norvitra.ui.bean.DeviceStatus;

/**
 * 联控  rgb灯控制界面
 */

public class MultiCFragment extends BaseOneKeyFragment {
    private static final int STATE_LIGHT = 0;
    private static final int STATE_TEMPURE = 1;
    private static final int STATE_COLOR = 2;
    private static final int STATE_WHITE = 4;
    private BatteryVerticalSeekBar mSeekBar;
    private TextView mTvStateLight;
    private TextView mTvTip;
    private TextView mTvColorView;
    private TextView mTvPower;
    private TextView mTvStateColor;
    private ColorPickerView mColorPickerView;
    private TextView mTvStateTempure;

    /**
     * Makes the STATE_COLOR default apply only on the first initData, so a later initData on the
     * same instance keeps the mode that was picked.
     */
    public boolean isData = false;
    private int selectFunction = 0;

    @Override
    protected int getLayout() {
        return R.layout.multi_control_c;
    }

    @Override
    protected void initView(View view) {
        mSeekBar = view.findViewById(R.id.bottom_outsite_seek);
        mTvStateLight = view.findViewById(R.id.bottom_outsite_right_light);
        mTvStateTempure = view.findViewById(R.id.bottom_outsite_right_tempure);
        mTvStateColor = view.findViewById(R.id.bottom_outsite_right_color);
        mTvTip = view.findViewById(R.id.bottom_outsite_tip);
        mTvColorView = view.findViewById(R.id.bottom_outsite_color_view);
        mTvPower = view.findViewById(R.id.bottom_outsite_switch);
        mColorPickerView = view.findViewById(R.id.bottom_color_colorpicker);
        mColorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected() {
                // Sends the color already stored in mStatus by the focus callback, not a value
                // read from the picker now, as a status holding only the color.
                final DeviceStatus bean = new DeviceStatus().setColor(mStatus.getColor());
                changeStatus(bean);
            }

            @Override
            public void onColorFocus(int color) {
                // The first focus callback arriving while isInit is false only sets the flag and
                // stores nothing; because updateData checks the same flag, redraws can run from
                // then on.
                if (!isInit) {
                    isInit = true;
                    return;
                }
                // Stores the color as an uppercase #RRGGBB string, then tints the swatch and shows
                // the same string as the tip.
                mStatus.setColor(intColor2HexColor(color).toUpperCase());
                mTvColorView.setBackgroundColor(Color.parseColor(mStatus.getColor()));
                mTvTip.setText(mStatus.getColor());
            }
        });


        mSeekBar.setProgressListener(new BatteryVerticalSeekBar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // In light mode, the bar drives the white-brightness field of mStatus; in other
                // modes, movement is ignored.
                switch (selectFunction) {
                    case STATE_LIGHT:
                        mStatus.setWhiteBrigness(progress);
                        break;
                    case STATE_COLOR:
                        break;
                    case STATE_TEMPURE:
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
                if (selectFunction == STATE_LIGHT) {
                    final DeviceStatus bean = new DeviceStatus().setWhiteBrigness(progress);
                    changeStatus(bean);
                }
            }
        });
    }


    /**
     * Builds #RRGGBB by formatting each channel in hex and left-padding single digits, dropping
     * alpha; e.g. red 255, green 8, blue 0 gives #FF0800.
     */
    private String intColor2HexColor(int color) {
        StringBuffer sb = new StringBuffer();
        String R = Integer.toHexString(Color.red(color));
        String G = Integer.toHexString(Color.green(color));
        String B = Integer.toHexString(Color.blue(color));
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("#");
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return sb.toString().toUpperCase();
    }

    /**
     * Splits functionType on '|' and returns true when any part equals "4" exactly; mMultiInfo and
     * its functionType must be non-null.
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
        // Does nothing until setMultiInfo has supplied the target ids.
        if (mMultiInfo == null) return;
        if (isRGBW()) {
            if (deviceStatus.isHasLight()) {
                deviceStatus.setWhiteBrigness(deviceStatus.getWhiteBrigness());
                deviceStatus.clearLight();
            }
        }
        // Encodes the status to a string array and sends it with the batch control id, object type
        // and object id of mMultiInfo.
        final String[] status = deviceStatus.encode();
        DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, mMultiInfo.objectType, mMultiInfo.objectId, status);
    }

    @Override
    protected void initData() {
        if (!isData) {
            selectFunction = STATE_COLOR;
            isData = true;
        }
        // These listeners select light or color mode and redraw at once.
        mTvStateLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFunction = STATE_LIGHT;
                updateData();
            }
        });
        mTvStateColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFunction = STATE_COLOR;
                updateData();
            }
        });

        updateData();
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
        // Skips drawing before initialization, before a status is decoded, and while the fragment
        // is hidden.
        if (!isInit) return;
        if (mStatus == null) return;
        if (isHidden()) return;
        // The later calls set the light and color labels again from the open state alone, so only
        // the temperature label keeps this capability check.
        mTvStateLight.setEnabled(mStatus.isHasLight());
        mTvStateTempure.setEnabled(mStatus.isHasColorTempure());
        mTvStateColor.setEnabled(mStatus.isHasColor());
        mTvTip.setEnabled(mStatus.isOpen());
        mSeekBar.setEnabled(mStatus.isOpen());
        mColorPickerView.setEnabled(mStatus.isOpen());

        // Exactly one of bar and picker is visible: the bar in light mode, the picker in every
        // other mode.
        mSeekBar.setVisibility(selectFunction == STATE_LIGHT ? View.VISIBLE : View.GONE);//亮度
        mColorPickerView.setVisibility(selectFunction != STATE_LIGHT ? View.VISIBLE : View.GONE);//非亮度
        mTvStateLight.setEnabled(mStatus.isOpen());
        mTvStateColor.setEnabled(mStatus.isOpen());
        // In modes other than light, the tip shows the stored color string, e.g. #FF0800.
        mTvTip.setText(selectFunction == STATE_LIGHT ? getString(R.string.public_dark_to_light) : mStatus.getColor());
        mTvColorView.setVisibility(selectFunction == STATE_COLOR ? View.VISIBLE : View.GONE);
        mTvPower.setSelected(mStatus.isOpen());
        mTvStateLight.setSelected(selectFunction == STATE_LIGHT);
        mTvStateColor.setSelected(selectFunction == STATE_COLOR);
        mSeekBar.setVertical_color(getResources().getColor(R.color.colorBottomDefault), selectFunction == STATE_LIGHT ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorTempture));
        if (selectFunction == STATE_LIGHT) {//亮度
            // Color.parseColor throws IllegalArgumentException unless mStatus holds a parsable
            // color string.
            mSeekBar.setProgress(mStatus.getWhiteBrigness());
        } else if (selectFunction == STATE_COLOR) {//彩色
            mTvColorView.setBackgroundColor(Color.parseColor(mStatus.getColor()));
        }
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
                selectFunction = STATE_COLOR;
                updateData();
                break;
            case R.id.bottom_outsite_switch:
                // The power toggle sends only the inverted open flag; mStatus is not changed here.
                final DeviceStatus deviceStatus = new DeviceStatus();
                deviceStatus.setOpen(!mStatus.isOpen());
                DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, mMultiInfo.objectType, mMultiInfo.objectId, deviceStatus);
                break;
        }
    }
}
