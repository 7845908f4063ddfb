/*
 * Lists the devices currently in fault for a type and id passed in the intent, with a count above
 * the list. initSupport reads the stored user and the extras, initData asks DeviceManager for the
 * fault devices, and the Otto subscriber takes the reply (code 122, non-history) into mList and
 * redraws the count and adapter. Tapping a row opens that device's fault list, and the toolbar's
 * right button opens the fault history for the same type and id.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.db.table.device.FaultDevice;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.FaultDeviceAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障设备列表页面
 */

public class FaultDeviceActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FaultDeviceActivity.class);

    private TextView mTvSubmit, mTvCount;
    private RecyclerView recyclerView;
    private FaultDeviceAdapter adapter;
    private UserTable userInfo;
    private List<FaultDevice> mList = new ArrayList<>();
    /**
     * Intent extra keys for the filter type and id.
     */
    private static String TYPE = "TYPE";
    private static String ID = "ID";
    private int mType;
    private String mId;

    @Override
    public int getLayout() {
        return R.layout.activity_fault_list;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Without a stored user the screen closes at once; initData checks userInfo again before
        // making any request.
        userInfo = LoginManager.getManager().readUserInfo();
        if (userInfo == null) {
            finish();
            return;
        }
        // mType defaults to 0 when the extra is absent.
        mType = getIntent().getIntExtra(TYPE, 0);
        mId = getIntent().getStringExtra(ID);
    }

    public static void startActivity(BaseActivity baseActivity, int type, String id) {
        Intent it = new Intent(baseActivity, FaultDeviceActivity.class);
        it.putExtra(TYPE, type);
        it.putExtra(ID, id);
        baseActivity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.device_fault_device);
        setRight(true, getString(R.string.device_fault_history));
        mTvSubmit = findViewById(R.id.fault_submit);
        mTvCount = findViewById(R.id.fault_count);
        mTvSubmit.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.fault_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FaultDeviceAdapter(this);
        recyclerView.setAdapter(adapter);
        // A tap opens the fault list for that row's hostId, passing false as the flag.
        adapter.setListener(new FaultDeviceAdapter.DeviceAdapterListener() {
            @Override
            public void onItemClick(int position, FaultDevice deviceId) {
                FaultListActivity.startActivityParent(FaultDeviceActivity.this, deviceId.hostId, false);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initData() {
        if (userInfo == null) return;
        // Requests the current (non-history) fault devices; updataData then shows the list as it
        // stands, empty on first load, until event 122 replaces it.
        DeviceManager.getManager().getFaultDevice(userInfo.userId, mType, mId, false);
        updataData();
    }


    @Override
    protected void updataData() {
        // A null list shows a count of 0.
        mTvCount.setText(getString(R.string.device_fault_tip_device, mList != null ? mList.size() : 0));
        adapter.setData(mList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_back:
                this.finish();
                break;
            // The history screen gets the same type and id as this list.
            case R.id.toolbar_right:
                //故障历史列表
                FaultHistoryActivity.startActivity(FaultDeviceActivity.this, mType, mId);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Code 122 also carries history results; those are skipped, and a current result
            // replaces mList wholesale before the count and adapter are redrawn.
            case 122://故障设备
                if (event.isHistory()) return;
                mList = event.getFaultDevice();
                this.updataData();
                break;
        }
    }
}
