/*
 * Shows the functions that can be set for one device in a motion and returns their chosen state to
 * the caller. The caller passes either a DeviceMotionTable or a DeviceTable under the same extra,
 * and the matching startActivity overload sets the ISMOTION flag to say which. initData asks
 * DeviceManager for the device's functions for the requested type. The list arrives as a code-67
 * DeviceEvent, is adjusted for two device models in updataData and is handed to the adapter. The
 * right toolbar button sends the adapter's status back with RESULT_OK.
 */
package com.norvitra.ui.activity.device;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.FunctionTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.DeviceMotionConfigAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceMotionConfigActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DeviceMotionConfigAdapter adapter;

    private Logger logger = Logger.getLogger(DeviceMotionConfigActivity.class);

    private DeviceMotionTable mDeviceMotion;
    private DeviceTable mDevice;
    private int mType;
    /**
     * Chooses which of mDeviceMotion or mDevice holds the caller's object.
     */
    private boolean isDeviceMotaion = true;
    private static String MOTION = "MOTION";
    private static String TYPE = "TYPE";
    private static String ISMOTION = "ISMOTION";

    private boolean isMutilFunc;
    private List<FunctionTable> mFunctionList = new ArrayList<>();

    /**
     * True for category "BE" with a device type in lightTypesFor1_7; it is passed to the adapter
     * when initView builds it.
     */
    private boolean is1_7Module = false;
    private ArrayList<String> lightTypesFor1_7 = new ArrayList<String>(){{add("005");add("006");add("007");add("008");}};

    @Override
    public int getLayout() {
        return R.layout.activity_device_motion_config;
    }

    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // A missing ISMOTION extra counts as motion mode, matching the field default.
        isDeviceMotaion = getIntent().getBooleanExtra(ISMOTION, true);
        if (isDeviceMotaion) {
            mDeviceMotion = (DeviceMotionTable) getIntent().getSerializableExtra(MOTION);
            is1_7Module = (mDeviceMotion.deviceCategory).equals("BE")
                    && lightTypesFor1_7.contains(mDeviceMotion.deviceType);
        } else {
            mDevice = (DeviceTable) getIntent().getSerializableExtra(MOTION);
            is1_7Module = (mDevice.deviceCategory).equals("BE")
                    && lightTypesFor1_7.contains(mDevice.deviceType);
        }
        // The type defaults to DeviceMotionPickTool.TYPE_LIGHT when the caller gives none.
        mType = getIntent().getIntExtra(TYPE, DeviceMotionPickTool.TYPE_LIGHT);
        // In device mode mDeviceMotion is still null here, so an empty one is created. This is why
        // updataData tests mDevice, not mDeviceMotion, to tell the two modes apart.
        if (mDeviceMotion == null) mDeviceMotion = new DeviceMotionTable();
    }

    /**
     * Motion-mode entry: the result returns to the caller's onActivityResult with the given
     * request code.
     */
    public static void startActivity(BaseActivity context, DeviceMotionTable mEntity, int type, int code) {
        Intent it = new Intent(context, DeviceMotionConfigActivity.class);
        it.putExtra(ISMOTION, true);
        it.putExtra(MOTION, mEntity);
        it.putExtra(TYPE, type);
        context.startActivityForResult(it, code);
    }

    /**
     * Device-mode entry; it sets the same extras with ISMOTION false.
     */
    public static void startActivity(BaseActivity context, DeviceTable device, int type, int code) {
        Intent it = new Intent(context, DeviceMotionConfigActivity.class);
        it.putExtra(ISMOTION, false);
        it.putExtra(MOTION, device);
        it.putExtra(TYPE, type);
        context.startActivityForResult(it, code);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        //back
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.device_motion_config);
        setRight(true, R.string.public_change);

        recyclerView = (RecyclerView) findViewById(R.id.area_manager_recycle);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceMotionConfigAdapter(this,is1_7Module);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Requests the functions for the chosen object's category and type. The answer comes back
        // asynchronously as event code 67.
        DeviceManager
                .getManager()
                .getDeviceFunctions(isDeviceMotaion ? mDeviceMotion.deviceCategory : mDevice.deviceCategory, isDeviceMotaion ? mDeviceMotion.deviceType : mDevice.deviceType, mType);
        // Binds the adapter at once with whatever mFunctionList holds (empty on first start),
        // before the reply arrives.
        updataData();
    }

    @Override
    protected void updataData() {
        String s;
        if (mDevice != null) {
            // The key is the category followed by the type; for example, "AM" and "005" give
            // "AM005".
            s = mDevice.deviceCategory + mDevice.deviceType;
        } else {
            s = mDeviceMotion.deviceCategory + mDeviceMotion.deviceType;
        }
        // For AM002 and AM005, entries whose functionType is "6" or "20" are removed, then three
        // entries built with the codes "28", "29" and "30" are appended. Removing through the
        // iterator avoids a ConcurrentModificationException during the loop.
        if ("AM002".equals(s)||"AM005".equals(s)) {
            Iterator<FunctionTable> iterator = mFunctionList.iterator();
            while (iterator.hasNext()) {
                FunctionTable function = iterator.next();
                if ("6".equals(function.functionType) || "20".equals(function.functionType)) {
                    iterator.remove();
                }
            }
            mFunctionList.add(new FunctionTable(((mDevice != null) ? mDevice.deviceCategory : mDeviceMotion.deviceCategory),
                    ((mDevice != null) ? mDevice.deviceType : mDeviceMotion.deviceType), "28", "", "16", "32"));
            mFunctionList.add(new FunctionTable(((mDevice != null) ? mDevice.deviceCategory : mDeviceMotion.deviceCategory),
                    ((mDevice != null) ? mDevice.deviceType : mDeviceMotion.deviceType), "29", "", "16", "32"));
            mFunctionList.add(new FunctionTable(((mDevice != null) ? mDevice.deviceCategory : mDeviceMotion.deviceCategory),
                    ((mDevice != null) ? mDevice.deviceType : mDeviceMotion.deviceType), "30", "", "16", "32"));
        }
        // The adapter receives whichever object is in use, chosen by isDeviceMotaion.
        adapter.setData(
                mFunctionList, mType, isMutilFunc, isDeviceMotaion ? mDeviceMotion : mDevice
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 908 answers with a string under "VALUE", which is passed to
                // adapter.setMachineNo.
                case 908:
                    adapter.setMachineNo(data.getStringExtra("VALUE"));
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
                adapter.getStatus();
                Intent it = new Intent();
                // The caller reads the adapter's status from the "result" extra. Leaving by the
                // back button sets no result, so the caller gets RESULT_CANCELED.
                it.putExtra("result", adapter.getStatus());
                setResult(RESULT_OK, it);
                finish();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Code 67 replaces the list with the fetched functions, records the multi-function
            // flag, then rebinds the adapter.
            case 67:
                mFunctionList = event.getFunctions();
                isMutilFunc = event.getMultisFunc();
                updataData();
                break;
        }
    }
}
