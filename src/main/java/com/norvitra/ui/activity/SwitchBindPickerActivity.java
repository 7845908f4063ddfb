/*
 * Lets the user pick the targets to bind a switch to, one of four kinds chosen by the REQ extra:
 * groups, scenes, devices, or the modes of one group. initData asks a manager for the matching
 * list, and the result arrives later on the event bus. There the handler for that kind rebuilds
 * buttons and hands them to the adapter through updataData. Devices come in pages of 100 that are
 * filtered, accumulated in deviceList and extended by load-more. Confirming returns the adapter's
 * selected items under "list" with RESULT_OK, and any other exit leaves RESULT_CANCELED.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.SwitchButtonTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SceneManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.activity.bottom.BottomDeviceFilterTool;
import com.norvitra.ui.adapter.SwitchPickerAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SwitchBindPickerActivity extends BaseActivity {

    /**
     * Intent extra keys: REQ carries the picker kind (1 to 4) and ID carries the group id used by
     * kind 4.
     */
    private static final String TYPE = "TYPE";
    private static final String REQ = "REQ";
    private static final String ID = "ID";

    private TextView mTvFilter, mTvAll;
    private RecyclerView mRecycle;
    private SwitchPickerAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter. Every event handler clears and rebuilds it, so it holds only the
     * latest list of the current kind.
     */
    private List<SwitchButtonTable> buttons = new ArrayList<>();
    /**
     * Devices kept across pages. It is cleared only when a result reports page 1; otherwise the
     * new filtered records are appended.
     */
    private List<DeviceTable> deviceList = new ArrayList<>();
    /**
     * req decides which request initData sends and which bus events are accepted; events for
     * another kind return early.
     */
    private int type, req;

    /**
     * req is passed both as the extra and as the request code, so the caller's onActivityResult
     * sees the picker kind as requestCode.
     */
    public static void startActivity(BaseActivity activity, String id, int req) {
        Intent it = new Intent(activity, SwitchBindPickerActivity.class);
        it.putExtra(REQ, req);
        it.putExtra(ID, id);
        activity.startActivityForResult(it, req);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_switch_picker_list;
    }

    private Logger logger = Logger.getLogger(SwitchBindPickerActivity.class);

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Default result, so back or toolbar back reports a cancel; only the confirm button
        // replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        // Both fall back to 0 when the extra is absent. req 0 matches no case in initData, so
        // nothing is requested.
        type = getIntent().getIntExtra(TYPE, 0);
        req = getIntent().getIntExtra(REQ, 0);
    }


    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.switch_bind_title);
        setRight(true, getString(R.string.public_sure));
        mTvFilter = (TextView) findViewById(R.id.device_filter);
        mTvAll = (TextView) findViewById(R.id.device_all);
        mRecycle = (RecyclerView) findViewById(R.id.switch_picker_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(layoutManager);
        adapter = new SwitchPickerAdapter(this);
        mRecycle.setAdapter(adapter);
        adapter.setListener(new SwitchPickerAdapter.SwitchPickerListener() {
            @Override
            public void onSelect(int select, int count) {
                if (page == null) {
                    setRight(true, getString(R.string.public_sure_whit_count, select, count));
                } else {
                    setRight(true, getString(R.string.public_sure_whit_count, select, page.total));
                }

            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off and only load-more is used. loadMore finishes at once when no
        // device page exists, so in practice only devices page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Each case shows the toggles its kind uses: select-all for groups, the filter button for
        // devices, and neither for scenes and modes.
        switch (req) {
            case 1://关联分组
                mTvFilter.setVisibility(View.GONE);
                mTvAll.setVisibility(View.VISIBLE);
                String areaId = LoginManager.getManager().readUserInfo().inAreaId;
                GroupManager.getManager().getGroupList(areaId);
                break;
            case 2://关联场景
                mTvFilter.setVisibility(View.GONE);
                mTvAll.setVisibility(View.GONE);
                // Asks for scene type 1; SceneEvent drops results of any other scene type.
                SceneManager.getManager().getSceneList(1);
                break;
            case 3://关联设备
                mTvFilter.setVisibility(View.VISIBLE);
                mTvAll.setVisibility(View.GONE);
                // Requests 100 devices at page index 0 using the gatewayId, coordain and keyword
                // that onActivityResult last set; all three are null until a filter is chosen.
                DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);
                break;
            case 4://关联情景
                mTvFilter.setVisibility(View.GONE);
                mTvAll.setVisibility(View.GONE);
                // The group whose modes are listed, taken from the ID extra set by the caller.
                String groupId = getIntent().getStringExtra(ID);
                areaId = LoginManager.getManager().readUserInfo().inAreaId;
                GroupManager.getManager().getModeList(areaId, groupId);
                break;
        }
        // Re-applies the current select-all state and its label after every load, including the
        // reload after a filter change.
        updateSelect();
    }

    private void loadMore() {
        // Stops the spinner without a request when no device page has arrived yet or the last page
        // is reached, e.g. current 3 of pages 3.
        if (page == null || page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        // The next page index is page.current + 1. The answer comes back through DeviceEvent,
        // which appends it.
        DeviceManager.getManager().getDeviceListFromFilter(
                null,
                null,
                gatewayId,
                coordain,
                keyword,
                page.current + 1,
                100);
    }

    @Override
    protected void updataData() {
        // Ends any running load-more animation before handing the rebuilt rows to the adapter
        // along with the kind.
        refreshLayout.finishLoadMore();
        adapter.setData(req, buttons);
    }

    private void updateSelect() {
        // Applies the flag to the rows in the adapter and switches the button text between
        // select-all and deselect-all.
        adapter.selectAll(isSelectAll);
        mTvAll.setText(getString(isSelectAll ? R.string.public_select_noall : R.string.public_select_all));
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Code 1 carries a scene list; other codes are ignored.
        switch (event.getCode()) {
            case 1:
                if (req != 2) {
                    return;
                }

                if (event.getSceneType() != 1) {
                    return;
                }
                List<SceneTable> sceneEntities = event.getSceneList();
                buttons.clear();
                for (int i = 0; i < sceneEntities.size(); i++) {
                    SwitchButtonTable buttonTable = new SwitchButtonTable();
                    SceneTable tb = sceneEntities.get(i);
                    // Each row stores the kind plus the scene's name, description and id, and the
                    // id identifies the chosen scene.
                    buttonTable.type = req;
                    buttonTable.objectName = tb.name;
                    buttonTable.objectDesc = tb.sceneDesc;
                    buttonTable.objectId = tb.sceneId;
                    buttons.add(buttonTable);
                }
                updataData();
                break;
        }
    }

    /**
     * Last device page result. loadMore reads it for paging, and the selection listener reads it
     * for the total.
     */
    private DeviceBean page;

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 19:
                if (req != 3) {
                    return;
                }

                // Only results without a category are used; any result carrying one is skipped.
                String type = event.getCategory();
                if (type != null) {
                    return;
                }
                page = event.getResultDevice();
                if (page == null) {
                    return;
                }
                // Page 1 starts a fresh list, as after a filter change; later pages append to it.
                if (page.current == 1) {
                    deviceList.clear();
                }
                for (int i = 0; i < page.records.size(); i++) {
                    DeviceTable tb = page.records.get(i);
                    if (usefulDevice(tb)) {
                        deviceList.add(tb);
                    }
                }
                // On the last page, total becomes the number of kept devices, so the confirm
                // counter matches the rows shown.
                if (page.current == page.pages) {
                    page.total = deviceList.size();
                }
                // Rows are rebuilt from the whole accumulated list, keeping category and type
                // besides name, description and id.
                buttons.clear();
                for (int i = 0; i < deviceList.size(); i++) {
                    SwitchButtonTable buttonTable = new SwitchButtonTable();
                    DeviceTable tb = deviceList.get(i);
                    buttonTable.type = req;
                    buttonTable.objectName = tb.name;
                    buttonTable.objectDesc = tb.descrip;
                    buttonTable.objectId = tb.deviceId;
                    buttonTable.deviceCategory = tb.deviceCategory;
                    buttonTable.deviceType = tb.deviceType;
                    buttons.add(buttonTable);
                }
                updataData();
                // Re-applies select-all so newly loaded rows follow the current toggle.
                updateSelect();
                break;
        }
    }

    /**
     * Keeps a device only if its category equals one of ten fixed codes. A null device, a null
     * category or any other category is dropped.
     */
    private boolean usefulDevice(DeviceTable device) {
        if (device == null) {
            return false;
        }
        if ("AD".equals(device.deviceCategory)) {
            return true;
        }
        if ("AE".equals(device.deviceCategory)) {
            return true;
        }
        if ("AF".equals(device.deviceCategory)) {
            return true;
        }
        if ("AG".equals(device.deviceCategory)) {
            return true;
        }
        if ("AH".equals(device.deviceCategory)) {
            return true;
        }
        if ("AV".equals(device.deviceCategory)) {
            return true;
        }
        if ("AW".equals(device.deviceCategory)) {
            return true;
        }
        if ("AX".equals(device.deviceCategory)) {
            return true;
        }
        if ("AY".equals(device.deviceCategory)) {
            return true;
        }
        if ("AB".equals(device.deviceCategory)) {
            return true;
        }
        return false;
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            // Code 0 is the area's group list for kind 1. Each description is filled from the
            // group's device and mode counts.
            case 0:
                if (req != 1) {
                    return;
                }
                List<GroupTable> groupList = event.getGroupList();
                buttons.clear();
                for (int i = 0; i < groupList.size(); i++) {
                    SwitchButtonTable buttonTable = new SwitchButtonTable();
                    GroupTable tb = groupList.get(i);
                    buttonTable.type = req;
                    buttonTable.objectName = tb.name;
                    buttonTable.objectDesc = getString(R.string.area_manager_count_des, tb.deviceCount, tb.groupModeCount);
                    buttonTable.objectId = tb.groupId;
                    buttons.add(buttonTable);
                }
                updataData();
                break;
            // Code 20 is the mode list of the group requested in kind 4.
            case 20:
                if (req != 4) {
                    return;
                }
                List<GroupModeTable> groupModeList = event.getGroupModeList();
                buttons.clear();
                for (int i = 0; i < groupModeList.size(); i++) {
                    SwitchButtonTable buttonTable = new SwitchButtonTable();
                    GroupModeTable tb = groupModeList.get(i);
                    buttonTable.type = req;
                    buttonTable.objectName = tb.modeName;
                    buttonTable.objectDesc = tb.modeDesc;
                    buttonTable.objectId = tb.groupModeId;
                    buttons.add(buttonTable);
                }
                updataData();
                break;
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
                // Returns whatever the adapter reports as selected under the key list, alongside
                // RESULT_OK.
                it.putExtra("list", adapter.getSelectItem());
                setResult(RESULT_OK, it);
                finish();
                break;
            case R.id.device_filter:
                // Opens the filter screen with the last mode and keyword so it reopens with them.
                // Its answer arrives with request code 1111.
                BottomDeviceFilterTool.startActivity(this, mMode, mKeyword,1111);
                break;
            case R.id.device_all:
                // Toggles select-all and re-applies it to the rows.
                isSelectAll = !isSelectAll;
                updateSelect();
                break;
        }
    }

    /**
     * Last filter choice from the filter screen. mMode picks which of the three filter fields
     * below receives mKeyword.
     */
    private int mMode;
    private String mKeyword;
    private String gatewayId;
    private String coordain;
    private String keyword;
    private boolean isSelectAll = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1111://筛选设备
                    // Mode -1 clears every filter, 0 filters by gateway, 1 by coordain and 2 by
                    // keyword. Any other mode keeps the previous fields.
                    mMode = data.getIntExtra("TYPE", 0);
                    mKeyword = data.getStringExtra("DATA");
                    switch (mMode) {
                        case -1:
                            gatewayId = null;
                            coordain = null;
                            keyword = null;
                            break;
                        case 0:
                            gatewayId = mKeyword;
                            coordain = null;
                            keyword = null;
                            break;
                        case 1:
                            gatewayId = null;
                            coordain = mKeyword;
                            keyword = null;
                            break;
                        case 2:
                            gatewayId = null;
                            coordain = null;
                            keyword = mKeyword;
                            break;
                    }
                    // Reruns the load, which for devices restarts from the first page with the new
                    // filter.
                    initData();
                    break;
            }
        }
    }
}
