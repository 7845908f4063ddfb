/*
 * Final step of adding a device. It shows the icon, category label and MAC of a gateway or child
 * device passed in the intent, lets the user name it, and registers it on Next or Retry. A gateway
 * goes straight to DeviceManager.addGateway. A child device gets its parent's MAC and is checked
 * against the pending add list so that BD, BC and AQ categories never mix with others. It is then
 * saved as a DeviceAddTable and handed off to DeviceUploadActivity. The intent flags set by the
 * three startActivity overloads decide which of mGateway, mDevice, mParentGate and mParentDevice
 * initSupport fills. Otto DeviceEvent posts close the screen, and back press returns to the
 * parent's upload or scan step.
 */
package com.norvitra.ui.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.DeviceMapping;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.DeviceMappingManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.activity.WifiBridgeActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.PxUtil;
import com.norvitra.util.ToastUtil;

import java.util.List;

/**
 * 设备的详细添加信息
 */
public class DeviceDetailActivity extends BaseActivity {

    private TextView mTvCategory;
    private ImageView mIvImage;
    private EditText mEdName;
    private TextView mTvMac;
    private TextView mTvDes;
    private TextView mTvNext;

    /**
     * Filled only when isGateway is true; otherwise mDevice holds the device being added.
     */
    private GatewayTable mGateway;
    private DeviceTable mDevice;
    /**
     * Read from the NOPARENT extra. It is true only when the screen was opened for a gateway with
     * no parent.
     */
    private boolean isGateway;

    /**
     * Intent extra keys shared by the startActivity overloads and initSupport. VALUE holds the
     * item being added and PARENT holds its parent.
     */
    private static String PARENT = "PARENT";
    private static String VALUE = "VALUE";
    private static String NOPARENT = "NOPARENT";
    private static String ISGATEWAY = "ISGATEWAY";

    /**
     * Read from the ISGATEWAY extra. True means PARENT is a GatewayTable, so mParentGate is set
     * instead of mParentDevice.
     */
    private boolean isParentGateway;
    private GatewayTable mParentGate;
    private DeviceTable mParentDevice;


    @Override
    public int getLayout() {
        return R.layout.activity_device_detail;
    }

    @Override
    protected void initSupport() {
        // Both flags default to false, so an intent without them is read as a child device with a
        // DeviceTable parent.
        isGateway = getIntent().getBooleanExtra(NOPARENT, false);
        isParentGateway = getIntent().getBooleanExtra(ISGATEWAY, false);
        if (isGateway) {
            mGateway = (GatewayTable) getIntent().getSerializableExtra(VALUE);
        } else {
            // These casts must match the overload used. For example, the overload taking a
            // GatewayTable parent sets ISGATEWAY to true, so PARENT is cast to GatewayTable here.
            mDevice = (DeviceTable) getIntent().getSerializableExtra(VALUE);
            if (isParentGateway) {
                //上级为网关设备
                mParentGate = (GatewayTable) getIntent().getSerializableExtra(PARENT);
            } else {
                //上级为普通设备
                mParentDevice = (DeviceTable) getIntent().getSerializableExtra(PARENT);
            }
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.device_detail_title);
        setRight(false, null);
        mTvCategory = (TextView) findViewById(R.id.device_detail_category);
        mIvImage = (ImageView) findViewById(R.id.device_detail_img);
        mEdName = (EditText) findViewById(R.id.device_detail_name);
        mTvMac = (TextView) findViewById(R.id.device_detail_mac);
        mTvDes = (TextView) findViewById(R.id.device_detail_des);
        mTvNext = (TextView) findViewById(R.id.device_detail_next);
        // Passing 0 shows the default tip in the neutral color.
        setDes(0);
    }

    //通过当前的状态码设置说明字符串
    private int res;

