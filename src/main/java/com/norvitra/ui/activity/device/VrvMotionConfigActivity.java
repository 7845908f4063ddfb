/*
 * Lets the user configure VRV motion for one device in single or multi mode, each mode backed by
 * its own adapter, and returns the chosen mode and its status list to the caller. The input is
 * either an existing DeviceMotionTable or a DeviceTable copied into a new one with compareType 0.
 * Loading runs as a chain: initData requests the functions, event 67 stores them and requests the
 * device's node list, and event 58 stores the nodes and refreshes the selected tab. Selecting a
 * tab swaps the RecyclerView adapter and pushes nodeList, mFunctionList and mDeviceMotion into it.
 * A machine number returned under request code 908 is passed to both adapters.
 */
package com.norvitra.ui.activity.device;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.FunctionTable;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.VrvMotionConfigAdapter;
import com.norvitra.ui.adapter.VrvMotionConfigAdapterMutile;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class VrvMotionConfigActivity extends BaseActivity {

    /**
     * Extra keys; MOTION holds a DeviceMotionTable when ISMOTION is true and a DeviceTable when it
     * is false.
     */
    private static String                   MOTION     = "MOTION";
    private static String                   TYPE       = "TYPE";
    private static String                   ISMOTION   = "ISMOTION";
    /**
     * Read from the TYPE extra and passed to getDeviceFunctions; the value 2 also adds the NONE
     * placeholder in event 67.
     */
    private        int                      mType      = 0;
    private        DeviceMotionTable        mDeviceMotion;
    private        TabLayout                mTabLayout;
    private        List<FunctionTable>      mFunctionList;
    private VrvMotionConfigAdapter singleAdapter;
    private VrvMotionConfigAdapterMutile   mutileAdapter;
    private RecyclerView                   recyclerView;
    private List<VrvNodeTable>             nodeList;
    private boolean                        isMutilFunc; //是否多功能


    @Override
    public int getLayout() {

        return R.layout.activity_device_motion_vrv;
    }

    /**
     * Both lists start empty, so updataData can pass non-null lists to the adapters before either
     * event arrives.
     */
    public VrvMotionConfigActivity() {
        mFunctionList = new ArrayList<>();
        nodeList = new ArrayList<>();
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

        // Defaults to true, so a launch without ISMOTION treats MOTION as a DeviceMotionTable.
        boolean isDeviceMotaion = getIntent().getBooleanExtra(ISMOTION, true);
        mType = getIntent().getIntExtra(TYPE, 0);
        if (isDeviceMotaion) {
            mDeviceMotion = (DeviceMotionTable) getIntent().getSerializableExtra(MOTION);
        } else {
            DeviceTable mDevice = (DeviceTable) getIntent().getSerializableExtra(MOTION);
            mDeviceMotion = new DeviceMotionTable();
            mDeviceMotion.deviceId = mDevice.deviceId;
            mDeviceMotion.deviceCategory = mDevice.deviceCategory;
            mDeviceMotion.deviceType = mDevice.deviceType;
            mDeviceMotion.deviceName = mDevice.name;
            // compareType 0 makes initTablayout select the single tab for a device that has no
            // saved motion.
            mDeviceMotion.compareType = 0;
            mDeviceMotion.groupModeCount = mDevice.groupModeCount;
        }
    }

    public static void startActivity(BaseActivity activity, DeviceMotionTable motionTable, int type, int req) {

        Intent it = new Intent(activity, VrvMotionConfigActivity.class);
        it.putExtra(ISMOTION, true);
        it.putExtra(MOTION, motionTable);
        it.putExtra(TYPE, type);
        activity.startActivityForResult(it, req);
    }

    public static void startActivity(BaseActivity activity, DeviceTable deviceTable, int type, int req) {

        Intent it = new Intent(activity, VrvMotionConfigActivity.class);
        it.putExtra(ISMOTION, false);
        it.putExtra(MOTION, deviceTable);
        it.putExtra(TYPE, type);
        activity.startActivityForResult(it, req);
    }

    @Override
    protected void initView() {

        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor
                (this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.device_motion_config);
        setRight(true, R.string.public_change);

        // Order matters: tab selection calls updateMotionList, which needs recyclerView and both
        // adapters, so they must exist before initTablayout adds and selects tabs.
        initRecyclerView();
        initTablayout();
    }

    private void initRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.area_manager_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        singleAdapter = new VrvMotionConfigAdapter(this);
        mutileAdapter = new VrvMotionConfigAdapterMutile(this);
        // Only the multi adapter reports add attempts, and a warning toast shows whenever it
        // reports that an item cannot be added.
        mutileAdapter.setListener(new VrvMotionConfigAdapterMutile.VrvMotionConfigMutileListener() {
            @Override
            public void onAddItem(boolean canAdd) {
                if (!canAdd) {
                    MyToast.show(VrvMotionConfigActivity.this, getString(R.string.vrv_motion_multi_warning));
                }
            }
        });
    }

    private void initTablayout() {

        mTabLayout = findViewById(R.id.device_vrv_tab);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateMotionList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is attached before the tabs are added, so the initial selection also sets
        // an adapter on the RecyclerView.
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_vrv_single));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_vrv_mutile));
        // compareType is used directly as the tab index: 0 selects single and 1 selects multi, so
        // it must be 0 or 1.
        mTabLayout.getTabAt(mDeviceMotion.compareType).select();
    }

    private void updateMotionList(int position) {

        // Position 0 uses the single adapter and any other position uses the multi adapter.
        if (position == 0) {
            recyclerView.setAdapter(singleAdapter);
        } else {
            recyclerView.setAdapter(mutileAdapter);
        }
        // updataData picks the adapter again from the TabLayout's selected position, not from the
        // position argument, and loads the current lists into it.
        updataData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {

        // First step of the loading chain; the functions come back as DeviceEvent code 67.
        DeviceManager.getManager().getDeviceFunctions(mDeviceMotion.deviceCategory, mDeviceMotion.deviceType, mType);
    }

    @Override
    protected void updataData() {

        if (mTabLayout.getSelectedTabPosition() == 0) {
            if (singleAdapter != null) {
                singleAdapter.setData(nodeList, mFunctionList, mDeviceMotion);
            }
        } else {
            if (mutileAdapter != null) {
                mutileAdapter.setData(nodeList, mFunctionList, mDeviceMotion);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The machine number goes to both adapters, so switching tabs afterwards keeps it.
                case 908:
                    if (singleAdapter != null) {
                        singleAdapter.setMachineNo(data.getStringExtra("VALUE"));
                    }
                    if (mutileAdapter != null) {
                        mutileAdapter.setMachineNo(data.getStringExtra("VALUE"));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                Intent it = new Intent();
                // The caller receives the selected tab index as "compareType" and, as "result",
                // the status list of the adapter for that tab.
                it.putExtra("compareType", mTabLayout.getSelectedTabPosition());
                it.putExtra("result", mTabLayout.getSelectedTabPosition() == 0 ? singleAdapter.getStatusList() : mutileAdapter.getStatusList());
                setResult(RESULT_OK, it);
                finish();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {

        switch (event.getCode()) {
            case 67:
                isMutilFunc = event.getMultisFunc();
                mFunctionList = event.getFunctions();
                // For type 2 a "NONE" function with range 0 to 0 is put at index 0, which changes
                // the list returned by event.getFunctions() in place.
                if (mType == 2) {
                    FunctionTable table = new FunctionTable();
                    table.functionType = "0";
                    table.functionName = "NONE";
                    table.valueStart = "0";
                    table.valueEnd = "0";
                    table.categoryCode = mDeviceMotion.deviceCategory;
                    table.typeCode = mDeviceMotion.deviceType;
                    mFunctionList.add(0, table);
                }
                // Next step of the chain: the node list for this device arrives as code 58.
                DeviceManager.getManager().getDeviceVrvNodeList(mDeviceMotion.deviceId);
                break;
            case 58:
                // The tab is kept, and updateMotionList sets its adapter again and pushes the new
                // nodes into it.
                nodeList = event.getVrvNodeList().records;
                updateMotionList(mTabLayout.getSelectedTabPosition());
                break;
            default:
                break;
        }
    }

}
