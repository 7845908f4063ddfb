/*
 * Full-color light panel for a group control that keeps the last focused picker color in nowColor
 * and sends it to the batch. Mode clicks set selectFunction and call updateData, which shows the
 * picker only in STATE_COLOR mode. The commands here pass object type 0 and a null object id,
 * together with the batchControlId of mMultiInfo.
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
 * 联控  全彩灯控制界面
 */

public class MultiColorfulFragment extends BaseOneKeyFragment {
    private static final int STATE_LIGHT = 0;
    private static final int STATE_TEMPURE = 1;
    private static final int STATE_COLOR = 2;
    private static final int STATE_WHITE = 4;
    private BatteryVerticalSeekBar mSeekBar;
    private TextView mTvStateLight;
    private TextView mTvTip;

    private TextView mTvPower;
    private TextView mTvStateColor;
    private ColorPickerView mColorPickerView;

    /**
     * Defaults to 0, which is STATE_LIGHT, so each refresh hides the picker until the color label
     * is clicked.
     */
    private int selectFunction;

    @Override
    protected int getLayout() {
        return R.layout.multi_control_colorful;
    }

    @Override
    protected void initView(View view) {
        mSeekBar = view.findViewById(R.id.bottom_outsite_seek);
        mTvStateLight = view.findViewById(R.id.bottom_outsite_right_light);
        mTvStateColor = view.findViewById(R.id.bottom_outsite_right_color);
        mTvTip = view.findViewById(R.id.bottom_outsite_tip);
        mTvPower = view.findViewById(R.id.bottom_outsite_switch);
        mColorPickerView = view.findViewById(R.id.bottom_color_colorpicker);
        mColorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected() {
                // Sends nothing until a focus callback has stored a color; after that, it sends a
                // status with only that color.
                if (nowColor != null) DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, 0, null, new DeviceStatus().setColor(nowColor));
            }

            @Override
            public void onColorFocus(int color) {
                // The first focus callback seen while isInit is false only sets the flag, so its
                // color is not kept; updateData can run from then on.
                if (!isInit) {
                    isInit = true;
                    return;
                }
                nowColor = intColor2HexColor(color).toUpperCase();
            }
        });
    }

    /**
     * Last focused color as uppercase #RRGGBB, null until a focus callback after initialization.
     */
    String nowColor;

    /**
     * Formats each channel as two hex digits, dropping alpha; e.g. red 0, green 128, blue 255
     * becomes #0080FF.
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

    @Override
    protected void initData() {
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
        // Needs only isInit and a decoded status; it does not check whether the fragment is
        // hidden.
        if (!isInit) return;
        if (mStatus == null) return;
        mColorPickerView.setVisibility(selectFunction == STATE_COLOR ? View.VISIBLE : View.GONE);//彩色
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_outsite_right_color:
                selectFunction = STATE_COLOR;
                updateData();
                break;
            case R.id.bottom_outsite_right_light:
                selectFunction = STATE_LIGHT;
                updateData();
                break;
            case R.id.bottom_outsite_switch:
                // Inverts the cached open flag, so setMultiInfo must have set mStatus before this
                // click or it throws NullPointerException.
                final DeviceStatus deviceStatus = new DeviceStatus();
                deviceStatus.setOpen(!mStatus.isOpen());
                DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, 0, null, deviceStatus);
                break;
        }
    }
}
