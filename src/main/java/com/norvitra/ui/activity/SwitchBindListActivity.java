/*
 * Shows what one key of a switch device is currently bound to, and lets the user delete or reorder
 * those entries. initData asks DeviceManager for the binding of the device and key position. The
 * reply arrives as DeviceEvent code 43 carrying a SwitchModeTable, which is kept in switchMode and
 * drawn by updataData. A delete builds a copy of the binding without the chosen entry, asks for
 * confirmation and resubmits it with bindSwitchDevices. Code 46 then refetches the list, and code
 * 45 redraws the old one. The right toolbar button hands over to SwitchBindActivity to rebind the
 * key.
 */
package com.norvitra.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.SwitchButtonTable;
import com.norvitra.db.table.SwitchModeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.SwitchBindAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 开关按键绑定列表
 */
public class SwitchBindListActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(SwitchBindListActivity.class);
    /**
     * Extra names shared by both startActivity overloads and initSupport.
     */
    private static final String ENTITY = "entity";
    private static final String POSITION = "position";

    private TextView mTvBind;
    private RecyclerView mRecycle;

    private DeviceTable mEntity;
    /**
     * Key index of the switch button. It is used both to fetch the binding and as the key passed
     * to SwitchBindActivity.
     */
    private int position;
    private SwitchBindAdapter adapter;
    /**
     * Last binding received. It stays null until code 43 arrives, and updataData, onDelete and
     * onMove all dereference it.
     */
    private SwitchModeTable switchMode;

    public static void startActivity(BaseActivity activity, DeviceTable table, int position) {
        Intent it = new Intent(activity, SwitchBindListActivity.class);
        it.putExtra(ENTITY, table);
        it.putExtra(POSITION, position);
        activity.startActivity(it);
    }

    /**
     * Takes the key as text. "2" becomes 2, while a non-numeric value such as "a" throws, the
     * exception is logged, no POSITION extra is stored, and initSupport falls back to 0.
     */
    public static void startActivity(BaseActivity activity, DeviceTable table, String position) {
        Intent it = new Intent(activity, SwitchBindListActivity.class);
        it.putExtra(ENTITY, table);
        try {
            it.putExtra(POSITION, Integer.parseInt(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startActivity(it);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_switch_bind_list;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (DeviceTable) getIntent().getSerializableExtra(ENTITY);
        position = getIntent().getIntExtra(POSITION, 0);
    }

    @Override
    protected void initView() {
        //设置状态栏背景色
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.switch_bind_title);
        setRight(true, getString(R.string.switch_bind_list_right));

        mTvBind = (TextView) findViewById(R.id.switch_bind_list_tv_bind);
        mRecycle = (RecyclerView) findViewById(R.id.switch_bind_list_recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(layoutManager);
        adapter = new SwitchBindAdapter(this);
        mRecycle.setAdapter(adapter);
        adapter.initTocher(mRecycle, true, true);
        adapter.setOnBindItemEditListener(new SwitchBindAdapter.OnBindItemEditListener() {
            @Override
            public void onDelete(final int position) {
                // When SettingManager.verify returns true, the delete is abandoned before anything
                // is built.
                if (SettingManager.getManager().verify(SwitchBindListActivity.this, 5, null)) {
                    return;
                }
                // Works on a copy, so switchMode keeps the full list until the server confirms.
                // remove(Object) drops the first element equal to the one at position.
                ArrayList<SwitchButtonTable> leftItems = new ArrayList<>();
                leftItems.addAll(switchMode.objectList);
                leftItems.remove(leftItems.get(position));
                // Copies device, key and type unchanged, so the new binding differs from the
                // current one only in its list.
                final SwitchModeTable newSwitchMode = new SwitchModeTable();
                newSwitchMode.deviceId = switchMode.deviceId;
                newSwitchMode.buttonKey = switchMode.buttonKey;
                newSwitchMode.memberType = switchMode.memberType;
                newSwitchMode.objectList = leftItems;

                CommomDialog dialog = new CommomDialog(SwitchBindListActivity.this, R.style.dialog, getString(R.string.scene_action_delete_sure),
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                    DeviceManager.getManager().bindSwitchDevices(newSwitchMode);
                                }
                                // Runs on both confirm and cancel and redraws from switchMode,
                                // which still holds the full list. After a cancel, every entry
                                // shows again.
                                updataData();
                            }
                        }).setTitle(getString(R.string.public_please_sure));
                dialog.show();
            }

            @Override
            public void onMove(int fromPosition, int toPosition) {
                // Reordering only swaps entries in the local list that the adapter shares. Nothing
                // is sent to DeviceManager here.
                Collections.swap(switchMode.objectList, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        DeviceManager.getManager().getSwitchDevices(mEntity.deviceId, position);
    }

    @Override
    protected void updataData() {
        // typeName is chosen from memberType. Type 0 means nothing is bound and shows the tip1
        // text directly, and the values 1 to 4 and 7 each map to a label.
        String typeName = null;
        if (switchMode.memberType == 0){
            mTvBind.setText(getString(R.string.switch_bind_list_tip1));
        } else if (switchMode.memberType == 1){
            typeName = getString(R.string.public_group);
        } else if (switchMode.memberType == 2){
            typeName = getString(R.string.public_scene);
        } else if (switchMode.memberType == 3){
            typeName = getString(R.string.public_device);
        } else if (switchMode.memberType == 4){
            typeName = getString(R.string.public_group_mode);
        } else if (switchMode.memberType == 7){
            typeName = getString(R.string.bind_nz);
        }

        // The label and the count are joined into one format argument. For example, memberType 2
        // with three objects passes the scene label followed by "3". A null list counts as 0.
        if (switchMode.memberType > 0){
            mTvBind.setText(getString(R.string.switch_bind_list_tip, typeName
                    + (switchMode.objectList != null ? switchMode.objectList.size() : 0)));
        }

        // The adapter receives the same list object that onMove swaps in place.
        adapter.setData(switchMode.objectList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back: {
                finish();
                break;
            }
            case R.id.toolbar_right: {
                // Rebinding starts with the same device and key, and this list is finished so it
                // is not shown again when the user goes back.
                SwitchBindActivity.startActivity(SwitchBindListActivity.this, mEntity, position);
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Otto事件监听
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 43: {//获取列表成功
                switchMode = event.getSwitchMode();
                updataData();
                break;
            }
            case 42: { //没有绑定操作
                // Code 42 only changes the text, and switchMode and the adapter keep whatever they
                // held before.
                mTvBind.setText(getString(R.string.switch_bind_list_tip1));
                break;
            }
            case 46: { //绑定成功
                Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
                // After a successful change, the binding is requested again after 300 ms, and the
                // fresh list comes back as code 43.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceManager.getManager().getSwitchDevices(mEntity.deviceId, position);
                    }
                }, 300);
                break;
            }
            case 45: { //绑定失败
                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                // A failed change redraws from the unchanged switchMode, so any entry whose
                // deletion was attempted appears again.
                updataData();
                break;
            }
            default: {
                break;
            }
        }
    }
}
