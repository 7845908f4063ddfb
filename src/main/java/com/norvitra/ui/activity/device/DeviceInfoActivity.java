/*
 * An Android screen that shows the details of either one gateway or one device, chosen by an
 * intent flag, and lets the user rename it, edit its description, delete it, replace it, upgrade
 * its firmware, change its grouping or bridge and set gateway reboot options. The static launchers
 * put the record or its id into the intent, and initSupport turns those extras into mGateway or
 * mDevice and objId. initData asks DeviceManager for fresh info and draws what it already has with
 * updataData. Fresh records come back as Otto events (codes 16 and 28) that replace the record and
 * redraw it. User actions open dialogs or other screens with numeric request codes, and
 * onActivityResult turns confirmed results into DeviceManager calls while the shared swtDialog
 * shows progress driven by events.
 */
package com.norvitra.ui.activity.device;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.WiFiBridgeEvent;
import com.norvitra.ui.activity.GatewayRebootSetActivity;
import com.norvitra.ui.activity.HardUpdateActivity;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.activity.WebTrafficActivity;
import com.norvitra.ui.activity.WifiBridgeActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.util.TimeUtil;
import com.norvitra.util.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Only one of mGateway and mDevice is filled for a given screen, matching isGateway; the other
 * stays null, which is why most handlers check the record before using it.
 */
public class DeviceInfoActivity extends BaseActivity {
    /**
     * DEVICE_ENTITY carries a DeviceTable or a GatewayTable depending on IS_GATEWAY; DEVICE_ID is
     * read only when no entity was passed.
     */
    private static final String IS_GATEWAY = "IS_GATEWAY";
    private static final String DEVICE_ENTITY = "DEVICE_ENTITY";
    private static final String DEVICE_ID = "DEVICE_ID";

    private ImageView mIvFramePoint;
    /**
     * Progress dialog shared by several event codes; each code that opens a new one first
     * dismisses the one held here, so the field always points at the latest dialog.
     */
    private SweetAlertDialog swtDialog;

    private LinearLayout liCategory, liType, liShort, liSeq, liPmac, liPssid, liSign, liSsid;
    private TextView tipCategory, tipType, tipShort, tipSeq, tipPmac, tipPssid, tipSign, tipSsid,
            tipGroup, tipSons;
    /**
     * Scanned replacements are kept here between the scanner result (request 901) and the
     * confirmation (request 101 or 102), because the confirmation result carries no record.
     */
    private DeviceTable replaceDevice;
    private GatewayTable replaceGateway;
    private boolean isGateway;
    private DeviceTable mDevice;
    private GatewayTable mGateway;
    private TextView mTvFrameVersion, mTvCreated, mTvName, mTvDes, mTvMac, mTvFrameTip, mTvBridgeSsid;
    private RelativeLayout mRlStatus, mGtwBridgeSsid, mRlReboot, mRlRebootTiming;
    private RelativeLayout mRlTramsformer;
    private TextView mTvTramsformer;
    private TextView mTvGroupingName, mTvGroupingTip;
    private RelativeLayout mSimFrame;
    private TextView mSimStatus, mSimCCID, mSimQulity, mSimFnn, mSimSnn, mSimSpn, mSimAlphabet;
    private RelativeLayout liTraffic;
    private TextView mTvRebootTiming;
    /**
     * Id used by initData to request fresh info, taken from the entity or, failing that, from the
     * DEVICE_ID extra.
     */
    private String objId;
    /**
     * HH:mm formatter created in initData before its first updataData call and reused by getTime.
     */
    private SimpleDateFormat sdf;
    private String[] zdyList;

    @Override
    public int getLayout() {
        return R.layout.activity_device_info;
    }

    /**
     * Opens the screen in device mode with the whole record, so details can be drawn before the
     * server answers.
     */
    public static void startActivity(BaseActivity activity, DeviceTable deviceTable) {
        Intent it = new Intent(activity, DeviceInfoActivity.class);
        it.putExtra(IS_GATEWAY, false);
        it.putExtra(DEVICE_ENTITY, (Serializable) deviceTable);
        activity.startActivity(it);
    }

