/*
 * Lets the user pick which numbered nodes of a host device to bind: it shows them in a selectable
 * list and submits the choice. initData builds a local list with one entry per number from start
 * to end inclusive, then requests the nodes that are already bound. The DeviceEvent handler merges
 * their ids and names into that list, marks them selected and rebuilds the summary text. In normal
 * mode the adapter shows the full generated list and submit is offered; in editor mode it shows
 * only bound nodes, and a name can be edited through a dialog whose result returns in
 * onActivityResult. sb holds the comma-joined selected numbers shown under the device name.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.vrv_nodes_get_res;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.VrvNodeAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VRVConfigActivity extends BaseActivity {
    Logger logger = Logger.getLogger(VRVConfigActivity.class);
    /**
     * 常量区
     */
    private static final String DATA = "DAT ";

    /**
     * 逻辑
     */
    private DeviceTable mEntity;
    /**
     * Node whose name is being edited; set in onEdit, then read and cleared in onActivityResult.
     */
    private VrvNodeTable tempNode;
    /**
     * Inclusive range of generated node numbers; the defaults 0 and 63 give 64 entries when the
     * range extras are missing.
     */
    private int start, end;//开始结束值
    private List<VrvNodeTable> nodeList;//已经绑定的节点
    private List<VrvNodeTable> allNodeList;//手动填充的节点
    private StringBuilder sb = new StringBuilder();//记录选中的

    /**
     * 控件区
     */
    private TextView mTvName, mTvDes,mTvAll;
    private ImageView mIvEdit;
    private RecyclerView mRecycler;
    private VrvNodeAdapter adapter;

    /**
     * Variant without a range; initSupport then falls back to 0..63.
     */
    public static void startActivity(BaseActivity activity, DeviceTable mEntity) {
        Intent it = new Intent(activity, VRVConfigActivity.class);
        it.putExtra(DATA, mEntity);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    public static void startActivity(BaseActivity activity, DeviceTable mEntity,
                                     int start, int end) {
        Intent it = new Intent(activity, VRVConfigActivity.class);
        it.putExtra(DATA, mEntity);
        it.putExtra("START", start);
        it.putExtra("END", end);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_vrv_config;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        start = getIntent().getIntExtra("START", 0);
        end = getIntent().getIntExtra("END", 63);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.vrv_machine_setting);
        setRight(true, getString(R.string.public_submit));

        mTvName = findViewById(R.id.vrv_config_name);
        mTvDes = findViewById(R.id.vrv_config_des);
        mIvEdit = findViewById(R.id.vrv_config_edit);
        mTvAll =findViewById(R.id.vrv_config_all);
        mRecycler = findViewById(R.id.vrv_config_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);
        adapter = new VrvNodeAdapter(this);
        mRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new VrvNodeAdapter.OnItemClickListener() {
            @Override
            public void onSelect(List<String> mSelect) {
                // Rebuilds the text from scratch on every selection change; a selection of "3",
                // "5", "7" gives "3,5,7", and an empty selection gives an empty string.
                sb.delete(0, sb.length());
                for (int i = 0; i < mSelect.size(); i++) {
                    if (i == 0) {
                        sb.append(mSelect.get(i));
                    } else {
                        sb.append(",").append(mSelect.get(i));
                    }
                }
                updataData();
            }

            @Override
            public void onEdit(VrvNodeTable vrv) {
                tempNode = vrv;
                // Request code 700 must match the case in onActivityResult so that the returned
                // name reaches tempNode.
                _Dialog.showEditorDialog(VRVConfigActivity.this, getString(R.string.public_input_tip),
                        null, vrv.name, R.color.toolbarBackColorDar2, 700);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 700://编辑节点名称
                // The dialog returns the new name under the "VALUE" extra; the node is renamed
                // locally and then sent to DeviceManager.
                String name = data.getStringExtra("VALUE");
                if (tempNode == null) return;
                tempNode.name = name;
                DeviceManager.getManager().changeDeviceVrvNode(tempNode);
                break;
        }
        // Cleared so that a later result cannot rename a node that is no longer being edited.
        tempNode = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        //填充全部的节点
        allNodeList = new ArrayList<>();
        // Using end + 1 makes the range inclusive: start 1 and end 4 produce machine numbers "1"
        // to "4", each with the host's category and type and with keyType and status at 0.
        for (int i = start; i < end + 1; i++) {
            VrvNodeTable nod = new VrvNodeTable();
            nod.deviceCategory = mEntity.deviceCategory;
            nod.deviceType = mEntity.deviceType;
            nod.machineNo = "" + i;
            nod.keyType = 0;
            nod.status = 0;
            allNodeList.add(nod);
        }
        // Bound nodes arrive later as event 58; until then the adapter shows only the generated
        // list.
        DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
        updataData();
    }

    @Override
    protected void updataData() {
        // Editor mode lists only bound nodes; normal mode lists the full generated range.
        if (adapter.isEditor()) {
            adapter.setData(nodeList);
        } else {
            adapter.setData(allNodeList);
        }
        // Submit is offered only outside editor mode.
        setRight(!adapter.isEditor(), getString(R.string.public_submit));
        mIvEdit.setImageResource(adapter.isEditor() ? R.drawable.ic_general_cancel :R.drawable.ic_color_editor);
        mTvName.setText(mEntity.name);
        mTvDes.setText(sb.toString());
        mTvAll.setText(getString(adapter.isSelectAll()?R.string.public_select_noall :R.string.public_select_all ));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.vrv_config_all:
                //切换全选
                adapter.selectAll( !adapter.isSelectAll());
                break;
            case R.id.vrv_config_edit:
                adapter.setEditor(!adapter.isEditor());
                updataData();
                break;
            case R.id.toolbar_right:
                // This local variable hides the field of the same name; it holds the adapter's
                // selected machine numbers, not the bound-node list.
                List<String> nodeList = adapter.getSelectList();
                if (nodeList.size() <= 0) {
                    ToastUtil.getManager().showShort(getString(R.string.vrv_config_empty_no));
                    return;
                }
                VrvNodeTable addNode = new VrvNodeTable();
                addNode.hostDeviceId = mEntity.deviceId;
                // The joined category and type pick the node type: for "AM007" the node gets
                // category "AZ" and type "001", because "AZ001" with "AZ" removed is "001"; other
                // hosts pass their own values.
                if ("AM007".equals(mEntity.deviceCategory+mEntity.deviceType)) {
                    addNode.deviceCategory = "AZ";
                    addNode.deviceType = "AZ001".replace("AZ", "");
                } else {
                    addNode.deviceCategory = mEntity.deviceCategory;
                    addNode.deviceType = mEntity.deviceType;
                }
                addNode.machineNos = adapter.getSelectList();
                // Per-node key types are sent only when the host is "BA002".
                if ("BA002".equals(mEntity.deviceCategory+mEntity.deviceType)) {
                    addNode.keyTypes = adapter.getKeyTypes();
                }
                // The bind request returns nothing here; this screen reacts only to later
                // DeviceEvents.
                DeviceManager.getManager().bindDeviceVrvNode(addNode);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Events are ignored unless isFont() returns true.
        if (!isFont()) return;
        switch (event.getCode()) {
            case 58://获取VRV绑定的数据
                vrv_nodes_get_res.NodeList list = event.getVrvNodeList();
                // A null list leaves the existing state unchanged.
                if (list == null) return;
                nodeList = list.records;
                sb.delete(0, sb.length());
                for (int i = 0; i < nodeList.size(); i++) {
                    if (i == 0) {
                        sb.append(nodeList.get(i).machineNo);
                    } else {
                        sb.append(",").append(nodeList.get(i).machineNo);
                    }
                        // Each bound node copies its vrvId and name onto the generated entry with
                        // the same machine number; a bound number outside start..end finds no
                        // match and appears only in the summary text. With n bound nodes and m
                        // generated entries this takes up to n×m comparisons.
                        for (int j = 0;j<allNodeList.size();j++){
                            if (nodeList.get(i).machineNo.equals(allNodeList.get(j).machineNo)) {
                                VrvNodeTable nod =  allNodeList.get(j);
                                nod.vrvId = nodeList.get(i).vrvId;
                                nod.name = nodeList.get(i).name;
                                allNodeList.set(j,nod);
                                break;
                            }
                        }
                }
                // updataData runs before setSelect and setKeyType, so the adapter first receives
                // the merged list and then the bound selection.
                updataData();
                adapter.setSelect(nodeList);
                adapter.setKeyType(nodeList);
                break;
            case 98://刷新数据列表
                DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
                break;
            case 64:
                finish();
                break;
        }
    }
}
