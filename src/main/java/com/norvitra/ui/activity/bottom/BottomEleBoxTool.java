/*
 * Shows one device as a full-screen bottom panel that slides in, lists its nodes in a four-column
 * grid, and lets the user switch the whole device or a single node on or off, rename nodes, and
 * open the configuration or switch-binding screens. The device arrives as a serialized DeviceTable
 * extra, and its funtion fields are decoded into mStatus. updataData then redraws every view from
 * mEntity and nodeList. Results arrive asynchronously: onResume and several handlers ask
 * DeviceManager for nodes or device info, and the Otto subscriber methods react to the resulting
 * events and refresh the panel. Control commands are sent only after a confirmation dialog, and a
 * rename round-trips through an editor screen with request code 700.
 */
package com.norvitra.ui.activity.bottom;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.library.flowlayout.SpaceItemDecoration;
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
import com.norvitra.ui.activity.SwitchBindListActivity;
import com.norvitra.ui.activity.VRVConfigActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.adapter.EleBoxAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.RecycleScrollView;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;
import com.norvitra.util.PxUtil;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomEleBoxTool extends BaseActivity {

    /**
     * Intent extra key shared by both startActivity overloads and by initSupport, which reads the
     * DeviceTable back from it.
     */
    private static final String DATA = "DATA";
    Logger logger = Logger.getLogger(BottomEleBoxTool.class);
    /**
     * 动画
     */
    private Animation animUpIn;
    private Animation animUpOut;

    private LinearLayout mInside;
    private LinearLayout mLiPower;
    private TextView mTvName;
    private TextView mTvNodesCount;
    private ImageView mIvEdit;
    /**
     * The device being shown; it is replaced wholesale when a matching device update arrives, and
     * its mStatus must be decoded by configStatus before updataData reads it.
     */
    private DeviceTable mEntity;
    /**
     * Progress dialog for a pending command, kept in a field so later events and onDestroy can
     * dismiss it.
     */
    private SweetAlertDialog swtDialog;
    /**
     * Nodes handed to the adapter; it starts empty, so the count reads 0 until a node list event
     * replaces it.
     */
    private List<VrvNodeTable> nodeList = new ArrayList<>();

    private EleBoxAdapter mEleBoxAdapter;
    /**
     * Node chosen for renaming; it is set before the editor dialog opens and read in
     * onActivityResult to take its vrvId.
     */
    private VrvNodeTable tempNode;

    /**
     * Passing 0, 0 to overridePendingTransition suppresses the system transition, so only the
     * panel's own slide-in animation plays.
     */
    public static void startActivity(BaseActivity context, DeviceTable data) {
        Intent it = new Intent(context, BottomEleBoxTool.class);
        it.putExtra(DATA, data);
        context.startActivity(it);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Same as the other overload but started for a result, so the caller's onActivityResult
     * receives requestCode when this panel finishes.
     */
    public static void startActivity(BaseActivity context, DeviceTable data, int requestCode) {
        Intent it = new Intent(context, BottomEleBoxTool.class);
        it.putExtra(DATA, data);
        context.startActivityForResult(it, requestCode);
        context.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_ele_box;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // -1 is MATCH_PARENT for window layout params, so the window fills the screen in both
        // directions.
        getWindow().setLayout(-1, -1);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (mEntity == null) return;
        configStatus();
    }

    private void configStatus() {
        if (mEntity == null) return;
        // Rebuilds the status from the raw funtion and funtionValue strings; this is needed after
        // every replacement of mEntity, because updataData reads mStatus.isOpen().
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl), ContextCompat.getColor(this, R.color.colorHomeBg));
        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        //动画
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

        mLiPower = (LinearLayout) mInside.findViewById(R.id.bottom_ele_box_power);
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mTvNodesCount = (TextView) mInside.findViewById(R.id.bottom_ele_box_nodes_count);
        mIvEdit = (ImageView) mInside.findViewById(R.id.bottom_ele_box_nodes_edit);
        RecycleScrollView mRecycle = (RecycleScrollView) findViewById(R.id.bottom_ele_box_recycler);
        mRecycle.setNestedScrollingEnabled(false);
        mRecycle.setHasFixedSize(true);
        mRecycle.setFocusable(false);
        mRecycle.setItemViewCacheSize(18);
        // Four columns per row, with 6 dp spacing converted to pixels for the item decoration.
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4);
        mRecycle.setLayoutManager(mGridLayoutManager);
        mRecycle.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 6)));
        mRecycle.setAdapter(mEleBoxAdapter = new EleBoxAdapter(this));
        mEleBoxAdapter.setListener(new EleBoxAdapter.onEleBoxListener() {
            @Override
            public void onPowerChange(final VrvNodeTable table, final boolean isOpen) {
                // In editor mode, a tap on a node's power control opens a rename dialog instead of
                // switching the node; the new name comes back in onActivityResult under request
                // code 700.
                if (mEleBoxAdapter.isEditor()) {
                    tempNode = (table);
                    _Dialog.showEditorDialog(BottomEleBoxTool.this, getString(R.string.ele_box_node_change_name), null, table.name,
                            R.color.toolbarBackColorDar2, 700);
                } else {
                    // isOpen is the state being requested, so the same flag picks the open or
                    // close word in the question and is encoded into the command.
                    String msg = getString(R.string.ele_box_power_quest_node, getString(isOpen ? R.string.public_open : R.string.public_close));
                    CommomDialog.OnCloseListener mCloseListener = new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // The command targets one node through its own machineNo, and the
                                // two strings from encode are passed in order to deviceControl.
                                String[] status = new DeviceStatus()
                                        .setOpen(isOpen)
                                        .setMachineNo(table.machineNo)
                                        .encode();
                                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                            }
                        }
                    };
                    new CommomDialog(BottomEleBoxTool.this, R.style.dialog, msg, mCloseListener)
                            .setTitle(getString(R.string.public_please_sure))
                            .show();
                }

            }

            @Override
            public void onLongClick(VrvNodeTable nodeEntity) {
                // Binding is offered only when category and type concatenate to "BA002"; for any
                // other device a long press does nothing, and a node with keyType 0 only shows a
                // toast.
                String type = mEntity.deviceCategory + mEntity.deviceType;
                if (!"BA002".equals(type)) return;
                if (nodeEntity.keyType == 0) {
                    ToastUtil.getManager().showShort(getString(R.string.switch_key_no_function));
                    return;
                }
                SwitchBindListActivity.startActivity(BottomEleBoxTool.this, mEntity, nodeEntity.machineNo);
            }
        });
        // The slide-in starts after the listener is wired, so the panel is interactive as soon as
        // it appears.
        mInside.startAnimation(animUpIn);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the node list on every resume, so returning from the config or binding screens
        // refreshes the grid; the grid is filled later, when a node list event is handled.
        DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 700 matches the request code given to the editor dialog. Only vrvId and the new
                // name are filled in, and tempNode must still hold the node chosen when the dialog
                // opened.
                case 700:
                    String newName = data.getStringExtra("VALUE");
                    VrvNodeTable table = new VrvNodeTable();
                    table.vrvId = tempNode.vrvId;
                    table.name = newName;
                    DeviceManager.getManager().changeDeviceVrvNode(table);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing progress dialog before the activity goes away, because a
        // dialog left attached to a destroyed activity's window is leaked.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mTvNodesCount.setText(getString(R.string.ele_box_count_link_node, 0));
        updataData();
    }

    @Override
    protected void updataData() {
        // Redraws every view from the current state, so it can be called after any change to
        // mEntity, nodeList or editor mode; the power row's selected state mirrors the decoded
        // open flag.
        mTvName.setText(mEntity.name);
        mLiPower.setSelected(mEntity.mStatus.isOpen());
        mTvNodesCount.setText(getString(R.string.ele_box_count_link_node, nodeList.size()));
        mEleBoxAdapter.setData(nodeList);
        // The edit icon's selected state mirrors the adapter's editor flag, and the edit button
        // toggles from that icon state.
        mIvEdit.setSelected(mEleBoxAdapter.isEditor());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_ele_box_hidden:
            case R.id.bottom_outsite:
                // All three ids close the panel through the animated finish.
                finishWithAnim();
                break;
            case R.id.bottom_ele_box_config:
                String configMode = mEntity.deviceCategory + mEntity.deviceType;
                // "BA002" devices pass 3 as the last argument and every other device passes 8; the
                // preceding 1 is the same for both.
                if ("BA002".equals(configMode))
                    VRVConfigActivity.startActivity(this, mEntity, 1, 3);
                else
                    VRVConfigActivity.startActivity(this, mEntity, 1, 8);
                break;
            case R.id.bottom_ele_box_nodes_edit:
                // Flips editor mode from the icon's current state; updataData then syncs the icon
                // back to the adapter.
                mEleBoxAdapter.setEditor(!mIvEdit.isSelected());
                updataData();
                break;
            case R.id.bottom_ele_box_power:
                new CommomDialog(this, R.style.dialog,
                        getString(R.string.ele_box_power_quest_device, getString(mEntity.mStatus.isOpen() ? R.string.public_close : R.string.public_open)),
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                    status = new DeviceStatus()
                                            .setOpen(!mEntity.mStatus.isOpen())
                                            .setMachineNo("255")
                                            .encode();
                                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                                }
                            }
                        })
                        .setTitle(getString(R.string.public_please_sure))
                        .show();
                break;
        }
    }

    /**
     * Holds the last encoded whole-device command; only the power dialog writes it.
     */
    String[] status = new String[]{};

    /**
     * Plays the slide-out, then finishes 180 ms later so the animation is visible, with no system
     * transition on exit.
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
        // Back goes through the same animated close as the close buttons.
        finishWithAnim();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 16:
                // This code carries a DeviceTable. Updates for other devices, or with no device,
                // return before anything changes, and the node list is requested again for this
                // device.
                DeviceTable tempEntity = event.getDeviceInfo();
                if (tempEntity == null) return;
                if (!tempEntity.deviceId.equals(mEntity.deviceId)) return;
                DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
                // Both branches swap in the new entity only when its deviceId matches, then
                // re-decode its status so updataData shows the new power state.
                if (!mEntity.mStatus.isHasLinkNode()) {
                    mEntity = tempEntity;
                    configStatus();
                    updataData();
                } else {
                    if (tempEntity.deviceId.equals(mEntity.deviceId) ||
                            tempEntity.deviceId.equals(mEntity.mStatus.getLinkNode())) {
                        if (tempEntity.deviceId.equals(mEntity.deviceId)) {
                            mEntity = tempEntity;
                            configStatus();
                            updataData();
                        }
                    } else {
                        return;
                    }
                }
                // A matching device update ends any pending progress dialog, but only when
                // isFont() is true.
                if (isFont() && swtDialog != null)
                    swtDialog.dismiss();
                break;
            case 32:
                if (!isFont()) return;
                // Any earlier progress dialog is dismissed first, so swtDialog always refers to
                // the one on screen.
                if (swtDialog != null && swtDialog.isShowing())
                    swtDialog.dismiss();
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                swtDialog.setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                // On the auto-error callback after WAITING_TIMEOUT, the same dialog turns into an
                // error with the timeout text and closes itself after 1500 ms.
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
            case 33:
                if (!isFont()) return;
                if (swtDialog != null) swtDialog.dismiss();
                break;
            case 58: //获取节点数据
                vrv_nodes_get_res.NodeList page = event.getVrvNodeList();
                if (page == null) return;
                // The list object is stored both here and on the entity, so later in-place node
                // replacements show in both.
                nodeList = page.records;
                mEntity.vrvNodes = nodeList;
                updataData();
                break;
            case 61: //单节点同步
                VrvNodeTable mVrvNode = event.getVrvNode();
                // Every entry whose machineNo equals the pushed node's is replaced in place; if
                // none match, the list is unchanged but still redrawn.
                for (int i = 0; i < nodeList.size(); i++) {
                    if (mVrvNode.machineNo.equals(nodeList.get(i).machineNo)) {
                        nodeList.set(i, mVrvNode);
                    }
                }
                updataData();
                break;
            case 98:
                // This code only re-requests the node list for the shown device.
                DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
                break;
            case 57:
                // This code only redraws from the current state, without fetching anything.
                updataData();
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        // The local mEntity shadows the field and is loaded from it only inside the cases that use
        // it.
        DeviceTable mEntity = null;
        int code = event.getCode();
        switch (code) {
            case 7:
                mEntity = this.mEntity;
                if (mEntity == null) return;
                if (!mEntity.deviceId.equals(event.getDeviceId())) return;
                if (isFont())
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                break;
            case 12://设备被删除
                mEntity = this.mEntity;
                if (mEntity == null) return;
                if (!mEntity.deviceId.equals(event.getDeviceId())) return;
                if (isFont()) {
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    // After the long toast, the panel closes 1.5 s later through finish, without
                    // the slide-out animation.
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
        switch (event.getCode()) {
            case 14:
            case 18:
                // Both group codes trigger a fresh device-info request for the shown device.
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 10:
            case 13:
                // Both scene codes trigger a fresh device-info request for the shown device.
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }
}
