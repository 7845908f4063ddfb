/*
 * Builds a new device group in an area: it loads devices page by page through DeviceManager, lets
 * the user tick devices in a GroupEditAdapter list and enter a name, then submits both through
 * GroupManager. Loading is asynchronous. initData and loadMore only send requests, and pages come
 * back as DeviceEvent code 19 on the Otto bus, which appends them to deviceList and calls
 * updataData to redraw. The filter screen and the name editor return through onActivityResult
 * under request codes 1111 and 1101, and a new filter calls initData again. GroupEvent code 5 or 8
 * refreshes the area's group list and closes the screen.
 */
package com.norvitra.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.bottom.BottomDeviceFilterTool;
import com.norvitra.ui.adapter.GroupEditAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupAddActivity extends BaseActivity {

    /**
     * Intent extra key under which startActivity stores the area id and initSupport reads it back.
     */
    private static final String AREAID = "AREAID";
    private Logger logger = Logger.getLogger(GroupAddActivity.class);
   
    private String mAreaId;
    private String mKeyword;
    /**
     * Filter values sent with each device request. All start null, and every filter result of type
     * 0, 1, 2 or -1 sets at most one of the three and clears the other two, so a request carries a
     * single filter or none.
     */
    private String gatewayId;
    private String coordain;
    private String keyword;
    
    /**
     * Last filter type returned by the filter screen; -1 means no filter. It is passed back to
     * that screen so it opens on the current choice.
     */
    private int mMode = -1;

    private TextView mTvSelectCount;
    private TextView mTvName;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    
    private GroupEditAdapter adapter;
    /**
     * All devices received so far, page after page; it is cleared only when a page reporting
     * current 1 arrives.
     */
    private List<DeviceTable> deviceList = new ArrayList();
    /**
     * Last page received. Its current and pages fields decide whether loadMore asks for more, and
     * null means nothing has arrived yet.
     */
    private DeviceBean page;
    private SweetAlertDialog swtDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_group_add;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mAreaId = getIntent().getStringExtra(AREAID);
    }

    public static void startActivity(BaseActivity activity, String areaId) {
        Intent intent = new Intent(activity, GroupAddActivity.class);
        intent.putExtra(AREAID, areaId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));  
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));  
        setTitle(R.string.group_add_title);
        setRight(true, R.string.group_add_save);
        mTvSelectCount = findViewById(R.id.group_add_tip);
        mTvName = findViewById(R.id.group_add_edit);
        
        recyclerView = findViewById(R.id.group_add_recycle);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        adapter = new GroupEditAdapter(this,0);
        adapter.setListener(new GroupEditAdapter.GroupEditListener() {
            @Override
            public void onSelectChange() {
                // Runs whenever a tick changes; a null selection list is shown as a count of 0.
                if(adapter.getSeleceList()!=null) mTvSelectCount.setText(getString(R.string.group_add_select_count,adapter.getSeleceList().size()));
                else mTvSelectCount.setText(getString(R.string.group_add_select_count,0));
            }
        });
        recyclerView.setAdapter(adapter);
        
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so only load-more at the bottom is used, and that drives
        // loadMore.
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
        // Dismisses a still-showing alert before the activity goes away so its window is not left
        // attached to a destroyed activity.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mTvSelectCount.setText(getString(R.string.group_add_select_count,0));
        // Requests the first batch with the current filter and a page size of 100; the result
        // arrives later as DeviceEvent code 19.
        DeviceManager.getManager().getDeviceListFromFilter(null,null,gatewayId,coordain,keyword,0,100);
    }

    private void loadMore() {
        // With no page yet there is nothing to continue, so the load-more spinner is stopped at
        // once.
        if(page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        // Stops on the last page. For example, current 2 of pages 3 requests page 3 with size 100,
        // while current 3 of pages 3 only ends the spinner.
        if(page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        DeviceManager.getManager().getDeviceListFromFilter(null,null,gatewayId,coordain,keyword,page.current + 1,100);
    }

    @Override
    protected void updataData() {
        this.refreshLayout.finishLoadMore();
        // Hands the whole accumulated list to the adapter, then shows the selection count the
        // adapter reports after taking the new list.
        this.adapter.setData(this.deviceList,"0");
        this.mTvSelectCount.setText(getString(R.string.group_add_select_count,adapter.getSeleceList().size()));
    }

    @Override
    public void onClick(View v) {
        GroupTable group = null;
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                group = new GroupTable();
                group.name = mTvName.getText().toString();
                group.deviceIds = adapter.getSeleceList();
                // Classifies only the ticked devices among those loaded so far: categories BC and
                // BD set hasLock, BB sets hasSwitch, and any other category sets hasOther.
                boolean hasLock = false, hasSwitch = false, hasOther = false;
                String deviceInfo = "";
                if (group.deviceIds != null)
                    for (DeviceTable device : deviceList) {
                        if (!group.deviceIds.contains(device.deviceId)) {
                            continue;
                        }
                        if ("BC".equals(device.deviceCategory)
                                || "BD".equals(device.deviceCategory)) {
                            hasLock = true;
                        } else if ("BB".equals(device.deviceCategory)) {
                            hasSwitch = true;
                        } else {
                            hasOther = true;
                        }
                    }
                // BC/BD or BB devices may not be mixed with other categories. For example, ticking
                // one BC device and one device of another category sets hasLock and hasOther, so
                // deviceInfo becomes the box string, "、", then the else string, and an error
                // dialog shows it. Because hasOther is true in this branch, the else string is
                // always appended last.
                if ((hasLock || hasSwitch) && hasOther) {
                    if (hasLock) deviceInfo += deviceInfo.length() > 0 ? "、" + getString(R.string.public_device_ele_box)
                            : getString(R.string.public_device_ele_box);
                    if (hasSwitch)
                        deviceInfo += deviceInfo.length() > 0
                                ? "、" + getString(R.string.public_device_ele_switch)
                                : getString(R.string.public_device_ele_switch);
                    if (hasOther)
                        deviceInfo += deviceInfo.length() > 0 ? "、" + getString(R.string.public_device_else)
                                : getString(R.string.public_device_else);
                    // Only one alert is kept; an earlier one is dismissed before the field is
                    // overwritten.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.public_safe_error)).setContentText(deviceInfo);
                    swtDialog.show();
                    return;
                } else if (TextUtils.isEmpty(group.name)) {
                    ToastUtil.getManager().showShort(getString(R.string.group_add_sub));
                    return;
                }
                // The group is sent with the area from the intent; the screen closes later, when
                // GroupEvent code 5 or 8 arrives.
                GroupManager.getManager().addGroup(mAreaId,group);
                break;
            case R.id.group_add_filter:
                // Opens the filter screen with the current type and value under request code 1111,
                // which onActivityResult handles.
                BottomDeviceFilterTool.startActivity(this,mMode,mKeyword,1111);
                break;
            case R.id.group_add_rl_name:
                // Opens the name editor prefilled with the current name under request code 1101.
                // Its result only updates the text field; the name is sent on save.
                _Dialog.showEditorDialog(this, this.getString(R.string.public_setname),getString(R.string.group_add_sub), mTvName.getText().toString(),R.color.toolbarBackColorDar2,1101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1101:
                mTvName.setText(data.getStringExtra("VALUE"));
                break;
            case 1111:
                // A missing TYPE extra reads as 0, the gateway filter. A type outside 0, 1, 2 and
                // -1 leaves the three filter fields as they were.
                mMode = data.getIntExtra("TYPE",0);
                mKeyword = data.getStringExtra("DATA");
                switch (mMode) {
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
                case -1:
                    gatewayId = null;
                    coordain = null;
                    keyword = null;
                    break;
                }
                // Reloads from the first request with the new filter; the old rows stay until a
                // page reporting current 1 arrives and clears them.
                initData();
                break;
            }
        }
    }
    
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Events are ignored unless isFont() is true. For codes 5 and 8, the area's group list is
        // requested again before the screen closes.
        if(!isFont()) return;
        switch (event.getCode()) {
            case 5:
            case 8:
                GroupManager.getManager().getGroupList(mAreaId);
                this.finish();
                break;
        }
    }
    
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        if(!isFont()) return;
        switch (event.getCode()) {
            case 19:
                // Results tagged with a category are skipped; only untagged device pages are taken
                // here.
                if(event.getCategory()!=null)
                    return;
                this.page = event.getResultDevice();
                if(this.page == null) return;
                // A page reporting current 1 starts a new list, and later pages are appended in
                // order. Then updataData redraws and stops the spinner.
                if(this.page.current == 1) this.deviceList.clear();
                for(int i = 0; i < page.records.size(); i++) this.deviceList.add(page.records.get(i));
                updataData();
                break;
        }
    }
    
}
