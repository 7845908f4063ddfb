/*
 * Shows the controller members linked to one device in a list, and lets the user open the binding
 * screen for that device. The device arrives as a serializable intent extra that initSupport
 * reads. initData asks DeviceManager for the links by deviceId, and the answer comes back later as
 * a DeviceEvent. The event handler stores the member data and pushes it into the adapter through
 * updataData. Until that event arrives memberBean is null, so the first updataData call from
 * initData leaves the list empty.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.menber_data_res;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.adapter.AirTouchVrvBindAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

public class TouchConfigActivity extends BaseActivity {
    Logger logger = Logger.getLogger(TouchConfigActivity.class);
    /**
     * Intent extra key shared by startActivity and initSupport; if the two differed, mEntity would
     * be null when initData reads its deviceId.
     */
    private static final String DATA = "DAT ";
    /**
     * 逻辑处理
     */
    private DeviceTable mEntity;
    /**
     * Holds the last link result delivered by the event bus; it stays null until the first code 88
     * event.
     */
    private menber_data_res.MemberBean memberBean;
    /**
     * 界面控件
     */
    private RecyclerView mRecycler;
    private AirTouchVrvBindAdapter adapter;

    public static void startActivity(BaseActivity activity,
                                     DeviceTable mEntity) {
        Intent it = new Intent(activity, TouchConfigActivity.class);
        it.putExtra(DATA, mEntity);
        activity.startActivity(it);
        // Passing 0 for both animation resources switches screens with no transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_touch_config;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (DeviceTable) getIntent().getSerializableExtra(
                DATA);

    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.touch_machine_setting_has);
        setRight(true, getString(R.string.switch_bind_list_right));
        mRecycler = (RecyclerView)findViewById( R.id.touch_config_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);
        adapter = new AirTouchVrvBindAdapter(this);
        mRecycler.setAdapter( adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // The request returns nothing here; the links come back through the DeviceEvent handler
        // below.
        DeviceManager.getManager().getTouchAirLinks(mEntity.deviceId);
        updataData();
    }

    @Override
    protected void updataData() {
        if (memberBean!=null) {
            adapter.setData(memberBean.controllerMembers);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Opens the binding screen for the same device; a later code 91 event reloads this
                // list through initData.
                AirTouchVrvBindActivity.startActivity( this, mEntity );
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Otto calls this for each posted DeviceEvent; codes other than 88 and 91 are ignored.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 88://读取触摸机关联
                memberBean = event.getMemberLink();
                updataData();
                break;
            case 91://重新读取关联
                initData();
                break;
        }

    }
}