    /**
     * Opens the screen in gateway mode with the whole record.
     */
    public static void startActivity(BaseActivity activity, GatewayTable gatewayTable) {
        Intent it = new Intent(activity, DeviceInfoActivity.class);
        it.putExtra(IS_GATEWAY, true);
        it.putExtra(DEVICE_ENTITY, (Serializable) gatewayTable);
        activity.startActivity(it);
    }

    /**
     * Builds, without starting, a gateway-mode intent carrying only the id; mGateway then stays
     * null and updataData draws nothing until an event with code 28 delivers the record.
     */
    public static Intent makeGatewayIntent(BaseActivity activity, String gatewayId) {
        Intent it = new Intent(activity, DeviceInfoActivity.class);
        it.putExtra(IS_GATEWAY, true);
        it.putExtra(DEVICE_ID, gatewayId);
        return it;
    }

    @Override
    protected void initSupport() {

        // Indexed by repeat rate modulo 7, so index 0 is week day 7
        zdyList = new String[]{
                getString(R.string.pick_time_week_7),
                getString(R.string.pick_time_week_1),
                getString(R.string.pick_time_week_2),
                getString(R.string.pick_time_week_3),
                getString(R.string.pick_time_week_4),
                getString(R.string.pick_time_week_5),
                getString(R.string.pick_time_week_6)
        };


        // A missing flag reads as false, so an intent without it opens in device mode.
        isGateway = getIntent().getBooleanExtra(IS_GATEWAY, false);
        Serializable obj = getIntent().getSerializableExtra(DEVICE_ENTITY);
        // With no entity only the id is kept, and the record waits for a server reply.
        if (obj == null) {
            objId = getIntent().getStringExtra(DEVICE_ID);
        } else {
            if (isGateway) {
                mGateway = (GatewayTable) obj;
                objId = mGateway.gatWayId;
            } else {
                mDevice = (DeviceTable) obj;
                objId = mDevice.deviceId;
                // Status is decoded from the function and its value up front, so updataData and
                // onClick can read mStatus before any refresh arrives.
                mDevice.mStatus = new DeviceStatus()
                        .decode(mDevice.funtion, mDevice.funtionValue);
            }
        }
    }

    @Override
    protected void initView() {

        // Styles the shared toolbar for a white page and hides the right-hand toolbar action.
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite)
                , ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(false, null);

        mTvFrameVersion = findViewById(R.id.device_info_frameware_version);
        mTvCreated = findViewById(R.id.device_info_frameware_created);
        mIvFramePoint = findViewById(R.id.device_info_frameware_point);
        mTvName = findViewById(R.id.device_info_name);
        mTvDes = findViewById(R.id.device_info_des);
        mTvMac = findViewById(R.id.device_info_mac);
        mTvFrameTip = findViewById(R.id.device_info_frameware_tip);
        mGtwBridgeSsid = findViewById(R.id.device_info_li_brage_ssid);
        mTvBridgeSsid = findViewById(R.id.device_info_brage_ssid);

        mSimFrame = findViewById(R.id.device_info_sim_info);
        mSimStatus = findViewById(R.id.device_info_sim_status);
        mSimCCID = findViewById(R.id.device_info_sim_ccid);
        mSimQulity = findViewById(R.id.device_info_sim_quality);
        mSimFnn = findViewById(R.id.device_info_sim_fnn);
        mSimSnn = findViewById(R.id.device_info_sim_snn);
        mSimSpn = findViewById(R.id.device_info_sim_spn);
        mSimAlphabet = findViewById(R.id.device_info_sim_alphabet);

        liCategory = findViewById(R.id.device_info_category);
        liType = findViewById(R.id.device_info_type);
        liShort = findViewById(R.id.device_info_short);
        liSeq = findViewById(R.id.device_info_seq);
        liPmac = findViewById(R.id.device_info_pmac);
        liPssid = findViewById(R.id.device_info_pssid);
        liSign = findViewById(R.id.device_info_sign);
        liSsid = findViewById(R.id.device_info_ssid);
        liTraffic = findViewById(R.id.device_info_trafficcard);


