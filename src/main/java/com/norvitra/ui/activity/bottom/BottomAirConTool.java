/*
 * Air conditioner control screen shown as a bottom panel. It receives a DeviceTable through the
 * intent, decodes its funtion/funtionValue pair into a DeviceStatus, and copies mode, set
 * temperature, preset, warning and real-time temperature into fields that updataData paints onto
 * the views. Button clicks change those fields, encode one DeviceStatus setting and send it
 * through DeviceManager.deviceControl. Results come back later as Otto events, whose handlers
 * replace or patch mEntity and repaint. When the status reports a link node, the preset, warning
 * and real-time values belong to a separate linked device chosen in a spinner; its candidate list
 * and details are fetched through DeviceManager.
 */
package com.norvitra.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.HalfRoundProgressBar;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 空调控制界面
 */

public class BottomAirConTool extends BaseActivity {

    /**
     * Container for every control. All other views are looked up inside it, and it plays the
     * slide-in and slide-out animations.
     */
    private LinearLayout mInside;
    private LinearLayout mLiMode;
    private RelativeLayout mLiRing;
    private HalfRoundProgressBar mProgress;
    private Spinner mSpiLink;
    private ArrayAdapter<String> spinnerAdapter;
    private Animation animUpIn, animUpOut;
    private TextView mTvName, mTvReal, mTvPreset, mTvWarning, mTvTempure, mTvClod, mTvWarm;
    private ImageView mIvPower, mImgClod, mImgWarm;

    Logger logger = Logger.getLogger(BottomAirConTool.class);
    /**
     * Device being shown. DeviceEvent replaces it with fresher copies. configStatus must set its
     * mStatus before initView and updataData read it.
     */
    private DeviceTable mEntity;
    private static final String DATA = "DATA";
    /**
     * Last device list result from DeviceEvent code 49; it is kept only as the source of
     * linkEntityList.
     */
    private DeviceBean page;
    /**
     * Spinner labels and the adapter's backing list, so it is cleared and refilled in place rather
     * than reassigned. Entry 0 is the no-link label, and entry i names linkEntityList.get(i - 1).
     */
    private List<String> linkList = new ArrayList<>();
    /**
     * Candidate link devices from the latest list result. It becomes null when that result carries
     * no records.
     */
    private List<DeviceTable> linkEntityList = new ArrayList<>();
    private SweetAlertDialog swtDialog;
    /**
     * hasInit lets configStatus request the link candidate list only once. isRefreshed makes the
     * first spinner selection a read-only refresh.
     */
    private boolean hasInit = false, isRefreshed = false;

    /**
     * 空调模式【制冷,除湿,制热】
     */
    private int mode;

    /**
     * 设置温度
     */
    private int tempure;

    /**
     * 预设温度
     */
    private int preset;

    /**
     * 警告温度
     */
    private int warning;

    /**
     * 实时温度
     */
    private float realTimeTempure;

