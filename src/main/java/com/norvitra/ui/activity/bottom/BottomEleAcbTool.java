/*
 * Shows a bottom-sheet panel for one device passed in the launching Intent, with its name, over-
 * and under-voltage values, power state and a multi-select list of linked nodes. The device's
 * function fields are decoded into mStatus at start and again whenever a newer copy of the same
 * device arrives on the Otto bus. Edits from the numeric editor or the power dialog are encoded by
 * DeviceStatus and sent through DeviceManager with the current node selection in listMachineNo.
 * Other bus events re-request device info, load the node list for the spinner, or close the screen
 * when the device is deleted.
 */
package com.norvitra.ui.activity.bottom;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.norvitra.ui.activity.VRVConfigActivity;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.adapter.MutilSpinner;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;
import com.zjj.spinnerlibrary.model.SpinnerModel;
import com.zjj.spinnerlibrary.views.MySpinner;

import java.util.ArrayList;
import java.util.List;

public class BottomEleAcbTool extends BaseActivity {
    /**
     * Intent extra key under which both startActivity helpers store the DeviceTable read back in
     * initSupport.
     */
    private static final String DATA = "DATA";


    Logger logger = Logger.getLogger(BottomEleAcbTool.class);
    private LinearLayout mInside;
    private Animation animUpIn, animUpOut;
    private TextView mTvOver, mTvLess, mTvLinkStatu, mTvName;
    private RelativeLayout mRlOver, mRlLess;
    private LinearLayout mLiPower;
    private DeviceTable mEntity;
    private MySpinner mTvVrvLink;
    private SweetAlertDialog swtDialog;
    /**
     * Node records from the latest node-list page event; while null the spinner holds only the ALL
     * entry.
     */
    private List<VrvNodeTable> nodeList;
    /**
     * Spinner entries and the selection sent with every control command; the confirm button
     * replaces it with the adapter's data.
     */
    private List<SpinnerModel> listMachineNo = new ArrayList<>();
    private boolean isInit = false;
    private VrvNodeTable mVrvNode;
    /**
     * Last encoded command as a pair, with element 0 passed as the function and element 1 as the
     * value.
     */
    String[] status = new String[0];

    /**
     * Passes the device as a serializable extra; the zero transition turns off the system
     * animation so only the panel's own slide-in is seen.
     */
    public static void startActivity(BaseActivity act, DeviceTable data) {
        Intent it = new Intent(act, BottomEleAcbTool.class);
        it.putExtra(DATA, data);
        act.startActivity(it);
        act.overridePendingTransition(0, 0);
    }

