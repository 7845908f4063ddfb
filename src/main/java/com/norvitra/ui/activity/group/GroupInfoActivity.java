/*
 * Shows one group's details: its name, a device count, and a paged device list split by two tabs
 * at positions 0 and 1, the first being the bound tab. Requests go through
 * DeviceManager.getDeviceListFromGroup with the group's area and id, the selected tab and the
 * current filter. Pages return as DeviceEvent code 22, which appends them to deviceList and calls
 * updataData. Code 20 shows a progress dialog, 21 empties the list, and 37 or 73 remove one device
 * from it. Renaming goes through GroupManager.changeGroup, and GroupEvent code 34 then replaces
 * the cached GroupTable and refreshes the name.
 */
package com.norvitra.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.UpdateEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.bottom.BottomDeviceFilterTool;
import com.norvitra.ui.adapter.GroupEditAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoActivity extends BaseActivity {

    private static final String GROUPENTITY = "GROUPENTITY";
    private Logger logger = Logger.getLogger(GroupInfoActivity.class);
   
    /**
     * Group being shown, read from the intent in initSupport. initData, loadMore and the click
     * handlers all read its areaId and groupId, and GroupEvent code 34 can replace it.
     */
    private GroupTable mEntity;
    
    /**
     * Filter values sent with each request; filter results of type 0, 1, 2 or -1 leave at most one
     * of them set.
     */
    private String gatewayId;
    private String coordain;
    private String keyword;
    
    /**
     * Last filter type, -1 for none. It is passed back to the filter screen together with mKeyword
     * so that screen opens on the current choice.
     */
    private int mMode = -1;
    private String mKeyword;

    private RefreshLayout refreshLayout;
    private TextView mTvName;
    private TextView mTvCount;
    private TabLayout mTabLayout;
    private RecyclerView recyclerView;
    
    private GroupEditAdapter adapter;
    private List<DeviceTable> deviceList = new ArrayList();
    /**
     * Last page received. Null makes loadMore stop and makes updataData return right after ending
     * the spinner.
     */
    private DeviceBean page;
    /**
     * Selected tab position, sent as the list type in every device request.
     */
    private int selestIndex = 0;
    private SweetAlertDialog swtDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_group_info;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (GroupTable)getIntent().getSerializableExtra(GROUPENTITY);
    }

    public static void startActivity(BaseActivity activity, GroupTable groupTable) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra(GROUPENTITY, groupTable);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));  
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));  
        setTitle(getString(R.string.group_info_title));
        setRight(true, getString(R.string.public_update));
        mTvName = findViewById(R.id.group_info_edit);
        mTvCount = findViewById(R.id.group_info_count);
        
        recyclerView = findViewById(R.id.group_info_recycle);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        adapter = new GroupEditAdapter(this,1);
        recyclerView.setAdapter(adapter);
        
        mTabLayout = (TabLayout)findViewById(R.id.group_info_device_tag);
        // The listener is registered before the tabs are added, so selecting the first added tab
        // reaches onTabSelected as well. Each selection stores the position and reloads from the
        // first request.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selestIndex = mTabLayout.getSelectedTabPosition();
                initData();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Rebuilds exactly two tabs, positions 0 and 1, which are the only values selestIndex can
        // take.
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.group_info_bind_device));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.group_info_unbind_device));
        
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }
    
    private void loadMore() {
        // Without a page there is nothing to continue, so the spinner is simply ended.
        if(page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        // Last page reached. For example, current 4 of pages 4 only ends the spinner, while
        // current 1 of pages 4 asks for page 2 of the same tab and filter.
        if(page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        DeviceManager.getManager().getDeviceListFromGroup(mEntity.areaId,mEntity.groupId,selestIndex,gatewayId,coordain, keyword,page.current + 1);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open dialog before the activity goes away so its window is not left
        // attached.
        if(swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Starts over at request page 0. The name and the cached deviceCount are shown at once,
        // and the count is replaced when a page arrives.
        DeviceManager.getManager().getDeviceListFromGroup(mEntity.areaId,mEntity.groupId,selestIndex,gatewayId,coordain, keyword,0);
        mTvName.setText(mEntity.name);
        mTvCount.setText(getString(R.string.group_info_count0,mEntity.deviceCount));
    }

    @Override
    protected void updataData() {
        this.refreshLayout.finishLoadMore();
        if(page == null) return;
        // The count text follows the tab: count0 for position 0 and count1 otherwise, both filled
        // with the page's total.
        if(selestIndex == 0)
            mTvCount.setText(getString(R.string.group_info_count0,this.page != null ? this.page.total : 0));
        else 
            mTvCount.setText(getString(R.string.group_info_count1,this.page != null ? this.page.total : 0));
        this.adapter.setData(this.deviceList,mEntity.groupId);
        // An empty bound tab without a filter closes the screen and posts UpdateEvent(6).
        if(this.deviceList.size() <= 0 && selestIndex == 0 && gatewayId == null && coordain == null && keyword == null) {
            finish();
            BusProvider.getInstance().post(new UpdateEvent(6));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                DeviceManager.getManager().changeDeviceGroup(mEntity.areaId,"0",mEntity.groupId,true);
                break;
            case R.id.group_info_filter:
                BottomDeviceFilterTool.startActivity(this,mMode,mKeyword,1111);
                break;
            case R.id.group_info_rl_name:
                // Opens the name editor with the current name under request code 1101.
                _Dialog.showEditorDialog(this, this.getString(R.string.public_setname),getString(R.string.group_add_sub), mTvName.getText().toString(),R.color.toolbarBackColorDar2,1101);
                break;
            case R.id.group_info_rl_mode:
                // Opens the mode screen for this group's area and id.
                GroupModeActivity.startActivity(this,mEntity.areaId,mEntity.groupId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1101:
                // The rename sends a GroupTable holding only the new name and the area. The name
                // on screen is not touched here; it changes only when GroupEvent code 34 delivers
                // the updated group.
                GroupTable group = new GroupTable();
                group.name = data.getStringExtra("VALUE");
                group.areaId = mEntity.areaId;//区域
                GroupManager.getManager().changeGroup(mEntity.groupId,group);
                break;
            case 1111:
                // Same mapping as GroupAddActivity: a missing TYPE reads as 0, and types 0, 1 and
                // 2 put the value in gatewayId, coordain or keyword. Type -1 clears all three, and
                // any other type leaves them unchanged.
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
                // Reloads the current tab from the first request with the new filter.
                initData();
                break;
            }
        }
    }
    
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Code 8 asks GroupManager for this group's details. When they arrive as code 34, mEntity
        // is replaced only if the entity is non-null; otherwise the name is redrawn from the old
        // entity.
        switch (event.getCode()) {
            case 8:
                GroupManager.getManager().getGroupInfo(mEntity.groupId);
                break;
            case 34:
                GroupTable entity = event.getGroupInfo();
                if(entity!=null)
                    mEntity = entity;
                mTvName.setText(mEntity.name);
                break;
        }
    }
    
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 37:
            case 73:
                // Removes only the first row whose deviceId matches, then redraws. For example,
                // removing the last device on tab 0 with no filter leaves the list empty, so
                // updataData closes the screen.
                for(int i = 0; i < deviceList.size(); i++) {
                    if(event.getDeviceId().equals(deviceList.get(i).deviceId)) {
                        deviceList.remove(i);
                        break;
                    }
                }
                updataData();
                // Code 73 also shows a save-success toast built from two strings.
                if(73 == event.getCode())
                    ToastUtil.getManager().showShort(getString(R.string.public_save)+getString(R.string.public_success));
                break;
            case 21:
                // Code 21 drops the paging state: with page null, loadMore stops at once and
                // updataData returns early until a new page arrives.
                if(swtDialog!= null) swtDialog.dismiss();
                page = null;
                this.mTvCount.setText(getString(R.string.group_info_count0,0));
                deviceList.clear();
                adapter.setData(deviceList,mEntity.groupId);
                break;
            case 22:
                if(swtDialog!= null) swtDialog.dismiss();
                this.page = event.getResultDevice();
                if(this.page == null) return;
                // A page reporting current 1 replaces the list, and later pages are appended
                // before updataData redraws.
                if(this.page.current == 1) this.deviceList.clear();
                for(int i = 0; i < page.records.size(); i++) this.deviceList.add(page.records.get(i));
                updataData();
                break;
            case 20:
                // Code 20 replaces any open dialog with a progress dialog, which codes 21 and 22
                // dismiss.
                if(swtDialog!= null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.public_waiting));
                swtDialog.show();
                break;
        }
    }
    
    
}
