/*
 * Shows a bottom panel for one electric-box device that the calling screen passes in as a
 * serialized Intent extra. The panel has a power switch, a battery reading, a grid of linked nodes
 * and a collapsible list of meter nodes. User actions pass through confirmation or editor dialogs
 * and end in DeviceManager calls. Request codes tie dialogs started for a result to
 * onActivityResult, and tempNode records which node they concern. Replies arrive later as Otto
 * events; these replace mEntity, vrvList or aqList and then call updataData, which redraws the
 * whole panel from that state.
 */
package com.norvitra.ui.activity.bottom;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.vrv_nodes_get_res;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.activity.FaultListActivity;
import com.norvitra.ui.activity.ScannerActivity;
import com.norvitra.ui.activity.VRVConfigActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.adapter.EleBoxAdapterSmart;
import com.norvitra.ui.adapter.EleBoxMeterAdapterSmart;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.RecycleScrollView;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose UI state lives in the fields below; every redraw goes through updataData, which
 * needs mEntity.mStatus to be decoded first.
 */
public class BottomEleBoxToolSmart extends BaseActivity {

    /**
     * 数据对象,为前面页面传入的设备的对象
     **/
    private DeviceTable mEntity;

    /**
     * 布局 & UI的引用
     **/
    private TextView mTvPowerPercent, mTvMeterCount, mTvName,mTvMeterTip;
    private TextView mTvNodesCount;
    private LinearLayout mInside,mLiPower,mLiMeter;
    private RelativeLayout mRlMeter;
    private ImageView mIvEdit,mIvError,mIvMetterView;
    /**
     * Entry and exit slide animations for mInside; the system transition is turned off, so these
     * are the only visible transition.
     */
    private Animation animUpIn, animUpOut;
    private RecycleScrollView mRecycle,mMeterRecycle;
    private ScrollView mScrollView;

    /**
     * Adapters for the five-column node grid and the two-column meter grid; the node adapter also
     * holds the editor flag that updataData mirrors onto mIvEdit.
     */
    private EleBoxAdapterSmart mEleBoxAdapterSmart;
    private EleBoxMeterAdapterSmart mEleBoxMeterAdapterSmart;
    /**
     * Progress dialog shown on event 32 and closed on events 16 and 33 or on destroy; a new one is
     * built each time rather than reused.
     */
    private SweetAlertDialog swtDialog;

    /**
     * 数据相关
     **/
    private static final String DATA = "DATA";
    Logger logger = Logger.getLogger(BottomEleBoxToolSmart.class);
    /**
     * Node list for the grid, replaced wholesale by event 58 and patched in place by event 61.
     */
    private List<VrvNodeTable> vrvList = new ArrayList<>();
    /**
     * Meter node list, replaced wholesale by event 9058; its size drives the meter count and the
     * empty tip.
     */
    private List<VrvNodeTable> aqList = new ArrayList<>();
    /**
     * Set at the start of each node callback so onActivityResult for codes 700, 800 and 9890 knows
     * which node the finished dialog was about.
     */
    private VrvNodeTable tempNode; // 当前操作的对象

    /**
     * Handler created with the activity, used for the delayed finish after the exit animation or
     * after a device-deleted push.
     */
    private Handler handler = new Handler();
    /**
     * Whether the meter section is expanded; toggled by tapping mLiMeter and applied by
     * updataData.
     */
    private boolean isMeterShow = false;

