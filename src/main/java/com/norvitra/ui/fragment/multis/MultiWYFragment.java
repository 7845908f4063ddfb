/*
 * Drives one batch-control entry from the multi_control_wy layout: a vertical slider sets
 * brightness or colour temperature, two tabs choose which, and a power button toggles it.
 * setMultiInfo decodes the entry into mStatus and redraws. Dragging changes mStatus locally, while
 * onSelect and the power button send commands through DeviceManager.oneKeyControl with the entry's
 * batchControlId. setMultiInfo must run before any control is used, since those paths read
 * mMultiInfo and mStatus.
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

public class MultiWYFragment extends BaseOneKeyFragment {

    private TextView mTvPower;
    private TextView mTvStateLight;
    private TextView mTvStateTempure;

    private BatteryVerticalSeekBar mSeekBar;
    private TextView mTvTip;

    //功能类型选择
    private int selectFunction = STATE_LIGHT;

    /**
     * Slider modes kept in selectFunction, which starts at STATE_LIGHT; the mode decides what a
     * slider value means, the tip text and the slider colour.
     */
    private final static int STATE_LIGHT = 0;
    private final static int STATE_TEMPURE = 1;
    private final static int STATE_COLOR = 2;
    private final static int STATE_WHITE = 4;

    @Override
    protected int getLayout() {
        return R.layout.multi_control_wy;
    }

    @Override
    protected void initView(View view) {


        mSeekBar = view.findViewById(R.id.bottom_outsite_seek);
        mTvStateLight = view.findViewById(R.id.bottom_outsite_right_light);
        mTvStateTempure = view.findViewById(R.id.bottom_outsite_right_tempure);
        mTvTip = view.findViewById(R.id.bottom_outsite_tip);
        mTvPower = view.findViewById(R.id.bottom_outsite_switch);


        //拖动事件
        mSeekBar.setProgressListener(new BatteryVerticalSeekBar.ProgressListener() {
            // Sends a status holding only the chosen field: value 60 in light mode sends just
            // light 60; in any other mode nothing is sent.
            @Override
            public void onSelect(int progress) {
                if (selectFunction == STATE_LIGHT) {
                    changeStatus(new DeviceStatus().setLight(progress));
                } else if (selectFunction == STATE_TEMPURE) {
                    changeStatus(new DeviceStatus().setColorTempure(progress));
                }
            }
            // Only mirrors the drag into mStatus so local state follows the slider; no command
            // goes out here, and colour mode does nothing.
            @Override
            public void onProgress(int progress) {
                switch (selectFunction) {
                    case STATE_COLOR:
                        break;
                    case STATE_LIGHT:
                        mStatus.setLight(progress);
                        break;
                    case STATE_TEMPURE:
                        mStatus.setColorTempure(progress);
                        break;
                }
            }

            @Override
            public void onAnimal(int progress) {
            }
        });
    }

    /**
     * True when any pipe-separated token of functionType is exactly 4: "1|4" gives true, "14"
     * gives false. The pipe is escaped because split takes a regex.
     */
    public boolean isRGBW() {
        boolean isRgbw = false;
        String[] functionTypes = mMultiInfo.functionType.split("\\|");
        if (functionTypes != null && functionTypes.length > 0) {
            for (String functionType : functionTypes) {
                if ("4".equals(functionType)) {
                    isRgbw = true;
                    break;
                }
            }
        }
        return isRgbw;
    }


    /**
     * For RGBW entries a brightness value is moved into the white brightness field and light is
     * cleared before encoding, so slider 60 is sent as white brightness 60; other entries send the
     * status as built.
     */
    public void changeStatus(DeviceStatus status) {
        //如果时RGBW,设置白色分量
        if (isRGBW() && status.isHasLight())
        {
            status.setWhiteBrigness(status.getLight());
            status.clearLight();
        }
        String[] functionValue = status.encode();
        DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, 0, null, functionValue);
    }

    @Override
    protected void initData() {
        // Tab clicks only change the mode and redraw; nothing is sent to the device.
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
    public void updateData() {
        super.updateData();
        // Nothing is drawn until the views exist and setMultiInfo has decoded a status.
        if (!isInit) return;
        if (mStatus == null) return;

        // While the device is off, the tip and slider are hidden and both tabs disabled, so no
        // mode can be picked or sent.
        mTvTip.setVisibility(mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mSeekBar.setVisibility(mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mTvStateLight.setEnabled(mStatus.isOpen());
        mTvStateTempure.setEnabled(mStatus.isOpen());
        // Any mode other than light shows the white-to-yellow tip and, below, the temperature
        // slider colour.
        mTvTip.setText(selectFunction == STATE_LIGHT ?
                getString(R.string.public_dark_to_light) : getString(R.string.public_white_to_yellow));

        //开关
        mTvPower.setSelected(mStatus.isOpen());

        //设置点击状态
        mTvStateLight.setSelected(selectFunction == STATE_LIGHT);
        mTvStateTempure.setSelected(selectFunction == STATE_TEMPURE);

        //设置滑条颜色
        mSeekBar.setVertical_color(getResources().getColor(R.color.colorBottomDefault),
                selectFunction == STATE_LIGHT ?
                getResources().getColor(R.color.colorWhite) :
                getResources().getColor(R.color.colorTempture));

    }

    /**
     * The tab cases match the listeners set in initData; the power case sends a new status
     * carrying only the inverse of the current open flag, passed as a DeviceStatus rather than
     * encoded values.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_outsite_right_light:
                //灯光
                selectFunction = STATE_LIGHT;
                updateData();
                break;
            case R.id.bottom_outsite_right_tempure:
                //色温
                selectFunction = STATE_TEMPURE;
                updateData();
                break;
            case R.id.bottom_outsite_switch:

                //开关
                DeviceStatus deviceStatus = new DeviceStatus();
                deviceStatus.setOpen(!mStatus.isOpen());
                DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, 0, null, deviceStatus);
                break;
        }
    }

    /**
     * Replaces mMultiInfo and mStatus from the entry, then redraws; selectFunction is kept across
     * entries.
     */
    @Override
    public void setMultiInfo(multi_info_res.MultiInfo multiInfo) {
        mMultiInfo = multiInfo;

        DeviceStatus status = new DeviceStatus().decode(multiInfo.functionType, multiInfo.value);
        mStatus = status;

        updateData();
    }

}