    /**
     * Same as the helper above, but the caller receives a result under requestCode.
     */
    public static void startActivity(BaseActivity act, DeviceTable data, int requestCode) {
        Intent it = new Intent(act, BottomEleAcbTool.class);
        it.putExtra(DATA, data);
        act.startActivityForResult(it, requestCode);
        act.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_ele_acb;
    }


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Stretches the window to full screen so the panel can sit at the bottom and taps outside
        // it reach bottom_outsite.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        // Without a device nothing is decoded, so mStatus is left as it came.
        if (mEntity == null) return;
        configStatus();
    }

    private void configStatus() {
        if (mEntity == null) return;
        // Rebuilds mStatus from the raw function and value fields; updataData and the click
        // handlers read mStatus, so this must run after every change to those fields.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    private void updateConfig() {
        if (mEntity == null) return;
        // Same decode as configStatus, run after mEntity is replaced by a device from a bus event.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl), ContextCompat.getColor(this, R.color.colorHomeBg));
        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mRlOver = (RelativeLayout) mInside.findViewById(R.id.bottom_acb_over);
        mRlLess = (RelativeLayout) mInside.findViewById(R.id.bottom_acb_less);
        mTvOver = (TextView) mInside.findViewById(R.id.bottom_acb_over_value);
        mTvLess = (TextView) mInside.findViewById(R.id.bottom_acb_less_value);
        mLiPower = (LinearLayout) mInside.findViewById(R.id.bottom_acb_power);
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mTvLinkStatu = (TextView) findViewById(R.id.bottom_acb_link_statu);
        mTvVrvLink = (MySpinner) findViewById(R.id.bottom_acb_link);
        // Plays the slide-in on the inner panel, then asks DeviceManager for info on this device.
        mInside.startAnimation(animUpIn);
        DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
    }

    private void initSpinnerLink() {
        if (mTvVrvLink == null)
            return;


        // Clearing first means an early return below leaves an empty list; returning when nodeList
        // is null leaves only ALL and sets no spinner content.
        listMachineNo.clear();
        if (mEntity == null)
            return;

        if (mEntity.motions == null)
            return;

        // ALL uses machine number 255 and starts checked when the device has no motions.
        listMachineNo.add(new SpinnerModel("255", "ALL", mEntity.motions.size() <= 0 ? true : false));
        if (nodeList == null)
            return;

        if (mEntity.motions.size() > 0) {
            // ALL is also checked when the first motion decodes to machine number 255.
            if ("255".equals("" + new DeviceStatus().decode(mEntity.motions.get(0).function, mEntity.motions.get(0).value).getMachineNo())) {
                listMachineNo.get(0).setChecked(true);
            }
        }
        // A node is checked when any motion decodes to its machineNo; for example motions decoding
        // to 3 and 7 check the nodes whose machineNo is "3" or "7".
        for (int i = 0; i < nodeList.size(); i++) {
            boolean isCheck = false;
            for (int k = 0; k < mEntity.motions.size(); k++) {
                String str = "" + new DeviceStatus().decode(mEntity.motions.get(k).function, mEntity.motions.get(k).value).getMachineNo();
                if (str.equals(nodeList.get(i).machineNo)) {
                    isCheck = true;
                    break;
                }
            }
            listMachineNo.add(new SpinnerModel(nodeList.get(i).machineNo, nodeList.get(i).name, isCheck));
        }
        View inflate = View.inflate(this, R.layout.layout_mutile_spinner, null);
        mTvVrvLink.setContentView(inflate);
        MutilSpinner adapter = new MutilSpinner(this, listMachineNo, false);
        ListView mList = (ListView) inflate.findViewById(R.id.listview_sp);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.click(i);
            }
        });
        mList.setAdapter(adapter);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvVrvLink.dismiss();
            }
        });
        inflate.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvVrvLink.dismiss();
                // Keeps the adapter's checked states so later commands go to the chosen machines.
                listMachineNo = adapter.getData();
                String machieNo = "";
                // Joins the texts of checked entries with "、", so checked nodes A and B show as
                // "A、B".
                for (int k = 0; k < listMachineNo.size(); k++) {
                    if (listMachineNo.get(k).isChecked()) {

                        if (machieNo.length() > 0) {
                            machieNo += "、";
                        }
                        machieNo += listMachineNo.get(k).getText();
                    }
                }
                mTvVrvLink.setText(machieNo);
            }
        });
        // Shows the starting selection built above the same way the confirm button does.
        String machieNo = "";
        for (int k = 0; k < listMachineNo.size(); k++) {
            if (listMachineNo.get(k).isChecked()) {
                if (machieNo.length() > 0) {
                    machieNo += "、";
                }
                machieNo += listMachineNo.get(k).getText();
            }
        }
        mTvVrvLink.setText(machieNo);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Asks for this device's node list, then fills the views from the current entity.
        DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);

        updataData();
    }


    @Override
    protected void updataData() {
        // Copies a received node's functions into the entity; the text views and power state read
        // mStatus, which only configStatus and updateConfig decode.
        mTvName.setText(mEntity.name);
        if (mVrvNode != null) {
            mEntity.funtion = mVrvNode.functions;
            mEntity.funtionValue = mVrvNode.functionValues;
        }
        mTvOver.setText(mEntity.mStatus.getOverVol() + "");
        mTvLess.setText(mEntity.mStatus.getUnderVol() + "");
        mLiPower.setSelected(mEntity.mStatus.isOpen());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the OK button and the area outside the panel close it with the slide-out.
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
            case R.id.bottom_acb_config:
                VRVConfigActivity.startActivity(this, mEntity, 1, 16);
                break;
            case R.id.bottom_acb_over_value:
                // Opens the numeric editor with the shown value; the result returns to
                // onActivityResult with request code 101, and 102 for under-voltage.
                _Dialog.showEditorDialogNum(this, getString(R.string.public_overvol), null, mTvOver.getText().toString(), R.color.toolbarBackColorDar2, 101);
                break;
            case R.id.bottom_acb_less_value:
                _Dialog.showEditorDialogNum(this, getString(R.string.public_undervol), null, mTvLess.getText().toString(), R.color.toolbarBackColorDar2, 102);
                break;
            case R.id.bottom_acb_power:
                // The question names the opposite of the current state, close when it is open and
                // open when it is closed.
                new CommomDialog(this, R.style.dialog, getString(R.string.ele_acb_power_quest, getString(mEntity.mStatus.isOpen() ? R.string.public_close : R.string.public_open)), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // Encodes the inverted power state alone and sends it to the machines
                            // in listMachineNo.
                            status = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                            DeviceManager.getManager().deviceVrvControlModel(mEntity, mEntity.deviceId, status[0], status[1], listMachineNo);
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String[] status;
        DeviceManager manager;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(data.getStringExtra("VALUE"))) {
            // The editor result is a decimal integer string; an empty entry sends nothing. Codes
            // 101 and 102 match the requests made from onClick.
            int pm25 = Integer.parseInt(data.getStringExtra("VALUE"));
            switch (requestCode) {
                case 101:
                    // Over-voltage is held to 250 to 300, so 320 is sent as 300 and 240 as 250.
                    if (pm25 > 300) {
                        pm25 = 300;
                    } else if (pm25 < 250) {
                        pm25 = 250;
                    }
                    status = new DeviceStatus().setOverVol(pm25).encode();

                    manager = DeviceManager.getManager();
                    manager.deviceVrvControlModel(mEntity, mEntity.deviceId, status[0], status[1], listMachineNo);
                    break;
                case 102:
                    // Under-voltage is held to 150 to 200, so 120 is sent as 150 and 210 as 200.
                    if (pm25 > 200) {
                        pm25 = 200;
                    } else if (pm25 < 150) {
                        pm25 = 150;
                    }
                    status = new DeviceStatus().setUnderVol(pm25).encode();

                    manager = DeviceManager.getManager();
                    manager.deviceVrvControlModel(mEntity, mEntity.deviceId, status[0], status[1], listMachineNo);
                    break;

            }
        }
    }

    /**
     * Plays the slide-out, then finishes after 180 ms so the animation can be seen; the zero
     * transition stops a second system animation.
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
        // Back closes the panel with the same slide-out as the OK button.
        finishWithAnim();
    }


    @Subscribe
    public void DeviceEvent(DeviceEvent msg) {
        switch (msg.getCode()) {
            // Code 32 shows a waiting dialog while the screen is in front, replacing any dialog
            // already showing.
            case 32:
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, 5).setTitleText(getString(R.string.public_waiting))
                            .setCancancelable(true);
                    // After the waiting timeout the dialog switches to a socket time-out message
                    // and dismisses itself 1500 ms later.
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(1);
                        }
                    });
                    swtDialog.show();
                }
                break;
            // Code 33 dismisses the waiting dialog.
            case 33:
                if (isFont()) {
                    if (swtDialog != null)
                        swtDialog.dismiss();
                }
                break;
            // Code 16 carries a device; only a copy of this device replaces mEntity and refreshes
            // the spinner and views.
            case 16:
                DeviceTable tempEntity = msg.getDeviceInfo();
                if (tempEntity == null) return;
                // With no link node, devices with another id are ignored and the waiting dialog
                // stays up.
                if (!mEntity.mStatus.isHasLinkNode()) {
                    if (!tempEntity.deviceId.equals(mEntity.deviceId))
                        return;
                    mEntity = tempEntity;
                    updateConfig();
                    initSpinnerLink();
                    updataData();
                } else {
                    // With a link node, a copy of the link node dismisses the waiting dialog
                    // without refreshing, and any other id is ignored.
                    if (tempEntity.deviceId.equals(mEntity.deviceId) || tempEntity.deviceId.equals(mEntity.mStatus.getLinkNode())) {
                        if (tempEntity.deviceId.equals(mEntity.deviceId)) {
                            mEntity = tempEntity;
                            updateConfig();
                            initSpinnerLink();
                            updataData();
                        }
                    } else {
                        return;
                    }
                }
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            // Code 64 reloads the node list and the views.
            case 64:
                initData();
                break;
            // Code 61 stores a node whose functions updataData copies into the entity.
            case 61:
                mVrvNode = msg.getVrvNode();
                updataData();
                break;
            // Code 57 rebuilds the spinner from the nodes already held.
            case 57:
                initSpinnerLink();
                break;
            case 58:
                // Code 58 carries a page of nodes; its records become the spinner's node entries.
                vrv_nodes_get_res.NodeList page = msg.getVrvNodeList();
                if (page == null) return;
                nodeList = page.records;
                initSpinnerLink();
                break;
        }
    }

    /**
     * 设备推送
     */
    @Subscribe
    public void PushEvent(PushEvent msg) {
        switch (msg.getCode()) {
            case 7:
                // Code 7 for this device re-requests its info, but only while the screen is in
                // front.
                if (mEntity != null && mEntity.deviceId.equals(msg.getDeviceId())) {
                    if (isFont()) {
                        DeviceManager.getManager().getDeviceInfo(msg.getDeviceId());
                    }
                }
                break;
            case 12:
                // Code 12 for this device shows a deleted message and finishes 1500 ms later, long
                // enough for the toast to be read.
                if (mEntity != null && mEntity.deviceId.equals(msg.getDeviceId())) {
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
                break;
        }
    }


    @Subscribe
    public void GroupEvent(GroupEvent msg) {
        switch (msg.getCode()) {
            // Group codes 14 and 18 re-request this device's info.
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent msg) {
        switch (msg.getCode()) {
            // Scene codes 10 and 13 re-request this device's info.
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }
}