    // start activity
    public static void startActivity(BaseActivity activity, DeviceTable data) {
        // The pending transition is set to none because initView plays animUpIn on mInside as the
        // entry effect.
        Intent it = new Intent(activity, BottomEleBoxToolSmart.class);
        it.putExtra(DATA, data);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same as the plain overload, but lets the caller receive a result under its own request code.
     */
    public static void startActivity(BaseActivity activity, DeviceTable data, int req) {
        Intent it = new Intent(activity, BottomEleBoxToolSmart.class);
        it.putExtra(DATA, data);
        activity.startActivityForResult(it,req);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_ele_box_smart;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Stretches the window to the full screen so the outside area can catch taps that close
        // the panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.toolbarBackColorDar2),ContextCompat.getColor(this,R.color.colorHomeBg));
        // 获得DATA
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        // With no extra, mStatus stays unset, and the later methods that dereference mEntity would
        // fail.
        if (mEntity == null) {
            return;
        }
        configStatus(); // 刷新状态
    }

    /**
     * 检查/刷新状态.数据部分需要重新配置
     **/
    private void configStatus() {
        if (mEntity == null) return;
        // Rebuilds mStatus from the raw funtion/funtionValue pair; this must run again each time
        // mEntity is replaced, as event 16 does, or stale power and battery values would show.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.toolbarBackColorDarl),ContextCompat.getColor(this,R.color.colorHomeBg));

        mInside = (LinearLayout) findViewById(R.id.bottom_inside);

        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

        mTvPowerPercent = (TextView) findViewById(R.id.bottom_outsite_power);
        mTvMeterCount = (TextView) findViewById(R.id.bottom_ele_box_meter_count);

        mLiPower = (LinearLayout) mInside.findViewById(R.id.bottom_ele_box_power);
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mTvNodesCount = (TextView) mInside.findViewById(R.id.bottom_ele_box_nodes_count);


        mTvMeterTip = (TextView) mInside.findViewById(R.id.bottom_ele_box_meter_tip);
        mIvEdit = (ImageView) mInside.findViewById(R.id.bottom_ele_box_nodes_edit); //编辑按钮
        mIvError = (ImageView) mInside.findViewById(R.id.item_ele_box_error);
        mIvMetterView = (ImageView) mInside.findViewById(R.id.bottom_ele_box_meter_view);   // ele箭头><抄表记录
        mRlMeter = (RelativeLayout) mInside.findViewById(R.id.bottom_ele_box_meter_re);
        mLiMeter = (LinearLayout) mInside.findViewById(R.id.bottom_ele_box_meter_li);
        mRecycle = (RecycleScrollView) mInside.findViewById(R.id.bottom_ele_box_recycler);
        mMeterRecycle = (RecycleScrollView) mInside.findViewById(R.id.bottom_ele_box_meter_recycler);
        mScrollView= (ScrollView) mInside.findViewById(R.id.item_ele_box_scroll);


        // Both grids sit inside mScrollView, so their own nested scrolling is off and their size
        // is fixed, leaving the outer ScrollView to do all scrolling.
        mRecycle.setNestedScrollingEnabled(false);
        mRecycle.setHasFixedSize(true);
        mRecycle.setFocusable(false);
        mRecycle.setItemViewCacheSize(18);

        mMeterRecycle.setNestedScrollingEnabled(false);
        mMeterRecycle.setHasFixedSize(true);
        mMeterRecycle.setFocusable(false);
        mMeterRecycle.setItemViewCacheSize(18);

        // Five columns for linked nodes and two for meter nodes.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 5);
        GridLayoutManager mMeterGridLayoutManager = new GridLayoutManager(this, 2);
        mRecycle.setLayoutManager(mGridLayoutManager);
        mMeterRecycle.setLayoutManager(mMeterGridLayoutManager);

        mEleBoxAdapterSmart = new EleBoxAdapterSmart(this);
        mEleBoxMeterAdapterSmart = new EleBoxMeterAdapterSmart(this);

        mRecycle.setAdapter(mEleBoxAdapterSmart);
        mMeterRecycle.setAdapter(mEleBoxMeterAdapterSmart);

        // adapter
        mEleBoxAdapterSmart.setListener(new EleBoxAdapterSmart.onEleBoxListener() {
            @Override
            public void onPowerChange(final VrvNodeTable table, final boolean isOpen) {
                // Recorded before the fault check so that a 9890 result can open the fault list
                // for this node.
                tempNode = table;
                // 故障
                if (table.status != 0) {
                    _Dialog.showFault(BottomEleBoxToolSmart.this, true, getString(R.string.device_fault_part), R.color.toolbarBackColorDar2, 9890);
                    return;
                }
                // 编辑
                if (mEleBoxAdapterSmart.isEditor()) {
                    _Dialog.showEditorDialog(BottomEleBoxToolSmart.this, getString(R.string.ele_box_node_change_name), null, table.name, R.color.toolbarBackColorDar2, 700);
                } else {
                    // 询问
                    String str = getString(R.string.ele_box_power_quest_node, getString(isOpen ? R.string.public_open : R.string.public_close));
                    CommomDialog.OnCloseListener listener = new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // encode yields a two-element array whose entries go as the two
                                // value arguments of deviceControl, addressed to this node by its
                                // machineNo.
                                String[] status = new DeviceStatus().setOpen(isOpen).setMachineNo(table.machineNo)
                                        .encode();
                                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                            }
                        }
                    };
                    new CommomDialog(BottomEleBoxToolSmart.this, R.style.dialog, str, listener).setTitle(getString(R.string.public_please_sure)).show();
                }
            }
        });

        mEleBoxMeterAdapterSmart.setListener(new EleBoxMeterAdapterSmart.onEleBoxListener() {
            @Override
            public void onSign(final VrvNodeTable table) {
                // Sends interval 0 for the node with no fault check; onDelayChange sends pos+1, so
                // only this callback ever sends 0.
                String[] status = new DeviceStatus().setEleInterval(0).setMachineNo(table.machineNo).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
            }


            @Override
            public void onDelete(final VrvNodeTable table) {
                tempNode = table;
                // 故障
                if (table.status != 0) {
                    _Dialog.showFault(BottomEleBoxToolSmart.this, true, getString(R.string.device_fault_part), R.color.toolbarBackColorDar2, 9890);
                    return;
                }
                new CommomDialog(BottomEleBoxToolSmart.this, R.style.dialog, getString(R.string.ele_meter_delete_vrv_node), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm){
                            dialog.dismiss();
                            // Deletes by vrvId after confirmation; the list on screen changes only
                            // when a later event refreshes it.
                            DeviceManager.getManager().deleteVrvNode(table.vrvId);
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }

            @Override
            public void onDelayChange(final VrvNodeTable table, final int pos) {
                tempNode = table;
                // 故障
                if (table.status != 0) {
                    _Dialog.showFault(BottomEleBoxToolSmart.this, true, getString(R.string.device_fault_part), R.color.toolbarBackColorDar2, 9890);
                    return;
                }
                // Spinner position maps to interval pos+1, for example position 0 sends 1 and
                // position 2 sends 3.
                String[] status = new DeviceStatus().setEleInterval(pos+1).setMachineNo(table.machineNo).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
            }

            @Override
            public void onClick(VrvNodeTable nodeEntity) {
                // Opens the meter detail screen for this node with no fault check.
                BottomEleMeterTool.startActivity(BottomEleBoxToolSmart.this,mEntity,nodeEntity);
            }

            @Override
            public void onNameChange(VrvNodeTable table) {
                tempNode = table;
                // 故障
                if (table.status != 0) {
                    _Dialog.showFault(BottomEleBoxToolSmart.this, true, getString(R.string.device_fault_part), R.color.toolbarBackColorDar2, 9890);
                    return;
                }
                // Same rename editor as in the node grid, but under request 800.
                _Dialog.showEditorDialog(BottomEleBoxToolSmart.this, getString(R.string.ele_box_node_change_name), null, table.name, R.color.toolbarBackColorDar2, 800);
            }
        });
        mInside.startAnimation(animUpIn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the node list on every return to the screen; the reply arrives as DeviceEvent
        // code 58.
        DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are handled, and data is read without a null check.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 700:
                    // Builds a fresh VrvNodeTable that carries only vrvId and the new name, so the
                    // change request holds just those two fields.
                    String value = data.getStringExtra("VALUE");
                    VrvNodeTable tempNode2 = new VrvNodeTable();
                    tempNode2.vrvId  =  tempNode.vrvId;
                    tempNode2.name = value;
                    DeviceManager.getManager().changeDeviceVrvNode(tempNode2);
                    break;
                case 800:
                    String value1 = data .getStringExtra("VALUE");
                    VrvNodeTable vrvNode = new VrvNodeTable();
                    vrvNode.vrvId = tempNode.vrvId;
                    vrvNode.name = value1;
                    DeviceManager.getManager().changeDeviceVrvNode(vrvNode);
                    break;
                case 900:
                    // The string scanned by ScannerActivity under request 900 is encoded as the
                    // device Pn value and sent as a control command.
                    String pn = data.getStringExtra("VALUE");
                    String[] statusArry = new DeviceStatus().setElePn(pn).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, statusArry[0], statusArry[1], null);
                    break;
                case 1000:
                    String pn1 = data.getStringExtra("VALUE");
                    String[] statusArry1 = new DeviceStatus().setElePn(pn1).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, statusArry1[0], statusArry1[1], null);
                    break;
                case 9890:
                    // Confirming the fault dialog opens the fault list for the node saved in
                    // tempNode.
                    FaultListActivity.startActivitySon(this,tempNode.vrvId,false);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a showing progress dialog before the window goes away.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Zero counts stand in until the first node lists arrive.
        mTvMeterCount.setText(getString(R.string.ele_box_meter_count, 0));
        mTvNodesCount.setText(getString(R.string.ele_box_count_link_node, 0));
        // 刷新
        updataData();
    }

    @Override
    protected void updataData() {
        // Redraws everything from mEntity, vrvList, aqList, isMeterShow and the adapter's editor
        // flag, so it can be called again after any change.
        mTvName.setText(mEntity.name);
        mLiPower.setSelected(mEntity.mStatus.isOpen());
        mTvNodesCount.setText(getString(R.string.ele_box_count_link_node, vrvList.size()));
        mEleBoxAdapterSmart.setData(vrvList);
        // others
        mIvMetterView.setSelected(isMeterShow);
        mRlMeter.setVisibility(isMeterShow ? View.VISIBLE : View.GONE);
        // The meter section is offered only when category and type concatenate to "BD001" or
        // "BD002", for example category "BD" with type "002".
        mLiMeter.setVisibility(("BD001".equals(mEntity.deviceCategory+mEntity.deviceType) ||
                "BD002".equals(mEntity.deviceCategory+mEntity.deviceType)) ? View.VISIBLE : View.GONE);
        // The tip shows only while aqList is empty; a single meter hides it.
        mTvMeterTip.setVisibility(aqList.size()>0? View.GONE : View.VISIBLE);
        mTvMeterCount.setText(getString(R.string.ele_box_meter_count, aqList.size()));
        mEleBoxMeterAdapterSmart.setData(aqList);
        mIvEdit.setSelected(mEleBoxAdapterSmart.isEditor());
        // The error icon appears only for device status 0xfe or 0xff.
        mIvError.setVisibility((mEntity.status==0xfe ||mEntity.status==0xff) ? View.VISIBLE : View.GONE);

        // At 20 or below the battery text turns red, and at 21 it is gray.
        mTvPowerPercent.setTextColor(
                mEntity.mStatus.getBattery() <= 20
                        ?  getResources().getColor(R.color.red_btn_bg_color) // 红色
                        :  getResources().getColor(R.color.gray_btn_bg_color)
        );
        mTvPowerPercent.setText(getString(R.string.public_power, mEntity.mStatus.getBattery()));

        // The scroll is posted so it runs after layout has measured the newly visible meter
        // section; scrolling at once would stop short of the bottom.
        if (isMeterShow){
            mScrollView.post(new Runnable() {
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The OK button, the outside area and the hide control all close the panel with the exit
        // animation.
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
            case R.id.bottom_ele_box_hidden:
                finishWithAnim();
                break;
            case R.id.bottom_ele_box_power: {// 电源开关
                // The question names the opposite of the current state, for example "close" while
                // the device is on.
                new CommomDialog(this, R.style.dialog, getString(R.string.ele_box_power_quest_device,
                        getString(mEntity.mStatus.isOpen() ? R.string.public_close : R.string.public_open)),
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                    // Sends the negated current state with machine number "255"
                                    // rather than a node's machineNo as in onPowerChange.
                                    String[] status = new DeviceStatus()
                                            .setOpen(!mEntity.mStatus.isOpen())
                                            .setMachineNo("255")
                                            .encode();
                                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                                }
                            }
                        }).setTitle(getString(R.string.public_please_sure)).show();
            }
            break;
            case R.id.bottom_ele_box_config: // 设置
                VRVConfigActivity.startActivity(this, mEntity,1,255);
                break;
            case R.id.bottom_ele_box_meter_add:// 添加抄表设备
                // Scan result comes back as request 900 and is sent as the Pn value.
                ScannerActivity.scanString(this, 900);
                break;
            case R.id.bottom_ele_box_meter_li:
                isMeterShow = !isMeterShow;
                updataData();
                break;
            case R.id.bottom_ele_box_nodes_edit: //编辑
                // mIvEdit's selected state always equals the adapter's editor flag after
                // updataData, so negating it toggles editor mode.
                mEleBoxAdapterSmart.setEditor(!mIvEdit.isSelected());
                updataData();
                break;
        }
    }

    public void finishWithAnim() {
        // finish is delayed 180 ms so animUpOut can play; finishing at once would cut it off.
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
        // Back closes the panel with the same exit animation instead of finishing at once.
        finishWithAnim();
    }

    /********************* Dataprovider Callback  ************************/

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Each event code selects a handler; codes not listed are ignored.
        switch (event.getCode()) {
            case 16: {
                // The node list is fetched again whenever isFont() holds, before the event is
                // checked against this device.
                if (isFont()) {
                    DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
                }
                DeviceTable tempEntity = event.getDeviceInfo();
                if (tempEntity == null) {
                    return;
                }
                // Without a link node only this device's updates count; with one, the linked
                // device's event is also accepted but changes no state here, only closing the
                // progress dialog below.
                if (!mEntity.mStatus.isHasLinkNode()) {
                    if (!tempEntity.deviceId.equals(mEntity.deviceId)) {
                        return;
                    }
                    mEntity = tempEntity;
                    configStatus();
                    updataData();
                } else {
                    // 本设备或其联动设备
                    if (tempEntity.deviceId.equals(mEntity.deviceId)
                            || tempEntity.deviceId.equals(mEntity.mStatus.getLinkNode())) {
                        if (tempEntity.deviceId.equals(mEntity.deviceId)) {
                            mEntity = tempEntity;
                            configStatus();
                            updataData();
                        }
                    } else {
                        return;
                    }
                }
                // A matching device update ends any pending wait.
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            }
            case 32:
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    // Any showing dialog is dismissed first so only one progress dialog exists at
                    // a time.
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    // After WAITING_TIMEOUT the dialog turns into a time-out error and closes
                    // itself 1.5 s later.
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500L);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    });
                    swtDialog.show();
                }
                break;
            case 33:
                if (isFont()&&swtDialog!=null){
                    swtDialog.dismiss();
                }
                break;
            case 57:
                updataData();
                break;
            case 58: {// 获取vrv所有节点
                // A null payload leaves the old list and skips the redraw.
                vrv_nodes_get_res.NodeList vrv = event.getVrvNodeList();
                if (vrv == null) {
                    return;
                }
                vrvList = vrv.records;
                updataData();
                break;
            }
            case 61:{
                VrvNodeTable mVrvNode = event.getVrvNode();
                // Every entry whose machineNo matches is replaced by the pushed node; with no
                // match the list is unchanged but redrawn anyway.
                for (int i = 0; i < vrvList.size(); i++) {
                    if (mVrvNode.machineNo.equals(vrvList.get(i).machineNo)) {
                        vrvList.set(i, mVrvNode);
                    }
                }
                updataData();
            }
            break;
            // Codes 98 and 9007 both trigger a fresh fetch of the node list.
            case 98:
                DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
                break;
            case 9007:
                DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
                break;
            case 9058: {// AQ 节点列表
                // Same pattern as code 58, but fills the meter list.
                vrv_nodes_get_res.NodeList aq = event.getVrvNodeList();
                if (aq == null) {
                    return;
                }
                aqList = aq.records;
                updataData();
            }
            break;
        }
    }

    /********************* 推送 *************************/

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                // Pushes for other devices, or while isFont() is false, are ignored.
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
            case 12: // 设备被删除要判断
                // When this device was deleted, a toast shows and the screen finishes 1.5 s later,
                // without the exit animation.
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                    return;
                }
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            // Group codes 14 and 18 make the device info be fetched again.
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            // Scene codes 10 and 13 make the device info be fetched again, as group events do.
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }
}
