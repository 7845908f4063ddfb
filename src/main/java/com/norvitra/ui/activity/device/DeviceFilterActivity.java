/*
 * Lets the user pick a parent for the device passed in: a gateway in gateway mode, otherwise a
 * device of category "AT". initSupport reads the intent extras and initView builds the list.
 * initData then asks DeviceManager for the matching list, which arrives later on the Otto bus in
 * DeviceEvent and reaches the adapter through updataData. The filter button opens a gateway picker
 * whose result narrows the device list and reloads it. On "next", the chosen parent's ids are
 * copied into the device, DeviceDetailActivity opens and this screen closes.
 */
package com.norvitra.ui.activity.device;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.activity.bottom.BottomGatewayTool;
import com.norvitra.ui.adapter.DeviceFilterAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.List;

public class DeviceFilterActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DeviceFilterAdapter adapter;

    private Logger logger = Logger.getLogger(DeviceFilterActivity.class);

    private TextView mTvTip, mTvFilter;
    private boolean isGateway;
    private DeviceTable mEntity;
    /**
     * Extra keys shared by startActivity and initSupport; both sides must use the same strings.
     */
    private static final String DEVICE = "DEVICE";
    private static final String ISGATEWAY = "ISGATEWAY";

    private DeviceBean page;
    /**
     * Raw list that holds GatewayTable elements in gateway mode and DeviceTable elements
     * otherwise. onClick casts by isGateway, so the list contents and the mode must match. It
     * stays null until the first event arrives.
     */
    private List parentList;
    /**
     * Gateway id that scopes the device query; null until a gateway is chosen in the filter
     * picker.
     */
    private String root = null;

    @Override
    public int getLayout() {
        return R.layout.activity_device_filter;
    }

    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DEVICE);
        // A missing ISGATEWAY extra falls back to device mode.
        isGateway = getIntent().getBooleanExtra(ISGATEWAY, false);
    }

    public static void startActivity(BaseActivity context, DeviceTable entity, boolean isGateway) {
        Intent it = new Intent(context, DeviceFilterActivity.class);
        it.putExtra(DEVICE, entity);
        it.putExtra(ISGATEWAY, isGateway);
        context.startActivity(it);
    }


    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        //back
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.device_filter_title);
        setRight(false, null);

        mTvTip = findViewById(R.id.device_filter_tip);
        mTvFilter = findViewById(R.id.device_filter_filter);
        // Gateway mode hides the filter button, so only device mode can narrow the list by
        // gateway.
        if (isGateway) {
            mTvTip.setText(getString(R.string.device_filter_select_gateway));
            mTvFilter.setVisibility(View.GONE);
        } else {
            mTvTip.setText(getString(R.string.device_filter_select_gateway2));
        }

        recyclerView = (RecyclerView) findViewById(R.id.device_filter_recycle);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceFilterAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        if (isGateway) {
            DeviceManager.getManager().getFilterGatewayList();
        } else {
            // Asks for "AT" devices under root. DeviceEvent accepts the reply only if it has the
            // same "AT" category, so both strings must change together.
            DeviceManager.getManager().getDeviceListFromArea("AT", root, 0);
        }
    }

    @Override
    protected void updataData() {
        adapter.setData(isGateway, parentList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is the request code that onClick passes to BottomGatewayTool. The picked
        // GatewayTable comes back under "value", and its id becomes root before the list is
        // fetched again.
        if (resultCode == RESULT_OK && requestCode == 1111) {
            GatewayTable entity = (GatewayTable) data.getSerializableExtra("value");
            this.root = entity.gatWayId;
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.device_filter_filter:
                BottomGatewayTool.startActivity(this, 1111);
                break;
            case R.id.device_filter_next:
                // Nothing happens until the adapter reports a selected row (-1 means none) and the
                // list holds entries.
                if (adapter.getSeleceIndex() == -1) {
                    return;
                }
                if (parentList.size() <= 0) return;
                if (isGateway) {
                    // Gateway mode: the device takes the chosen gateway's id, and the gateway
                    // itself is passed on to the detail screen.
                    mEntity.gatewayId = ((GatewayTable) parentList.get(adapter.getSeleceIndex())).gatWayId;
                    DeviceDetailActivity.startActivity(this, (GatewayTable) parentList.get(adapter.getSeleceIndex()), mEntity);
                } else {

                    // A device cannot be its own parent. If the chosen row has the same mac as the
                    // device being edited, a toast is shown and the screen stays open.
                    if (((DeviceTable)parentList.get(adapter.getSeleceIndex())).mac.equals(mEntity.mac)) {
                        ToastUtil.getManager().showShort(getString(R.string.device_detail_mac_match_parent));
                        return;
                    }

                    // Device mode: the device takes the parent's gatewayId and uses the parent's
                    // deviceId as its coordinatorId.
                    mEntity.gatewayId = ((DeviceTable) parentList.get(adapter.getSeleceIndex())).gatewayId;
                    mEntity.coordinatorId = ((DeviceTable) parentList.get(adapter.getSeleceIndex())).deviceId;
                    DeviceDetailActivity.startActivity(this, (DeviceTable) parentList.get(adapter.getSeleceIndex()), mEntity);
                }
                // Both branches close this screen after opening the detail screen, so going back
                // from the detail screen skips this picker.
                finish();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Events are dropped while isFont() is false, so a list that arrives then is not shown.
        if (!isFont()) return;
        switch (event.getCode()) {
            // Code 19 carries a paged device result. Only the "AT" category requested in initData
            // is taken, and its records replace the list.
            case 19:
                String category = event.getCategory();
                if (!"AT".equals(category)) return;
                page = event.getResultDevice();
                parentList = page.records;
                updataData();
                break;
            // Code 25 carries the gateway list requested in gateway mode.
            case 25:
                parentList = event.getGatewayList();
                updataData();
                break;
        }
    }
}