    /**
     * nowAddingState is a string resource id, or 0 or less for the default tip. The color then
     * follows the id: add_fail gives red, add_success gives blue, and anything else, including 0,
     * gives #333333.
     */
    private void setDes(int nowAddingState) {
        if (nowAddingState > 0) {
            //默认的文字大小
            mTvDes.setTextSize(PxUtil.sp2px(getApplicationContext(), 14));
            mTvDes.setText(nowAddingState);
        } else {
            mTvDes.setText(R.string.device_detail_device_des_tip);
        }

        if (nowAddingState == R.string.device_detail_add_fail) {
            //当前状态下是添加失败,红色
            mTvDes.setTextColor(Color.RED);
        } else if (nowAddingState == R.string.device_detail_add_success) {
            //当前为添加成功
            mTvDes.setTextColor(Color.BLUE);
        } else {
            mTvDes.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        if (isGateway) {
            // The icon is looked up by category and type, from the gateway or the device depending
            // on which was passed.
            res = SettingManager.getManager().getIcon(mGateway.gateWayCategory, mGateway.gateWayType);
        } else {
            res = SettingManager.getManager().getIcon(mDevice.deviceCategory, mDevice.deviceType);
        }
        mIvImage.setImageResource(res);
        if (isGateway) {
            // If mapCode finds no mapping, the category view keeps the text it had before.
            DeviceMapping mapping = DeviceMappingManager.getInstance().mapCode(mGateway.gateWayType);
            if (mapping != null) {
                mTvCategory.setText(mapping.type_detail);
            }
            mTvMac.setText(getString(R.string.device_detail_device_mac_tip, mGateway.mac));
            // The hint is the category label followed directly by the MAC, and it doubles as the
            // default name on Next.
            mEdName.setHint(mTvCategory.getText() + mGateway.mac);
        } else {
            // Falls back to an empty label when mapCode finds nothing for this type.
            mTvCategory.setText(DeviceMappingManager.getInstance().mapCode(mDevice.deviceType) != null ? DeviceMappingManager.getInstance().mapCode(mDevice.deviceType).type_detail : "");
            mTvMac.setText(getString(R.string.device_detail_device_mac_tip, mDevice.mac));
            // With an empty label the hint is the MAC alone.
            mEdName.setHint(mTvCategory.getText() + mDevice.mac);
        }
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.device_detail_next:
                //点击事件依赖于当前的文本
                if (getString(R.string.public_next).equals(mTvNext.getText().toString()) | getString(R.string.public_retry).equals(mTvNext.getText().toString())) {
                    //点击下一步或是重试
                    String name;
                    // An empty name field falls back to the hint text, so the saved name is the
                    // label plus MAC.
                    if (TextUtils.isEmpty(mEdName.getText().toString())) {
                        name = mEdName.getHint().toString();
                    } else {
                        name = mEdName.getText().toString();
                    }
                    if (isGateway) {
                        this.mGateway.name = name;
                        // Gateway types longer than 3 characters lose their first 2 characters
                        // before saving. For example, "XY003" becomes "003", while types of 3
                        // characters or fewer are kept.
                        if (this.mGateway.gateWayType.length() > 3) {
                            this.mGateway.gateWayType = this.mGateway.gateWayType.substring(2);
                        }
                        DeviceManager.getManager().addGateway(mGateway);
                    } else {
                        mDevice.name = name;
                        // The parent MAC comes from whichever parent object initSupport filled.
                        if (isParentGateway) {
                            mDevice.parentMac = mParentGate.mac;
                        } else {
                            mDevice.parentMac = mParentDevice.mac;
                        }
                        // Becomes true when the new device and any pending entry fall on different
                        // sides of the BD/BC/AQ split. For example, adding a BD device while the
                        // list holds an LT entry, or adding an LT device while the list holds a BC
                        // entry. An empty list never sets it.
                        boolean filterKey = false;
                        // The pending add list that DeviceUploadActivity works from, also counted
                        // in onBackPressed.
                        List<DeviceAddTable> list = DeviceManager.getManager().readAddDeviceList();
                        DeviceAddTable table = new DeviceAddTable().fill(mDevice);
                        //BD/BC/AQ 类别的设备不能与其他类别的设备混合添加
                        if (!"BD".equals(table.deviceCategory) && !"BC".equals(table.deviceCategory) && !"AQ".equals(table.deviceCategory)) {
                            for (int t = 0; t < list.size(); t++) {
                                if ("BD".equals(list.get(t).deviceCategory) || "BC".equals(list.get(t).deviceCategory) || "AQ".equals(list.get(t).deviceCategory)) {
                                    filterKey = true;
                                    break;
                                }
                            }
                        } else {
                            for (int t = 0; t < list.size(); t++) {
                                if (!"BD".equals(list.get(t).deviceCategory) && !"BC".equals(list.get(t).deviceCategory) && !"AQ".equals(list.get(t).deviceCategory)) {
                                    filterKey = true;
                                    break;
                                }
                            }
                        }
                        //预设值为空时使用默认配置
                        if (TextUtils.isEmpty(table.presetValue)) {
                            // The defaults are funtion "1", funtionValue "0", and a pipe-separated
                            // preset of a leading 0 followed by five colors.
                            table.funtion = "1";
                            table.funtionValue = "0";
                            table.presetValue = "0|#FF0000|#00FF00|#0000FF|#FFFF00|#00FFFF";
                        }
                        // The mixing check aborts with a toast before anything is saved, so the
                        // pending list stays unchanged.
                        if (filterKey) {
                            ToastUtil.getManager().showShort(getString(R.string.device_detail_tip_different_bd));
                            return;
                        }
                        // update() is also called only when save() returns true.
                        if (table.save()) {
                            table.update();
                        }
                        // Opens the upload screen for the same parent this screen was given, then
                        // finishes so that back from the upload screen does not land here.
                        if (isParentGateway) {
                            DeviceUploadActivity.startActivity(this, mParentGate);
                        } else {
                            DeviceUploadActivity.startActivity(this, mParentDevice);
                        }
                        finish();
                    }
                } else if (getString(R.string.public_finish).equals(mTvNext.getText().toString())) {
                    //完成
                    finish();
                }
                break;
        }
    }

