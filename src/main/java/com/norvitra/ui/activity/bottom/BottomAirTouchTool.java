/*
 * Shows one device's state on a full-window bottom sheet and sends control commands for it: power,
 * set temperature, mode, wind direction, wind speed and an optional linked device chosen from a
 * spinner. A DeviceTable passed in the intent is decoded into a DeviceStatus (mEntity.mStatus),
 * and updataData draws every widget from that decoded status. Each click builds a fresh
 * DeviceStatus with one field set, encodes it and sends it through DeviceManager.deviceControl.
 * Fresh device data, the list of link candidates and push, group and scene notifications arrive
 * through the Otto @Subscribe handlers, which replace mEntity, decode it again and redraw.
 * initView and initData dereference mEntity directly, so the intent extra must be present.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.activity.TouchConfigActivity;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.HalfRoundProgressBar;
import com.norvitra.util.Logger;
import com.norvitra.util.PxUtil;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomAirTouchTool extends BaseActivity{
    /**
     * Intent extra key shared by startActivity, which stores the DeviceTable under it, and
     * initSupport, which reads it back; both sides must use this same key.
     */
    private static final String DATA = "DAT ";

    private LinearLayout mInside;

    /**
     * animUpIn slides the inner panel in when the views are built, and animUpOut is played by
     * finishWithAnim before the activity closes.
     */
    private Animation animUpIn, animUpOut;

    private ImageView mTvTouch, mSpiSpeed, mSpiDirection, mIvClod, mIvWarm, mIvDry,
            mIvWind, mIvAuto, mIvLock;

    private LinearLayout mLiLink, mLayoutSpeed, mLayoutDirection, mLiMode1, mLiMode2;

    private TextView mTvName, mTvTempure, mTvClod, mTvWarm, mTvDry,
            mTvWind, mTvAuto, mTvLock, mTvRealTempure;

    private Spinner mTvTouchLink;

    /**
     * The device being shown. A DeviceEvent with code 16 for the same deviceId replaces it as a
     * whole, and its mStatus is rebuilt from funtion and funtionValue by configStatus or
     * updateConfig.
     */
    private DeviceTable mEntity;

    private RelativeLayout mRlTemContainer, mLiRing;

    private HalfRoundProgressBar mProgRing;

    private SweetAlertDialog swtDialog;

    /**
     * Working copy of the set temperature. It is seeded from the decoded status each time mStatus
     * is decoded again, and it is stepped by the plus and minus buttons before being sent.
     */
    private int tempure;

    Logger logger = Logger.getLogger(BottomAirTouchTool.class);

    /**
     * Lets the spinner listener skip the callback caused by setSelection after the adapter is
     * rebuilt. It is false until that first callback arrives.
     */
    private boolean isInit = false;
    /**
     * Devices offered as link targets; list index i shows at spinner position i + 1 because
     * position 0 is the no-link entry. It stays empty until a DeviceEvent with code 49 fills it.
     */
    private List<DeviceTable> linkSensorList = new ArrayList<>();

    long controlTime = 0L;

    public static void startActivity(BaseActivity activity, DeviceTable data) {
        Intent it = new Intent(activity, BottomAirTouchTool.class);
        it.putExtra(DATA, data);
        activity.startActivity(it);
        // Turning off the system transition leaves the panel's own slide-in, started in initView,
        // as the only animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_air_touch;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Stretches the window to fill the screen so the sheet and its surrounding touch area
        // cover the whole display.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        //设置状态栏颜色
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        // If the extra is missing, mEntity stays null and configStatus is skipped.
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);

        if (mEntity == null) {
            return;
        }

        configStatus();
    }

    /**
     * Decodes the device status, reseeds tempure, then rebuilds the link spinner unless the device
     * type excludes linking. It runs once during setup and again when a valid link-candidate list
     * arrives.
     */
    private void configStatus() {
        if (mEntity == null) {
            return;
        }
        // The decoded status is stored on the entity itself, so updataData and every click handler
        // read this same object.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        tempure = mEntity.mStatus.getTempure();

        // "AM011".substring(2) is "011", so devices whose deviceType is "011" get no link spinner;
        // initView hides the link row for the same type.
        if ("AM011".substring(2).equals(mEntity.deviceType)) {
            //该类型不显示关联设置
            return;
        }

        // initSpinnerLink returns at once if the spinner view has not been looked up yet, and
        // while linkSensorList is empty it shows only the no-link entry.
        initSpinnerLink();

    }

    /**
     * Same decode as configStatus but without rebuilding the spinner. DeviceEvent code 16 uses it,
     * and the spinner is rebuilt later when the re-requested link list arrives.
     */
    private void updateConfig() {
        if (mEntity == null) {
            return;
        }
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        tempure = mEntity.mStatus.getTempure();
    }

    @Override
    protected void initView() {
        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_bottom_out);
        // Starts the slide-in; finishWithAnim plays the matching slide-out.
        mInside.startAnimation(animUpIn);
        mLiRing = (RelativeLayout) mInside.findViewById(R.id.bottom_air_touch_ring);
        mLiMode1 = (LinearLayout) mInside.findViewById(R.id.bottom_air_touch_mode1);
        mLiMode2 = (LinearLayout) mInside.findViewById(R.id.bottom_air_touch_mode2);
        mLiLink = (LinearLayout) findViewById(R.id.bottom_air_touch_li);
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mTvTouchLink = (Spinner) findViewById(R.id.bottom_air_touch_link);
        mTvTouchLink.setDropDownVerticalOffset(PxUtil.dip2px(this, 22));
        mTvTempure = (TextView) findViewById(R.id.bottom_air_touch_set_tempure);
        mLayoutSpeed = (LinearLayout) findViewById(R.id.bottom_air_touch_spi_layout);
        mSpiSpeed = (ImageView) findViewById(R.id.bottom_air_touch_wind_speed);
        mProgRing = (HalfRoundProgressBar) findViewById(R.id.bottom_air_touch_ring_prog);
        mLayoutDirection = (LinearLayout) findViewById(R.id.bottom_air_touch_wind_direction_layout);
        mSpiDirection = (ImageView) findViewById(R.id.bottom_air_touch_wind_direction);
        mIvClod = (ImageView) findViewById(R.id.bottom_air_touch_img_clod);
        mTvClod = (TextView) findViewById(R.id.bottom_air_touch_txt_clod);
        mIvWarm = (ImageView) findViewById(R.id.bottom_air_touch_img_warm);
        mTvWarm = (TextView) findViewById(R.id.bottom_air_touch_txt_warm);
        mIvDry = (ImageView) findViewById(R.id.bottom_air_touch_img_dry);
        mTvDry = (TextView) findViewById(R.id.bottom_air_touch_txt_dry);
        mIvWind = (ImageView) findViewById(R.id.bottom_air_touch_img_wind);
        mTvWind = (TextView) findViewById(R.id.bottom_air_touch_txt_wind);
        mIvAuto = (ImageView) findViewById(R.id.bottom_air_touch_img_auto);
        mTvAuto = (TextView) findViewById(R.id.bottom_air_touch_txt_auto);
        mIvLock = (ImageView) findViewById(R.id.bottom_air_touch_img_lock);
        mTvLock = (TextView) findViewById(R.id.bottom_air_touch_txt_lock);
        mRlTemContainer = (RelativeLayout) findViewById(R.id.bottom_air_con_tempure);
        mTvRealTempure = (TextView) findViewById(R.id.bottom_air_con_tempure_value);
        mTvTouch = (ImageView) findViewById(R.id.bottom_air_touch_power);

        // mEntity is dereferenced here without a null check, so this relies on the intent extra
        // being present.
        if ("AM011".substring(2).equals(mEntity.deviceType)) {
            //该类型不显示关联设置
            mLiLink.setVisibility(View.GONE);
        }


    }

    /**
     * 初始化关联设置spinner
     */
    private void initSpinnerLink() {

        // Guards against being called before initView has looked up the spinner.
        if (mTvTouchLink == null) {
            return;
        }

        List<String> linkSensorNameList = new ArrayList<>();
        // Position 0 is always the no-link entry, which is why matches below are offset by one.
        linkSensorNameList.add(getString(R.string.aircon_link_nolink));

        // Default selection is the no-link entry when no candidate's deviceId equals the current
        // link node. Example: if the link node equals linkSensorList.get(2).deviceId, index
        // becomes 3. If several entries matched, the last one would win.
        int index = 0;
        for (int i = 0; i < linkSensorList.size(); i++) {
            if (linkSensorList.get(i).deviceId.equals(mEntity.mStatus.getLinkNode())) {
                //当前关联的设备在列表中的位置（第0项为无关联）
                index = i + 1;
            }
            linkSensorNameList.add(linkSensorList.get(i).name);
        }

        ArrayAdapter<String> roadAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_textview, linkSensorNameList);
        roadAdapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mTvTouchLink.setAdapter(roadAdapter);
        // setSelection fires onItemSelected once; the isInit check swallows that call so that
        // merely showing the spinner sends no command.
        mTvTouchLink.setSelection(index);
        mTvTouchLink.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //忽略初始化时的首次回调
                if (!isInit) {
                    // DeviceEvent code 16 resets isInit to false, so the spinner rebuilt after a
                    // refresh also skips its first callback.
                    isInit = true;
                    return;
                }

                // Maps the spinner position back to a list index: position 0 gives -1, which means
                // no link; position 3 gives index 2.
                int pos = position - 1;

                if (pos < 0) {
                    //无关联
                    String[] status
                            = new DeviceStatus().setLinkNode("0").encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                            status[0], status[1], null);
                    // updataData redraws from mEntity.mStatus, which this command has not changed,
                    // so the screen shows the new link only after refreshed device data arrives.
                    updataData();
                    return;
                }
                String[] status
                        = new DeviceStatus().setLinkNode(linkSensorList.get(pos).deviceId).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                        status[0], status[1], null);

                updataData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        // Draws the current state first, then asks for link candidates; the reply comes back
        // asynchronously as DeviceEvent code 49.
        updataData();

        //获取可关联的设备列表
        DeviceManager.getManager().getDeviceList(LoginManager.getManager().readUserInfo().inAreaId,
                "AK",
                "AK012", null, null, 1, 20);
    }

    /**
     * Pure redraw from mEntity.mStatus with no side effects on the device. It can run repeatedly
     * because every mode flag is cleared before one is set.
     */
    @Override
    protected void updataData() {
        mTvName.setText(mEntity.name);

        // When the device is off, the direction and speed buttons are disabled, and the ring, both
        // mode rows and the temperature block are hidden.
        mSpiDirection.setEnabled(mEntity.mStatus.isOpen());
        mSpiSpeed.setEnabled(mEntity.mStatus.isOpen());

        mLiRing.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mLiMode1.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mLiMode2.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mRlTemContainer.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);

        mTvTouch.setSelected(mEntity.mStatus.isOpen());

        // Set temperature and room temperature share the aircon_value format; the int cast on the
        // room temperature drops any fractional part.
        mTvTempure.setText(getString(R.string.aircon_value, mEntity.mStatus.getTempure()));
        mTvRealTempure.setText(getString(R.string.aircon_value,
                (int) mEntity.mStatus.getRealTimeTempure()));

        // The ring shows the decoded set temperature, not the local tempure field.
        mProgRing.setProgress(mEntity.mStatus.getTempure());

        // All six mode pairs are cleared first, so at most one pair is selected; a mode outside 0
        // to 5 leaves none selected.
        mIvClod.setSelected(false);
        mTvClod.setSelected(false);
        mIvWarm.setSelected(false);
        mTvWarm.setSelected(false);
        mIvDry.setSelected(false);
        mTvDry.setSelected(false);
        mIvWind.setSelected(false);
        mTvWind.setSelected(false);
        mIvAuto.setSelected(false);
        mTvAuto.setSelected(false);
        mIvLock.setSelected(false);
        mTvLock.setSelected(false);

        //模式：0制冷1除湿2制热3通风4自动5回流
        switch (mEntity.mStatus.getMode()) {
            case 0:
                mIvClod.setSelected(true);
                mTvClod.setSelected(true);
                break;
            case 1:
                mIvDry.setSelected(true);
                mTvDry.setSelected(true);
                break;
            case 2:
                mIvWarm.setSelected(true);
                mTvWarm.setSelected(true);
                break;
            case 3:
                mIvWind.setSelected(true);
                mTvWind.setSelected(true);
                break;
            case 4:
                mIvAuto.setSelected(true);
                mTvAuto.setSelected(true);
                break;
            case 5:
                mIvLock.setSelected(true);
                mTvLock.setSelected(true);
                break;
            default:
                break;
        }

        //风向：0横向，1纵向
        switch (mEntity.mStatus.getWindDirection()) {
            case 0:
                mSpiDirection.setSelected(false);
                break;
            case 1:
                mSpiDirection.setSelected(true);
                break;
            default:
                break;
        }

        //风量：0自动，1低，2中，3高
        switch (mEntity.mStatus.getWindSpeed()) {
            case 0:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_auto_selector);
                break;
            case 1:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_low_selector);
                break;
            case 2:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_mid_selector);
                break;
            case 3:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_high_selector);
                break;
            default:
                break;
        }
    }


    /**
     * 设置电源状态
     */
    private void setPowerStatu(boolean is) {

        mProgRing.setCricleProgressColor(is ? ContextCompat.getColor(this, R.color.colorPrimary)
                : Color.parseColor("#a8a8a8"));
        mTvTempure.setEnabled(is);

    }

    /**
     * Command branches send only the changed field; mEntity is not updated here, and the screen
     * catches up when updataData next runs on refreshed data.
     */
    @Override
    public void onClick(View v) {
        String[] status;
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
            case R.id.bottom_air_touch_config:
                //配置信息
                TouchConfigActivity.startActivity(this, mEntity);
                break;
            case R.id.bottom_air_touch_power:
                // The power command is the inverse of the currently decoded open state, so
                // repeated taps before a refresh send the same value.
                status = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                        status[0], status[1], null);
                break;
            // Steps up by one and clamps to the ring's range. For example, with a ring max of 30
            // and tempure at 30, tempure + 1 is 31, which exceeds the max, so tempure stays 30. If
            // tempure somehow sits below the min, it jumps to the min.
            case R.id.bottom_air_touch_set_plus:
                //升温
                if (tempure + 1 <= mProgRing.getMax() && tempure + 1 >= mProgRing.getMin()) {
                    //在范围内
                    tempure++;
                } else if (tempure + 1 > mProgRing.getMax()) {
                    //超过上限，停留在上限
                    tempure = mProgRing.getMax();
                } else {
                    //低于下限，停留在下限
                    tempure = mProgRing.getMin();
                }
                status = new DeviceStatus().setTempure(tempure).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                        status[0], status[1], null);
                // The displayed set point comes from mEntity.mStatus, not tempure, so it only
                // changes once refreshed device data is decoded.
                updataData();
                break;
            // Mirror of the plus branch: steps down by one and clamps, so with a ring min of 16
            // and tempure at 16 it stays 16, and a value above the max is pulled back to the max.
            case R.id.bottom_air_touch_set_sub:
                //降温
                if (tempure - 1 >= mProgRing.getMin() && tempure - 1 <= mProgRing.getMax()) {
                    //在范围内
                    tempure--;
                } else if (tempure - 1 < mProgRing.getMin()) {
                    //低于下限，停留在下限
                    tempure = mProgRing.getMin();
                } else {
                    //超过上限，停留在上限
                    tempure = mProgRing.getMax();
                }
                status = new DeviceStatus().setTempure(tempure).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                        status[0], status[1], null);
                updataData();
                break;
            // All six mode buttons fall through to setMode, which maps the view id to a mode
            // number.
            case R.id.bottom_air_touch_clod:
                //制冷
            case R.id.bottom_air_touch_warm:
                //制热
            case R.id.bottom_air_touch_dry:
                //除湿
            case R.id.bottom_air_touch_wind:
                //通风
            case R.id.bottom_air_touch_auto:
                //自动
            case R.id.bottom_air_touch_lock:
                //回流
                setMode(v.getId());
                break;
            // Each speed choice sends its value (0 auto, 1 low, 2 mid, 3 high, matching the legend
            // in updataData) and closes both popups.
            case R.id.bottom_air_touch_spi_auto:
                //风量自动
                status = new DeviceStatus().setWindSpeed(0).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                        status[0], status[1], null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_touch_spi_low:
                //风量低
                status = new DeviceStatus().setWindSpeed(1).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                        status[0], status[1], null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_touch_spi_mid:
                //风量中
                status = new DeviceStatus().setWindSpeed(2).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                        status[0], status[1], null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_touch_spi_high:
                //风量高
                status = new DeviceStatus().setWindSpeed(3).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                        status[0], status[1], null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            // Toggles the speed popup and always hides the direction popup, so at most one of the
            // two popups is visible.
            case R.id.bottom_air_touch_wind_speed:
                //风速
                if (mLayoutSpeed.getVisibility() == View.VISIBLE) {
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.GONE);
                } else {
                    mLayoutDirection.setVisibility(View.GONE);
                    mLayoutSpeed.setVisibility(View.VISIBLE);
                }
                break;
            // Same toggle for the direction popup, hiding the speed popup in both paths.
            case R.id.bottom_air_touch_wind_direction:
                if (mLayoutDirection.getVisibility() == View.VISIBLE) {
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.GONE);
                } else {
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bottom_air_touch_wind_direction_h:
                //风向：0横向，1纵向
                status = new DeviceStatus().setWindDirection(0).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                        status[0], status[1], null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_touch_wind_direction_v:
                //风向：0横向，1纵向
                status = new DeviceStatus().setWindDirection(1).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                        status[0], status[1], null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    /**
     * Maps a mode button id to the mode numbers used in updataData: cooling 0, dry 1, warm 2, fan
     * 3, auto 4, lock 5. Note that warm and dry are not in button order. It is reached only from
     * the six mode cases in onClick.
     */
    private void setMode(int id) {
        String[] status = null;

        switch (id) {
            case R.id.bottom_air_touch_clod:
                //制冷
                status = new DeviceStatus().setMode(0).encode();
                break;
            case R.id.bottom_air_touch_warm:
                //制热
                status = new DeviceStatus().setMode(2).encode();
                break;
            case R.id.bottom_air_touch_dry:
                //除湿
                status = new DeviceStatus().setMode(1).encode();
                break;
            case R.id.bottom_air_touch_wind:
                //通风
                status = new DeviceStatus().setMode(3).encode();
                break;
            case R.id.bottom_air_touch_auto:
                //自动
                status = new DeviceStatus().setMode(4).encode();
                break;
            case R.id.bottom_air_touch_lock:
                //回流
                status = new DeviceStatus().setMode(5).encode();
                break;
            default:
                break;
        }

        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                status[0], status[1], null);
    }


    /**
     * Plays the slide-out and finishes 180 ms later through the base class handler, so the panel
     * can animate before the window closes. overridePendingTransition(0, 0) stops a system
     * transition from playing on top.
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
        finishWithAnim();
    }


    /**
     * 设备操作返回
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {

        // Device events are ignored unless isFont() returns true.
        if (!isFont()) {
            return;
        }

        switch (event.getCode()) {
            // Code 16 carries a device entity. Only a match on deviceId is used, and it replaces
            // mEntity, decodes it, redraws and re-requests link candidates so the spinner is
            // rebuilt from fresh data.
            case 16:
                DeviceTable tempEntity = event.getDeviceInfo();
                if (tempEntity == null) {
                    return;
                }
                if (!tempEntity.deviceId.equals(mEntity.deviceId)) {
                    //不是当前设备
                    return;
                }
                // Cleared before the spinner is rebuilt by the later code 49 reply, so that
                // rebuild's initial selection callback sends no command.
                isInit = false;

                mEntity = tempEntity;

                updateConfig();
                initData();

                // Closes any waiting dialog opened by a code 32 event.
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }

                break;
            // Code 32 opens a cancelable waiting dialog, first dismissing any one still showing so
            // only one exists. After BaseConstance.WAITING_TIMEOUT the auto-error listener
            // switches it to an error dialog with a timeout message that closes itself after 1500.
            case 32:
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(getString(R.string.public_waiting))
                            .setCancancelable(true);
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    });
                    swtDialog.show();
                }
                break;
            // Code 33 closes the waiting dialog if one exists.
            case 33:
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            case 49:
                //获取设备列表成功，用于判断关联设备
                String category = event.getCategory();
                String type = event.getType();
                // "AK012".substring(2) is "012", so only replies for category "AK" and type "012",
                // the same values requested in initData, are used.
                if (!"AK".equals(category)
                        || !"AK012".substring(2).equals(type)) {
                    //不是关联设备列表，直接返回
                    return;
                }

                linkSensorList = event.getResultDevice().records;

                if (linkSensorList == null) {
                    return;
                }
                if (linkSensorList.size() <= 0) {
                    return;
                }
                // Only the first record is checked: its category and type joined must read "AK012"
                // before the spinner is rebuilt.
                if (!"AK012".equals(linkSensorList.get(0).deviceCategory
                        + linkSensorList.get(0).deviceType)) {
                    //不是AK012设备列表，返回
                    return;
                }
                //通知列表更新
                configStatus();

                break;
            default:
                break;
        }
    }


    /**
     * 长连接推送返回
     */
    @Subscribe
    public void PushEvent(PushEvent event) {
        // Push events act only when mEntity is set, the pushed deviceId matches and isFont() is
        // true.
        switch (event.getCode()) {
            // Code 12 shows a long toast and closes the screen 1500 later without the slide-out
            // animation.
            case 12:
                //通知设备被删除
                if (mEntity != null) {
                    if (mEntity.deviceId.equals(event.getDeviceId())) {
                        if (isFont()) {
                            ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1500);
                        }
                    }
                }
                break;
            // Code 7 asks DeviceManager for fresh info about this device.
            case 7:
                //刷新设备信息
                if (mEntity != null) {
                    if (mEntity.deviceId.equals(event.getDeviceId())) {
                        if (isFont()) {
                            DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 分组事件返回
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Codes 14 and 18 request fresh device info; unlike PushEvent, there is no isFont or
        // deviceId check here.
        switch (event.getCode()) {
            case 14:
            case 18:
                //刷新设备
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            default:
                break;
        }
    }

    /**
     * 场景事件返回
     */
    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Codes 10 and 13 request fresh device info in the same way as the group handler, also
        // without an isFont or deviceId check.
        switch (event.getCode()) {
            case 10:
            case 13:
                //刷新设备
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            default:
                break;
        }
    }
}