    /**
     * Opens the screen for one device, passing it as an extra under DATA. The window transition is
     * suppressed so the panel's own animation is the only motion.
     */
    public static void startActivity(BaseActivity activity, DeviceTable entity) {
        Intent intent = new Intent(activity, BottomAirConTool.class);
        intent.putExtra(DATA, entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_air_con;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (mEntity == null) return;
        configStatus();
    }

    /**
     * Rebuilds mEntity.mStatus from the raw funtion/funtionValue pair and copies it into the
     * fields. With a link node, the preset, warning and real-time fields are left alone because
     * they come from the linked device. The candidate list request goes out at most once because
     * of hasInit, although configStatus runs again on every refresh of this device.
     */
    private void configStatus() {
        if (mEntity == null) return;
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        mode = mEntity.mStatus.getMode();
        tempure = mEntity.mStatus.getTempure();
        if (mEntity.mStatus.isHasLinkNode()) {
            if (!hasInit) {
                hasInit = true;
                DeviceManager.getManager().getDeviceList(mEntity.areaId, "AK", "AK012", null, null, 0, 20);
            }
        } else {
            preset = mEntity.mStatus.getPresetTempure();
            warning = mEntity.mStatus.getWarningTempure();
            realTimeTempure = mEntity.mStatus.getRealTimeTempure();
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl), ContextCompat.getColor(this, R.color.colorHomeBg));
        mInside = findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mLiRing = mInside.findViewById(R.id.bottom_air_con_ring);
        mLiMode = mInside.findViewById(R.id.bottom_air_con_mode);
        mProgress = mInside.findViewById(R.id.bottom_air_con_ring_prog);
        mSpiLink = mInside.findViewById(R.id.bottom_air_con_link);
        mTvName = mInside.findViewById(R.id.bottom_outsite_name);
        mIvPower = mInside.findViewById(R.id.bottom_air_con_power);
        mTvReal = mInside.findViewById(R.id.bottom_air_con_tempure_value);
        mTvPreset = mInside.findViewById(R.id.bottom_air_con_preset_value);
        mTvWarning = mInside.findViewById(R.id.bottom_air_con_warning_value);
        mTvTempure = mInside.findViewById(R.id.bottom_air_con_set_tempure);
        mImgClod = mInside.findViewById(R.id.bottom_air_con_img_clod);
        mImgWarm = mInside.findViewById(R.id.bottom_air_con_img_warm);
        mTvClod = mInside.findViewById(R.id.bottom_air_con_txt_clod);
        mTvWarm = mInside.findViewById(R.id.bottom_air_con_txt_warm);

        // The spinner appears only for units with a link node. This line reads mStatus, so
        // configStatus must already have run.
        mSpiLink.setVisibility(mEntity.mStatus.isHasLinkNode() ? View.VISIBLE : View.GONE);
        mSpiLink.setDropDownWidth(400);
        mSpiLink.setDropDownHorizontalOffset(100);
        mSpiLink.setDropDownVerticalOffset(100);
        // The adapter wraps linkList itself, so later edits to that list appear after
        // notifyDataSetChanged.
        spinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, linkList);
        spinnerAdapter.setDropDownViewResource(R.layout.item_spinner);
        mSpiLink.setAdapter(spinnerAdapter);
        mSpiLink.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // 第0项表示不关联
                String linkNode = "0";
                // Position 0 is the no-link entry, so position i maps to linkEntityList.get(i -
                // 1); for example, position 2 picks the second candidate.
                if (i != 0) {
                    linkNode = linkEntityList.get(i - 1).deviceId;
                }
                // 首次选中仅刷新关联设备信息,不下发控制
                if (!isRefreshed) {
                    isRefreshed = true;
                    if (!linkNode.equals("0")) {
                        DeviceManager.getManager().getDeviceInfo(linkNode);
                    }
                    return;
                }
                // Later selections send only the link node setting. encode yields a two-element
                // array whose entries become the two control arguments, and linkNode "0" sends the
                // no-link choice.
                String values[] = new DeviceStatus().setLinkNode(linkNode).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values[0], values[1], null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the slide-in animation each time the screen resumes.
        mInside.startAnimation(animUpIn);
    }

    @Override
    protected void onDestroy() {
        // A progress or error dialog that is still showing is dismissed before the window goes
        // away.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Zero placeholders; updataData below immediately overwrites all three with the field
        // values.
        mTvPreset.setText(getString(R.string.aircon_value, 0));
        mTvWarning.setText(getString(R.string.aircon_value, 0));
        mTvTempure.setText(getString(R.string.aircon_value, 0));
        updataData();
    }

    @Override
    protected void updataData() {
        // Temperatures and mode are painted from the fields, not from mStatus, so local changes
        // made in onClick show before the device answers. Power state and panel visibility come
        // from mStatus.
        mTvName.setText(mEntity.name);
        mIvPower.setSelected(mEntity.mStatus.isOpen());
        // Real-time temperature is truncated, not rounded: 23.7 shows as 23.
        mTvReal.setText(getString(R.string.aircon_value, (int) realTimeTempure));
        mTvPreset.setText(getString(R.string.aircon_value, preset));
        mTvWarning.setText(getString(R.string.aircon_value, warning));
        mTvTempure.setText(getString(R.string.aircon_value, tempure));
        mProgress.setProgress(tempure);
        // Mode 0 highlights the clod pair and mode 2 the warm pair. Mode 1, the dry mode,
        // highlights neither.
        mImgClod.setSelected(mode == 0);
        mTvClod.setSelected(mode == 0);
        mImgWarm.setSelected(mode == 2);
        mTvWarm.setSelected(mode == 2);

        // When the unit is off, the temperature ring and mode row are hidden, leaving the power
        // button.
        mLiRing.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mLiMode.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Stays empty until a case fills it; the close cases never read it.
        String values[] = {};
        switch (view.getId()) {

            // 切换冷暖模式
            case R.id.bottom_air_con_clod:
                // mode is set locally before sending. Unlike the temperature buttons, these cases
                // do not call updataData, so the highlight changes on the next repaint.
                mode = 0;
                // Switching to clod or warm resends the current set temperature through that
                // mode's setter.
                values = new DeviceStatus().setClodTempure(tempure).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values[0], values[1], null);
                break;
            case R.id.bottom_air_con_warm:
                mode = 2;
                values = new DeviceStatus().setHotTempure(tempure).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values[0], values[1], null);
                break;

            // 操作除湿模式
            case R.id.bottom_air_con_dry:
                mode = 1;
                // Dry mode sends only the mode, with no temperature.
                values = new DeviceStatus().setMode(mode).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values[0], values[1], null);
                break;

            // 温度设置
            case R.id.bottom_air_con_set_plus:
                // For category plus type AM002 or AM005, plus and minus work only when the device
                // last reported mode 0 or 2. The check reads mStatus, not the local mode field,
                // and sends nothing when it fails.
                if (("AM002".equals(mEntity.deviceCategory + mEntity.deviceType) || "AM005".equals(mEntity.deviceCategory + mEntity.deviceType))
                        && (mEntity.mStatus.getMode() != 0) && (mEntity.mStatus.getMode() != 2)) {
                    ToastUtil.getManager().showShort(getString(R.string.public_mode_erorr));
                    return;
                }
                // Steps by one inside the progress bar's range and otherwise snaps to the nearer
                // bound. At tempure == max it stays at max, and a value far below min jumps
                // straight to min.
                if ((tempure + 1) <= mProgress.getMax() && ((tempure + 1) >= mProgress.getMin())) {
                    tempure++;
                } else if ((tempure + 1) > mProgress.getMax()) {
                    tempure = mProgress.getMax();
                } else {
                    tempure = mProgress.getMin();
                }
                // The new temperature is encoded with the setter for the current mode, so the
                // device gets the target for the mode it is in.
                switch (mode) {
                    case 0:
                        values = new DeviceStatus().setClodTempure(tempure).encode();
                        break;
                    case 1:
                        values = new DeviceStatus().setDryTempure(tempure).encode();
                        break;
                    case 2:
                        values = new DeviceStatus().setHotTempure(tempure).encode();
                        break;
                }
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values[0], values[1], null);
                updataData();
                break;
            case R.id.bottom_air_con_set_sub:
                if (("AM002".equals(mEntity.deviceCategory + mEntity.deviceType) || "AM005".equals(mEntity.deviceCategory + mEntity.deviceType))
                        && (mEntity.mStatus.getMode() != 0) && (mEntity.mStatus.getMode() != 2)) {
                    ToastUtil.getManager().showShort(getString(R.string.public_mode_erorr));
                    return;
                }
                // Mirrors the plus clamp: at min the value stays at min, and above max it drops to
                // max.
                if (((tempure - 1) >= mProgress.getMin()) && ((tempure - 1) <= mProgress.getMax())) {
                    tempure--;
                } else if ((tempure - 1) < mProgress.getMin()) {
                    tempure = mProgress.getMin();
                } else {
                    tempure = mProgress.getMax();
                }
                switch (mode) {
                    case 0:
                        values = new DeviceStatus().setClodTempure(tempure).encode();
                        break;
                    case 1:
                        values = new DeviceStatus().setDryTempure(tempure).encode();
                        break;
                    case 2:
                        values = new DeviceStatus().setHotTempure(tempure).encode();
                        break;
                }
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values[0], values[1], null);
                updataData();
                break;

            // 开关机
            case R.id.bottom_air_con_power:
                // Toggles against the last reported power state, not a local flag, and leaves
                // repainting to a later refresh.
                values = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, values[0], values[1], null);
                break;

            // 预设温度
            case R.id.bottom_air_con_preset_plus:
                // Preset is kept within -50..100. A preset of 100 stays at 100 on plus, and an
                // out-of-range -60 jumps to -50 rather than -59.
                if ((preset + 1) <= 100 && ((preset + 1) >= -50)) {
                    preset++;
                } else if ((preset + 1) > 100) {
                    preset = 100;
                } else {
                    preset = -50;
                }
                values = new DeviceStatus().setPresetTempure(preset).encode();
                // With a link node, the preset is written to the linked device, which owns this
                // value; otherwise it goes to the air conditioner itself.
                DeviceManager.getManager().deviceControl(mEntity, mEntity.mStatus.isHasLinkNode() ? mEntity.mStatus.getLinkNode() : mEntity.deviceId, values[0], values[1], null);
                updataData();
                break;
            case R.id.bottom_air_con_preset_sub:
                // Minus clamp: -50 stays at -50, and an out-of-range 150 drops straight to 100.
                if (((preset - 1) >= -50) && ((preset - 1) <= 100)) {
                    preset--;
                } else if ((preset - 1) < -50) {
                    preset = -50;
                } else {
                    preset = 100;
                }
                values = new DeviceStatus().setPresetTempure(preset).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.mStatus.isHasLinkNode() ? mEntity.mStatus.getLinkNode() : mEntity.deviceId, values[0], values[1], null);
                updataData();
                break;

            // 警告温度
            case R.id.bottom_air_con_warning_plus:
                // Uses the same -50..100 clamp and the same target device choice as the preset
                // buttons.
                if ((warning + 1) <= 100 && ((warning + 1) >= -50)) {
                    warning++;
                } else if ((warning + 1) > 100) {
                    warning = 100;
                } else {
                    warning = -50;
                }
                values = new DeviceStatus().setWarningTempure(warning).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.mStatus.isHasLinkNode() ? mEntity.mStatus.getLinkNode() : mEntity.deviceId, values[0], values[1], null);
                updataData();
                break;
            case R.id.bottom_air_con_warning_sub:
                if (((warning - 1) >= -50) && ((warning - 1) <= 100)) {
                    warning--;
                } else if ((warning - 1) < -50) {
                    warning = -50;
                } else {
                    warning = 100;
                }
                values = new DeviceStatus().setWarningTempure(warning).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.mStatus.isHasLinkNode() ? mEntity.mStatus.getLinkNode() : mEntity.deviceId, values[0], values[1], null);
                updataData();
                break;

            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                // Both close buttons share the animated exit.
                finishWithAnim();
                break;
        }
    }

    /**
     * Plays the slide-out animation and finishes 180 ms later with no window transition, so the
     * panel visibly leaves before the activity closes.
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
        // Back is routed through the animated exit instead of an immediate finish.
        finishWithAnim();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {

            // 获取设备信息
            case 16: {
                DeviceTable tempEntity = event.getDeviceInfo();
                if (tempEntity == null) return;
                // Without a link node, only this unit's own info is accepted. It replaces mEntity
                // wholesale, and configStatus then re-derives every field.
                if (!mEntity.mStatus.isHasLinkNode()) {
                    if (!tempEntity.deviceId.equals(mEntity.deviceId)) return;
                    mEntity = tempEntity;
                    configStatus();
                    updataData();
                } else {
                    if (!(tempEntity.deviceId.equals(mEntity.deviceId) || tempEntity.deviceId.equals(mEntity.mStatus.getLinkNode())))
                        return;
                    // A refresh of the unit itself goes through configStatus. In link mode that
                    // leaves preset, warning and real-time untouched, so the values from the
                    // linked device survive.
                    if (tempEntity.deviceId.equals(mEntity.deviceId)) {
                        mEntity = tempEntity;
                        configStatus();
                        updataData();
                    } else {
                        // A refresh of the linked device is decoded separately. Only its
                        // real-time, preset and warning values are copied into this unit's status
                        // and fields.
                        tempEntity.mStatus = new DeviceStatus().decode(tempEntity.funtion, tempEntity.funtionValue);
                        mEntity.mStatus.setRealTimeTempure(tempEntity.mStatus.getRealTimeTempure());
                        mEntity.mStatus.setPresetTempure(tempEntity.mStatus.getPresetTempure());
                        mEntity.mStatus.setWarningTempure(tempEntity.mStatus.getWarningTempure());
                        preset = mEntity.mStatus.getPresetTempure();
                        warning = mEntity.mStatus.getWarningTempure();
                        realTimeTempure = mEntity.mStatus.getRealTimeTempure();
                        updataData();
                    }
                }

                // Any waiting dialog is closed once device info arrives, but only when isFont()
                // returns true.
                if (isFont()) if (swtDialog != null) swtDialog.dismiss();
            }
            break;

            // 开始获取数据
            case 32:
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
                    // Replaces any dialog already showing with a fresh progress dialog, so
                    // swtDialog tracks just one.
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(getString(R.string.public_waiting))
                            .setCancancelable(true);
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    // If no result arrives within WAITING_TIMEOUT, the dialog turns into an error
                    // showing socket_time_out and dismisses itself after 1500 ms.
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

            // 结束获取数据
            case 33:
                if (isFont()) if (swtDialog != null) swtDialog.dismiss();

                break;

            // 选择关联设备ID
            case 34:
                if (mEntity.mStatus.isHasLinkNode()) {
                    // ArrayAdapter item ids equal positions, so subtracting one gives the
                    // linkEntityList index. The no-link entry gives -1 and returns early.
                    int position = ((int) mSpiLink.getSelectedItemId()) - 1;
                    if (position < 0) return;
                    if (linkEntityList.size() <= 0) return;
                    String linkNode = linkEntityList.get(position >= 0 ? position : 0).deviceId;
                    // The chosen node is stored in the status and its info is fetched, which then
                    // updates preset, warning and real-time through code 16.
                    mEntity.mStatus.setLinkNode(linkNode);
                    DeviceManager.getManager().getDeviceInfo(linkNode);
                }
                break;


            case 49: {
                String categroy = event.getCategory();
                String type = event.getType();
                // Accepts only list results for category AK and type "012", the suffix of "AK012",
                // which matches the request made in configStatus.
                if (!("AK".equals(categroy) && "AK012".substring(2).equals(type)))
                    return;
                if (!mEntity.mStatus.isHasLinkNode()) return;
                page = event.getResultDevice();
                linkEntityList = page.records;
                linkList.clear();
                linkList.add(getString(R.string.aircon_link_nolink));
                // n is the spinner position of the currently linked device, counted from 1 to skip
                // the no-link entry. It stays 0, selecting no link, when no candidate matches; if
                // the link node is the third record, n becomes 3.
                int n = 0;
                if (linkEntityList != null) {
                    for (int i = 1; i <= linkEntityList.size(); i++) {
                        DeviceTable tempEntity = linkEntityList.get(i - 1);
                        if (tempEntity.deviceId.equals(mEntity.mStatus.getLinkNode())) {
                            n = i;
                        }
                        linkList.add(tempEntity.name);
                    }
                }
                spinnerAdapter.notifyDataSetChanged();
                // Setting the selection can trigger onItemSelected, and because of isRefreshed the
                // first such callback only refreshes.
                mSpiLink.setSelection(n);
            }
            break;

        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        // Pushes are ignored unless they name this device.
        switch (event.getCode()) {
            case 7:
                if (mEntity == null) return;
                if (!mEntity.deviceId.equals(event.getDeviceId())) return;
                if (isFont()) {
                    // Refetches info so that DeviceEvent code 16 repaints the screen.
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;

            case 12:
                if (mEntity == null) return;
                if (!mEntity.deviceId.equals(event.getDeviceId())) return;
                if (isFont()) {
                    // Shows the push_device_be_deleted message and closes 1500 ms later, without
                    // the slide-out animation.
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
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
        // Codes 14 and 18 trigger a fresh info request for this device; no id filtering is done
        // here.
        switch (event.getCode()) {
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;

        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Codes 10 and 13 refetch this device's info the same way as the group events.
        switch (event.getCode()) {
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;

        }
    }
}