    //扫描结果的本地准备
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Events are ignored unless isFont() passes.
        if (!isFont()) return;
        switch (event.getCode()) {
            case 1:
                // For code 1, a gateway whose category plus type reads "BD003" gets a yes/no
                // dialog with request code 116 instead of closing. Because the type may have been
                // trimmed on Next, a stored "XY003" also matches here. onActivityResult handles
                // the answer.
                if (isGateway && mGateway != null && "BD003".equals(mGateway.gateWayCategory + mGateway.gateWayType)) {
                    _Dialog.showYesOrNo(this, getString(R.string.public_please_sure), getString(R.string.brage_asn_brage_sure), R.color.toolbarBackColorDar2, 116);
                    return;
                }
                finish();
            case 4:
                //添加设备成功
                ToastUtil.getManager().showShort(getString(R.string.device_detail_add_success));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 116 comes from the dialog in DeviceEvent. OK opens WifiBridgeActivity and any
        // other result only closes, and both paths finish this screen.
        switch (requestCode) {
            case 116:
                if (RESULT_OK == resultCode) {
                    //立刻添加
                    WifiBridgeActivity.startActivity(this);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    //子设备进入
    public static void startActivity(BaseActivity activity, DeviceTable parent, DeviceTable device) {
        // Child of a device: both flags are false, so initSupport reads PARENT as a DeviceTable.
        Intent it = new Intent(activity, DeviceDetailActivity.class);
        it.putExtra(NOPARENT, false);
        it.putExtra(ISGATEWAY, false);
        it.putExtra(PARENT, parent);
        it.putExtra(VALUE, device);
        activity.startActivity(it);
    }

    public static void startActivity(BaseActivity activity, GatewayTable parent, DeviceTable device) {
        // Child of a gateway: ISGATEWAY set to true makes initSupport cast PARENT to GatewayTable.
        Intent it = new Intent(activity, DeviceDetailActivity.class);
        it.putExtra(NOPARENT, false);
        it.putExtra(ISGATEWAY, true);
        it.putExtra(PARENT, parent);
        it.putExtra(VALUE, device);
        activity.startActivity(it);
    }

    //父设备进入
    public static void startActivity(BaseActivity activity, GatewayTable gateway) {
        // A gateway with no parent: NOPARENT is true, no PARENT extra is written, and VALUE is
        // read as a GatewayTable.
        Intent it = new Intent(activity, DeviceDetailActivity.class);
        it.putExtra(NOPARENT, true);
        it.putExtra(ISGATEWAY, false);
        it.putExtra(VALUE, gateway);
        activity.startActivity(it);
    }

    //回到上一页返回的树状表结构
    @Override
    public void onBackPressed() {
        // Routing depends on the parent. If countAddDeviceList() is above 0, the upload screen for
        // that parent opens; otherwise the scanner reopens for it. Without a parent, as when
        // adding a gateway, the screen just closes.
        if (!isParentGateway) {
            //DeviceTable返回
            if (mParentDevice != null) {
                if (DeviceManager.getManager().countAddDeviceList() > 0) {
                    DeviceUploadActivity.startActivity(this, mParentDevice);
                } else {
                    //继续添加
                    ScannerActivity.scanDevice(this, mParentDevice, 0);
                }
                finish();
            } else {
                finish();
            }
        } else {
            //GatewayTable返回
            if (mParentGate != null) {
                // The same rule applies to a gateway parent: pending entries lead to its upload
                // screen, and an empty list leads back to scanning under it.
                if (DeviceManager.getManager().countAddDeviceList() > 0) {
                    DeviceUploadActivity.startActivity(this, mParentGate);
                } else {
                    //继续添加
                    ScannerActivity.scanDevice(this, mParentGate, 0);
                }
                finish();
            } else {
                finish();
            }
        }
    }
}
