/*
 * Shows the fault history for a device scope given by a type and an id taken from the launch
 * intent. initSupport reads the logged-in user and the extras. initData asks DeviceManager for the
 * fault devices and draws the current list, which starts empty. The reply arrives later as a
 * DeviceEvent, which replaces mList and redraws the count and the adapter. Tapping an item opens
 * FaultListActivity in history mode for that item's hostId.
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

public class FaultHistoryActivity extends BaseActivity {

    /**
     * Intent extra keys used both when launching and in initSupport. The writing side and the
     * reading side must use the same strings.
     */
    private static String TYPE = "TYPE";
    private static String ID = "ID";
    private Logger logger = Logger.getLogger(FaultHistoryActivity.class);
    private UserTable userInfo;

    private TextView mTvCount;
    private RecyclerView recyclerView;
    private FaultDeviceAdapter adapter;
    private List<FaultDevice> mList = new ArrayList<>();

    /**
     * Scope type, which is 4 when the intent has no TYPE extra.
     */
    private int mType;
    private String mId;

    @Override
    public int getLayout() {
        return R.layout.activity_fault_history;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        userInfo = LoginManager.getManager().readUserInfo();
        // Without a stored user the activity finishes, and initData later returns early, so no
        // request is made with a null user.
        if (userInfo == null) {
            finish();
        } else {
            mType = getIntent().getIntExtra(TYPE,4);
            mId = getIntent().getStringExtra(ID);
        }

    }

    public static void startActivity(BaseActivity activity, int type, String id) {
        Intent it = new Intent(activity, FaultHistoryActivity.class);
        it.putExtra(TYPE,type);
        it.putExtra(ID, id);
        activity.startActivity(it);
    }

    /**
     * Shortcut that opens the history with type 4 and the current user's inAreaId as the id. It
     * reads the user directly, so it expects a user to be logged in.
     */
    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, FaultHistoryActivity.class);
        it.putExtra(TYPE,4);
        it.putExtra(ID,LoginManager.getManager().readUserInfo().inAreaId);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.colorWhite)
                , ContextCompat.getColor(this, R.color.colorHomeBg)
        );
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.device_fault_history);
        setRight(false, null);

        mTvCount = findViewById(R.id.fault_count);
        recyclerView = findViewById(R.id.fault_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FaultDeviceAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new FaultDeviceAdapter.DeviceAdapterListener() {
            @Override
            public void onItemClick(int position, FaultDevice deviceId) {
                // The last argument true makes FaultListActivity load history records for this
                // hostId instead of current faults.
                FaultListActivity.startActivityParent(FaultHistoryActivity.this,deviceId.hostId,true);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        if(userInfo == null){
            return;
        }
        // The fourth argument true marks this as a history request. The reply is matched through
        // isHistory() in DeviceEvent below.
        DeviceManager.getManager().getFaultDevice(userInfo.userId, mType, mId,true);
        // Draws right away, so the count shows 0 until the asynchronous reply arrives.
        updataData();
    }

    @Override
    protected void updataData() {
        // Falls back to 0 when an event delivered a null list.
        mTvCount.setText(getString(R.string.device_fault_tip_device, mList != null ? mList.size() : 0));
        adapter.setData(mList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }


    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 122:
                // Code 122 replies that are not history replies are ignored, so only replies to a
                // history request update this screen.
                if (!event.isHistory()) {
                    return;
                }
                mList = event.getFaultDevice();
                updataData();
                break;
        }
    }
}