        tipCategory = findViewById(R.id.device_info_txt_category);
        tipType = findViewById(R.id.device_info_txt_type);
        tipShort = findViewById(R.id.device_info_txt_short);
        tipSeq = findViewById(R.id.device_info_txt_seq);
        tipPmac = findViewById(R.id.device_info_txt_pmac);
        tipPssid = findViewById(R.id.device_info_txt_pssid);
        tipSign = findViewById(R.id.device_info_txt_sign);
        tipSsid = findViewById(R.id.device_info_txt_ssid);
        tipGroup = findViewById(R.id.device_info_txt_group);
        tipSons = findViewById(R.id.device_info_txt_sons);

        mRlTramsformer = findViewById(R.id.device_info_tramsformer_times);
        mTvTramsformer = findViewById(R.id.device_info_tramsformer_times_value);
        mTvGroupingName = findViewById(R.id.device_info_grouping_name);
        mTvGroupingTip = findViewById(R.id.device_info_grouping_tip);

        mRlReboot = findViewById(R.id.device_info_reboot);
        mRlRebootTiming = findViewById(R.id.device_info_reboot_timing);
        mTvRebootTiming = findViewById(R.id.device_info_reboot_timing_tip);

        mRlStatus = findViewById(R.id.device_info_default_status);

    }

    @Override
    protected void initData() {
        // No time zone is set here; getTime sets GMT on each call.
        sdf = new SimpleDateFormat("HH:mm");

        // A request is sent only when an id is known; the reply arrives later as a DeviceEvent
        // that calls updataData again.
        if (!TextUtils.isEmpty(objId)) {
            if (isGateway) {
                DeviceManager.getManager().getGatewayInfo(objId);
            } else {
                DeviceManager.getManager().getDeviceInfo(objId);
            }
        }
        // Draws right away from whatever record initSupport found, or returns early when it found
        // none.
        updataData();
    }

    @Override
    protected void updataData() {
        // The optional rows are hidden first because updataData runs again on every refresh; each
        // branch then shows only its own rows, so a row never stays visible from an earlier state.
        liShort.setVisibility(View.GONE);
        liSeq.setVisibility(View.GONE);
        liPmac.setVisibility(View.GONE);
        liPssid.setVisibility(View.GONE);
        liSign.setVisibility(View.GONE);
        liSsid.setVisibility(View.GONE);

        if (isGateway) {
            // A gateway opened by id alone has no record yet, so the layout stays as inflated
            // until code 28 arrives.
            if (mGateway == null) {
                return;
            }
            setTitle(mGateway.name);
            mTvName.setText(mGateway.name);
            mTvDes.setText(mGateway.descrip);
            mTvMac.setText(mGateway.mac);
            mTvFrameTip.setText(getString(R.string.device_info_frameware_update));
            mGtwBridgeSsid.setVisibility(View.VISIBLE);
            mTvBridgeSsid.setText(mGateway.bridgeSsid);
            mRlTramsformer.setVisibility(View.GONE);
            liSign.setVisibility(View.VISIBLE);
            liSsid.setVisibility(View.VISIBLE);
            liTraffic.setVisibility(View.VISIBLE);

            tipCategory.setText(mGateway.gateWayCategory);
            tipType.setText(mGateway.gateWayType);
            tipSign.setText(mGateway.panId + "");
            tipSsid.setText(mGateway.gateWaySsid);
            tipGroup.setVisibility(View.GONE);
            tipSons.setVisibility(View.GONE);
            // mountTime is in seconds; multiplying by 1000L keeps the product in long arithmetic
            // before conversion to milliseconds.
            mTvCreated.setText(TimeUtil.getTimedateShort(mGateway.mountTime * 1000L));
            mTvFrameVersion.setText(mGateway.fwVersion);
            // The update dot shows only when the offered version number is strictly greater, e.g.
            // 12 against installed 11; equal numbers hide it, and onClick uses the same test
            // before opening the upgrade screen.
            mIvFramePoint.setVisibility(
                    (mGateway.fwNewVersionNo > mGateway.fwVersionNo) ? View.VISIBLE : View.GONE);
            mRlStatus.setVisibility(View.GONE);

            mRlReboot.setVisibility(View.VISIBLE);
            mRlRebootTiming.setVisibility(View.VISIBLE);

            // Without timingEntity the reboot timing text keeps whatever it showed before.
            if (mGateway.timingEntity != null) {
                if (mGateway.timingStatus == 1) {
                    // triggerTiming is in seconds; getTime formats it in GMT, so 3600 seconds
                    // always shows as 01:00 on any phone.
                    long endTime = mGateway.timingEntity.triggerTiming * 1000L;
                    if (TextUtils.isEmpty(mGateway.timingEntity.customRepeatRate)) {
                        // The default is written back into the entity, so later redraws and
                        // screens given mGateway see "7" too.
                        mGateway.timingEntity.customRepeatRate = "7";
                    }
                    // parseInt throws on text that is not a number, and nothing here catches it.
                    // Example: "3" gives index 3 and the week_3 label; "10" also gives index 3.
                    int selectWeek = Integer.parseInt(mGateway.timingEntity.customRepeatRate) % 7;
                    mTvRebootTiming.setText(zdyList[selectWeek] + " " + getTime(new Date(endTime)));
                } else {
                    mTvRebootTiming.setText(getString(R.string.public_close));
                }
            }

            mSimFrame.setVisibility(View.VISIBLE);
            // The SIM frame is shown even when simInfo is null, in which case its fields keep
            // their previous text.
            if (mGateway.simInfo != null) {
                mSimStatus.setText(getString(mGateway.simInfo.simStatus == 1
                        ? R.string.device_info_sim1 : R.string.device_info_sim0));
                mSimCCID.setText(mGateway.simInfo.simIccId);
                // Signal quality index to dBm; 99 means no signal
                int dbm = mGateway.simInfo.signalQuality * 2 - 113;
                mSimQulity.setText(mGateway.simInfo.signalQuality == 99
                        ? getString(R.string.device_info_nosignal) : (dbm + " dBm"));
                mSimFnn.setText(mGateway.simInfo.networkRegistrationStatus.fnn);
                mSimSnn.setText(mGateway.simInfo.networkRegistrationStatus.snn);
                mSimSpn.setText(mGateway.simInfo.networkRegistrationStatus.spn);
                // Only 0 maps to the GSM default alphabet; any other value is shown as UCS2.
                mSimAlphabet.setText((mGateway.simInfo.networkRegistrationStatus.alphabet == 0
                        ? "GSM 7-bit default alphabet" : "UCS2"));
            }

        } else {
            if (mDevice == null) {
                return;
            }

            setTitle(mDevice.name);
            mTvName.setText(mDevice.name);
            mTvDes.setText(mDevice.descrip);
            mTvMac.setText(mDevice.mac);

            mTvFrameTip.setText(getString(R.string.device_info_frameware_info));

            mSimFrame.setVisibility(View.GONE);
            mGtwBridgeSsid.setVisibility(View.GONE);
            liTraffic.setVisibility(View.GONE);

            // Category and type are joined, and only a device whose joined text is exactly AQ001
            // shows the transformer row, though the count text is filled for every device.
            String key = mDevice.deviceCategory + mDevice.deviceType;
            mRlTramsformer.setVisibility("AQ001".equals(key) ? View.VISIBLE : View.GONE);
            mTvTramsformer.setText(String.valueOf(mDevice.mStatus.getTramsformer()));

            liShort.setVisibility(View.VISIBLE);
            liSeq.setVisibility(View.VISIBLE);
            liPmac.setVisibility(View.VISIBLE);
            liPssid.setVisibility(View.VISIBLE);

            tipCategory.setText(mDevice.deviceCategory);
            tipType.setText(mDevice.deviceType);
            tipShort.setText(mDevice.shortAddress + "");
            tipSeq.setText(mDevice.yioSeqNo + "");
            tipPmac.setText(mDevice.parentMac);
            tipPssid.setText(mDevice.gateWaySsid);
            tipGroup.setVisibility(View.VISIBLE);
            tipSons.setVisibility(View.VISIBLE);
            mRlReboot.setVisibility(View.GONE);
            mRlRebootTiming.setVisibility(View.GONE);
            tipGroup.setText(TextUtils.isEmpty(mDevice.groupName)
                    ? getString(R.string.public_none) : mDevice.groupName);
            tipSons.setText(mDevice.childCount + "");
            mTvCreated.setText(TimeUtil.getTimedateShort(mDevice.mountTime * 1000L));
            // A fresh decode of the stored function, not mStatus, decides the default status row:
            // it appears only for devices whose status reports a shut mode.
            mRlStatus.setVisibility(new DeviceStatus()
                    .decode(mDevice.funtion, mDevice.funtionValue).isHasShutMode()
                    ? View.VISIBLE : View.GONE);

            if (mDevice.mStatus == null) {
                return;
            }

            // Bridge-capable devices turn the grouping row into a bridge row and show their bridge
            // value, with "0" shown as the no-bridge text; other devices hide the tip and keep the
            // grouping title.
            mTvGroupingTip.setVisibility(mDevice.mStatus.isHasBrageness()
                    ? View.VISIBLE : View.GONE);
            mTvGroupingName.setText(getString(mDevice.mStatus.isHasBrageness() ?
                    R.string.device_info_brage : R.string.device_info_grouping));
            mTvGroupingTip.setText(
                    "0".equals(mDevice.mStatus.getBragness()) ?
                            getString(R.string.brage_no_brage) : mDevice.mStatus.getBragness());
        }
    }

    /**
     * Editor and confirmation dialogs get a numeric code as their last argument; each code matches
     * a case in onActivityResult that applies the confirmed value.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.device_info_change_des:
                // Prefilled with the current description; the edited text comes back as the VALUE
                // extra under code 114.
                _Dialog.showEditorDialog(this,
                        getString(R.string.device_info_change_des),
                        null,
                        mTvDes.getText().toString(),
                        R.color.toolbarBackColorDar2,
                        114);
                break;
            case R.id.device_info_change_name:
                _Dialog.showEditorDialog(this,
                        getString(R.string.device_info_change_name),
                        null,
                        mTvName.getText().toString(),
                        R.color.toolbarBackColorDar2,
                        113);
                break;

            case R.id.device_info_default_status:
                // Code 117 makes onActivityResult fetch the device again once the status screen
                // returns OK.
                DeviceStatusActivity.startActivity(this, mDevice, 117);
                break;

            case R.id.device_info_delete:
                // Code 116 deletes the gateway and code 115 deletes the device, each only after
                // the user confirms.
                if (isGateway) {
                    if (mGateway == null) {
                        break;
                    }
                    _Dialog.showYesOrNo(this,
                            getString(R.string.public_please_sure),
                            getString(R.string.gateway_info_delete_sure, mGateway.name),
                            R.color.toolbarBackColorDar2,
                            116);
                } else {
                    _Dialog.showYesOrNo(this,
                            getString(R.string.public_please_sure),
                            getString(R.string.device_info_delete_sure, mDevice.name),
                            R.color.toolbarBackColorDar2,
                            115);
                }
                break;

            case R.id.device_info_frameware:
                if (isGateway) {
                    // Same version test as the update dot, so tapping does nothing when no newer
                    // firmware is offered.
                    if (mGateway != null && mGateway.fwNewVersionNo > mGateway.fwVersionNo) {
                        HardUpdateActivity.startActivity(this, mGateway);
                    }
                } else {
                    // For devices the firmware version is requested with the logged-in user's id
                    // and the device mac; the reply is handled outside this class.
                    String userId = LoginManager.getManager().readUserInfo().userId;
                    DeviceManager.getManager().getFwVersion(userId, mDevice.mac);
                }
                break;

            case R.id.device_info_grouping:
                if (isGateway) {
                    if (mGateway == null) {
                        return;
                    }
                    // Gateways always send "0" with their own id; devices send "1" when their
                    // category is AT and "2" otherwise, all with 2 as the last argument.
                    DeviceManager.getManager().changeGatewayNetwork(
                            "0", mGateway.gatWayId, 2);
                    return;
                }

                if (mDevice == null) {
                    return;
                }

                if (mDevice.mStatus == null) {
                    return;
                }

                // Bridge-capable devices go to the bridge screen instead, so they never reach the
                // network change below.
                if (mDevice.mStatus.isHasBrageness()) {
                    WifiBridgeActivity.startActivity(this);
                    return;
                }

                if ("AT".equals(mDevice.deviceCategory)) {
                    DeviceManager.getManager().changeGatewayNetwork(
                            "1", mDevice.deviceId, 2);
                } else {
                    DeviceManager.getManager().changeGatewayNetwork(
                            "2", mDevice.deviceId, 2);
                }

                break;

            case R.id.device_info_replace:
                // The scanner reports a type extra, 0 for a device and 1 for a gateway, which
                // decides the check under code 901.
                ScannerActivity.deviceReplace(this, 901);
                break;

            case R.id.device_info_trafficcard:
                // The traffic row is visible only for gateways, so this check covers a gateway
                // opened by id whose record has not arrived yet.
                if (mGateway == null) {
                    break;
                }
                WebTrafficActivity.startActivity(this, mGateway.gatWayId);
                break;

            case R.id.device_info_tramsformer_times:
                // Empty text is replaced with "1" so the number editor always starts from a value.
                String setTime = "1";
                if (!TextUtils.isEmpty(mTvTramsformer.getText().toString())) {
                    setTime = mTvTramsformer.getText().toString();
                }
                _Dialog.showEditorDialogNum(this,
                        getString(R.string.device_info_tramsformer),
                        null,
                        setTime,
                        R.color.toolbarBackColorDar2, 1101);
                break;

            case R.id.device_info_reboot_restart:
                // Confirming answers with code 9880, which sends the reboot request.
                _Dialog.showFaultZdy(this,
                        true,
                        getString(R.string.device_info_reboot_sure),
                        getString(R.string.public_OK),
                        getString(R.string.public_cancel),
                        R.color.toolbarBackColorDar2,
                        9880);
                break;

            case R.id.device_info_reboot_timing:
                if (mGateway == null) break;
                GatewayRebootSetActivity.startActivity(this, mGateway);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 9880:
                if (mGateway == null) break;
                String userId = LoginManager.getManager().readUserInfo().userId;
                DeviceManager.getManager().rebootGateway(userId, mGateway.areaId, mGateway.gatWayId);
                break;

            case 101:
                // Code 101 comes from the delayed confirmation raised under 901, after
                // replaceDevice has passed the type and mac checks.
                if (replaceDevice != null) {
                    DeviceManager.getManager().replaceDevice(mDevice.deviceId, replaceDevice);
                }
                break;

            case 102:
                DeviceManager.getManager().replaceGateway(mGateway.gatWayId, replaceGateway);
                break;

            case 901:
                // A result without the type extra is treated as a device scan.
                switch (data.getIntExtra("type", 0)) {
                    case 0:
                        replaceDevice = (DeviceTable) data.getSerializableExtra("result");
                        // With no current device, code is null and equals returns false, so the
                        // type-mismatch toast shows. Example: current XY plus 01 gives XY01 and a
                        // scanned XY plus 02 gives XY02, which are rejected as different types.
                        String code = mDevice == null ? null : mDevice.deviceCategory + mDevice.deviceType;
                        String code2 = replaceDevice.deviceCategory + replaceDevice.deviceType;
                        if (!code2.equals(code)) {
                            ToastUtil.getManager().showShort(
                                    getString(R.string.device_info_replace_type_error));
                            return;
                        }
                        // Scanning the same unit being replaced is rejected; only a different mac
                        // with a matching type reaches the confirmation.
                        if (mDevice.mac.equals(replaceDevice.mac)) {
                            ToastUtil.getManager().showShort(
                                    getString(R.string.device_info_replace_mac_error));
                            return;
                        }
                        // The confirmation takes a delay value of 5 and answers with code 101,
                        // which performs the replacement.
                        _Dialog.showYesOrNoDelay(this,
                                getString(R.string.public_please_sure),
                                getString(R.string.public_please_sure_replace_device,
                                        mDevice.mac, replaceDevice.mac),
                                5,
                                R.color.toolbarBackColorDarl,
                                101);
                        break;
                    case 1:
                        replaceGateway = (GatewayTable) data.getSerializableExtra("result");
                        // code and code2 were declared in the case above and share the switch
                        // block's scope, so this case assigns them instead of declaring new ones.
                        code = mGateway == null ? null : mGateway.gateWayCategory + mGateway.gateWayType;
                        code2 = replaceGateway.gateWayCategory + replaceGateway.gateWayType;
                        if (!code2.equals(code)) {
                            ToastUtil.getManager().showShort(
                                    getString(R.string.device_info_replace_type_error));
                            return;
                        }
                        if (mGateway.mac.equals(replaceGateway.mac)) {
                            ToastUtil.getManager().showShort(
                                    getString(R.string.device_info_replace_mac_error));
                            return;
                        }
                        // Answers with code 102, which performs the gateway replacement.
                        _Dialog.showYesOrNoDelay(this,
                                getString(R.string.public_please_sure),
                                getString(R.string.public_please_sure_replace_device,
                                        mGateway.mac, replaceGateway.mac),
                                5,
                                R.color.toolbarBackColorDarl,
                                102);
                        break;
                }

                break;

            case 113:
                // The new name is written into the held record and the whole record is sent; views
                // are not redrawn here, only when updataData next runs.
                String name = data.getStringExtra("VALUE");
                if (isGateway) {
                    if (mGateway == null) break;
                    mGateway.name = name;
                    DeviceManager.getManager().changeGateway(mGateway.gatWayId, mGateway);
                } else {
                    mDevice.name = name;
                    // Only device renames also stamp the logged-in user's id onto the record
                    // before sending.
                    mDevice.userId = LoginManager.getManager().readUserInfo().userId;
                    DeviceManager.getManager().changeDevice(mDevice.deviceId, mDevice);
                }
                break;

            case 114:
                String des = data.getStringExtra("VALUE");
                if (isGateway) {
                    if (mGateway == null) break;
                    mGateway.descrip = des;
                    DeviceManager.getManager().changeGateway(mGateway.gatWayId, mGateway);
                } else {
                    mDevice.descrip = des;
                    DeviceManager.getManager().changeDevice(mDevice.deviceId, mDevice);
                }
                break;
            case 1101:
                try {
                    // A missing or non-numeric VALUE throws and lands in the catch, showing the
                    // same toast as a value below 1. Example: "0" is rejected; "3" is encoded by
                    // DeviceStatus and its first two entries go to deviceControl as the function
                    // and its value.
                    int value = Integer.parseInt(data.getStringExtra("VALUE"));
                    if (value < 1) {
                        ToastUtil.getManager().showShort(
                                getString(R.string.device_info_tramsformer_empty));
                        return;
                    }
                    DeviceStatus deviceStatus = new DeviceStatus().setTramsFormer(value);
                    String[] tramValue = deviceStatus.encode();
                    DeviceManager.getManager().deviceControl(
                            mDevice, mDevice.deviceId, tramValue[0], tramValue[1], null);
                } catch (Exception e) {
                    ToastUtil.getManager().showShort(
                            getString(R.string.device_info_tramsformer_empty));
                }
                break;
            case 115:
                // deleteDevice takes a list, here holding just the one id.
                List<String> list = new ArrayList<>();
                if (mDevice == null) {
                    return;
                }
                list.add(mDevice.deviceId);
                DeviceManager.getManager().deleteDevice(list);
                break;
            case 116:
                if (mGateway == null) {
                    return;
                }
                DeviceManager.getManager().deleteGateway(mGateway);
                break;
            case 117:
                // Only device mode refetches after the status screen; gateways ignore this code.
                if (!isGateway) {
                    if (mDevice == null) {
                        return;
                    }
                    DeviceManager.getManager().getDeviceInfo(mDevice.deviceId);
                }
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Codes 27, 40 and 7 close the screen, 502 and 505 show the reboot toast, and 508, 30 and
        // 34 dismiss the progress dialog without replacing it.
        switch (event.getCode()) {
            case 27:
                finish();
                break;
            case 40:
                finish();
                break;
            case 505:
                ToastUtil.getManager().showShort(getString(R.string.device_info_gateway_reboot));
                break;
            case 506:
                if (null != swtDialog && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                // A cancelable progress dialog that turns into a timeout error after
                // WAITING_TIMEOUT unless a later event dismisses it first.
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.device_info_getting))
                        .setCancancelable(true);
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        // The listener reads the swtDialog field, so it acts on whichever dialog
                        // the field holds when the timeout fires.
                        swtDialog.setAutoDissmiss(1500);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;
            case 508:
                if (null != swtDialog) {
                    swtDialog.dismiss();
                }
                break;
            case 16:
                if (mDevice == null) {
                    return;
                }
                // Updates for other devices are ignored; only a matching id replaces the record,
                // which is decoded again before redrawing.
                if (!mDevice.deviceId.equals(event.getDeviceInfo().deviceId)) {
                    return;
                }
                mDevice = event.getDeviceInfo();
                mDevice.mStatus = new DeviceStatus()
                        .decode(mDevice.funtion, mDevice.funtionValue);
                updataData();
                break;
            case 10:
                if (mDevice == null) {
                    return;
                }
                // Code 10 only triggers a fetch; the new record arrives later under code 16.
                DeviceManager.getManager().getDeviceInfo(mDevice.deviceId);
                break;
            case 7:
                finish();
                break;
            case 55:
                if (mGateway == null) {
                    return;
                }
                DeviceManager.getManager().getGatewayInfo(mGateway.gatWayId);
                break;
            case 28:// getGatewayInfo refresh
                // The event's gateway replaces mGateway and is redrawn; this is how a screen
                // opened with only an id gets its record.
                mGateway = event.getGatewayInfo();
                updataData();
                break;

            case 30:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            case 29:
                if (null != swtDialog && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                // This grouping progress dialog has no auto-timeout, so it stays until code 30 or
                // 31 dismisses it.
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.device_info_tip_grouping));
                swtDialog.show();
                break;
            case 31:
                if (null != swtDialog) {
                    swtDialog.dismiss();
                }
                // The close is delayed by 500 ms after dismissing the dialog.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                break;
            case 76:
                // After a successful replacement the info is refreshed and then the screen closes.
                DeviceManager.getManager().getGatewayInfo(mGateway.gatWayId);
                ToastUtil.getManager().showShort(getString(R.string.device_info_replace_success));
                finish();
                break;
            case 79:
                DeviceManager.getManager().getDeviceInfo(mDevice.deviceId);
                ToastUtil.getManager().showShort(getString(R.string.device_info_replace_success));
                // Clearing replaceDevice means a later code 101 has no pending replacement to
                // send.
                replaceDevice = null;
                finish();
                break;

            case 34:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;

            case 32:
                if (null != swtDialog && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                // Same timed progress dialog as code 506 but with the generic waiting title.
                swtDialog = new SweetAlertDialog(this,
                        SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.public_waiting))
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
                break;
            case 502:
                ToastUtil.getManager().showShort(getString(R.string.device_info_gateway_reboot));
                break;
        }
    }

    @Subscribe
    public void BridgeEvent(WiFiBridgeEvent event) {
        switch (event.getCode()) {
            case 4:
                // Only a bridge event reporting a bridge closes the screen; other bridge events
                // are ignored.
                if (event.isBridge()) {
                    finish();
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                if (mDevice == null) {
                    return;
                }
                // A push for this device triggers a refetch only while isFont returns true; pushes
                // for other devices are ignored.
                if (mDevice.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;

            case 12:
                if (mDevice == null) {
                    return;
                }
                // A deletion push for this device shows a long toast and closes the screen 1500 ms
                // later, but only while isFont returns true.
                if (mDevice.deviceId.equals(event.getDeviceId()) && isFont()) {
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

    /**
     * Formats as HH:mm in GMT on each call, so new Date(3600000) gives 01:00; sdf must already
     * exist, which initData ensures before updataData first calls this.
     */
    private String getTime(Date date) {
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }
}
