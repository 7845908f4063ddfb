/*
 * Lists devices under one tab per category, pages through them with pull-to-refresh and load-more,
 * and narrows them by the gateway, coor, status and input values a filter screen returns. Work is
 * event driven: the fragment asks DeviceManager for categories or for a page of devices, and the
 * replies arrive on the Otto subscriber methods, which rebuild the tabs through updateData or the
 * list through updateRecycle. Selecting a tab, refreshing, resetting or applying a filter all call
 * changeData for the selected tab, and loadMore asks for the page after page.current. The handlers
 * share selectedPositon, deviceCategory, deviceList and the last server page held in page.
 */
package com.norvitra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.DeviceCategoryTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ui.activity.FaultListActivity;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.device.DeviceInfoActivity;
import com.norvitra.ui.adapter.DeviceAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.DeviceFilterView;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private TextView mTvCount;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;


    private Handler handler = new Handler();
    private List<DeviceCategoryTable> deviceCategory = new ArrayList<>();
    private List<DeviceTable> deviceList = new ArrayList<>();
    private DeviceAdapter adapter;
    /**
     * Index into deviceCategory of the selected tab. Device results are dropped unless their
     * category matches the entry at this index, and updateData sets it back to 0 when the category
     * list no longer reaches it.
     */
    private int selectedPositon = 0;

    private DeviceFilterView filterView;
    /**
     * selectIndex and the four strings below hold the current filter. When all four strings are
     * null, no filter is set, and updateRecycle checks for exactly that.
     */
    private int selectIndex = -1;
    private String gateway;
    private String coor;
    private String status;
    private String input;

    /**
     * Last tapped device, read by onActivityResult when request code 9890 comes back.
     */
    private DeviceTable tempClickDevice;
    /**
     * Last page result from the server. Its current, pages and total fields drive load-more, the
     * clearing of the list on the first page, and the count text. It is null until the first
     * result arrives and again after DeviceEvent code 18.
     */
    private DeviceBean page;

    @Override
    protected int getLayout() {
        return R.layout.fragment_device;
    }

    @Override
    protected void initView(View rootView) {
        mTabLayout = rootView.findViewById(R.id.device_tab);
        mTvCount = rootView.findViewById(R.id.device_count);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The index is stored before loading, so a later refresh or load-more uses the
                // same tab.
                selectedPositon = tab.getPosition();
                changeData(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initRecycle(rootView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads the selected tab from its first page, not from the page last
                // loaded.
                changeData(selectedPositon);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // The host is cast to HomeActivity, so this fragment must live inside that activity.
        filterView = new DeviceFilterView((HomeActivity) getActivity(), rootView, false);
        filterView.setOnResetListener(new DeviceFilterView.onResetListener() {
            @Override
            public void onReset() {
                searchReset();
            }
        });
    }

    @Override
    protected void initData() {
        mTvCount.setText(getString(R.string.device_count, 0));
    }

    /**
     * Tabs are added unselected and one is selected 100 ms later, so onTabSelected fires and
     * changeData loads that tab's devices. With no categories, the list is cleared and shown empty
     * straight away.
     */
    @Override
    public void updateData() {
        if (deviceCategory == null) {
            deviceCategory = new ArrayList<>();
        }
        mTabLayout.removeAllTabs();

        if (deviceCategory.size() > 0) {
            // Guards an index past the end of the list. For example, with 2 categories and
            // selectedPositon 2, the index falls back to 0.
            if (deviceCategory.size() - 1 < selectedPositon) {
                selectedPositon = 0;
            }

            for (int i = 0; i < deviceCategory.size(); i++) {
                DeviceCategoryTable temp = deviceCategory.get(i);
                mTabLayout.addTab(mTabLayout.newTab().setText(temp.categoryName), false);
            }
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Selecting the tab goes through the listener, so this is where the device
                    // request for the rebuilt tabs is sent.
                    mTabLayout.getTabAt(selectedPositon).select();
                }
            }, 100);
        } else {
            deviceList.clear();
            updateRecycle();
        }
    }

    /**
     * Requests page 0 with up to 100 devices for the category at currentPosition, using the
     * current filter. The reply arrives as DeviceEvent code 19. With no categories, the list is
     * emptied at once instead.
     */
    private void changeData(int currentPosition) {
        if (deviceCategory.size() > 0) {
            DeviceManager.getManager().getDeviceListFromFilter(deviceCategory.get(currentPosition).deviceCategory, null, gateway, status, coor, input, 0, 100);
        } else {
            deviceList = new ArrayList<>();
            updateRecycle();
        }

    }

    /**
     * Closes the load-more indicator when no page has arrived yet or the last page is loaded, e.g.
     * current 3 of pages 3. Otherwise it asks for current + 1 with the same category and filter.
     */
    private void loadMore() {
        if (page == null) {
            refreshLayout.finishLoadMore();
        } else if (page.current >= page.pages) {
            refreshLayout.finishLoadMore();
        } else if (deviceCategory.size() > 0) {
            DeviceManager.getManager().getDeviceListFromFilter(deviceCategory.get(selectedPositon).deviceCategory, null, gateway, status, coor, input, page.current + 1, 100);
        }
    }

    private void initRecycle(View rootView) {
        recyclerView = rootView.findViewById(R.id.deviceRecycle);

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

        adapter = new DeviceAdapter((BaseActivity) getActivity());
        recyclerView.setAdapter(adapter);
        adapter.initTocher(recyclerView, true, false);
        adapter.setListener(new DeviceAdapter.DeviceAdapterListener() {
            @Override
            public void onCardClick(int position, DeviceTable deviceEntity) {
                onDeviceClick(position, deviceEntity);
            }

            @Override
            public void onCardLongClick(int position, DeviceTable deviceEntity) {

            }

            @Override
            public void onCardSetting(int position, DeviceTable deviceEntity) {
                DeviceInfoActivity.startActivity((BaseActivity) getActivity(), deviceEntity);
            }

            @Override
            public void onCardDelete(int position, DeviceTable deviceEntity) {

            }

            @Override
            public void onCardMove(int fromPos, int toPos) {
            }

            @Override
            public void onCardReGroup(int position, DeviceTable deviceEntity) {
                // The grouping toast shows as soon as the request is sent, without waiting for any
                // reply.
                DeviceManager.getManager().changeGatewayNetwork("2", deviceEntity.deviceId, 2);
                ToastUtil.getManager().showShort(getString(R.string.device_info_tip_grouping));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 9890 result for a tapped device is handled first: RESULT_OK opens that device's fault
        // list, and result code 1 opens its control screen. Other request codes act only on
        // RESULT_OK.
        if (requestCode == 9890
                && tempClickDevice != null) {
            if (resultCode == Activity.RESULT_OK) {//查看故障
                FaultListActivity.startActivityParent((BaseActivity) getActivity(), tempClickDevice.deviceId, false);
            } else if (resultCode == 1) {//进入遥控器
                SettingManager.getManager().convert2Control((BaseActivity) getActivity(), tempClickDevice, true);
            }

        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The extras replace all five filter fields. A missing string extra reads as
                    // null, which counts as unset. The selected tab then reloads from its first
                    // page.
                    selectIndex = data.getIntExtra("INDEX", -1);
                    gateway = data.getStringExtra("GATEWAY");
                    coor = data.getStringExtra("COOR");
                    status = data.getStringExtra("STATUS");
                    input = data.getStringExtra("INPUT");
                    filterView.setModeAndKey(selectIndex, gateway, coor, status, input);
                    changeData(selectedPositon);
                    break;
                case 900:
                    refreshLayout.autoRefresh();
                    break;
            }
        }
    }

    /**
     * reset all params
     */
    public void searchReset() {
        // The view gets empty strings, but the fields become null, so updateRecycle treats the
        // list as unfiltered.
        filterView.setModeAndKey(-1, "", "", "", "");
        selectIndex = -1;
        gateway = null;
        coor = null;
        status = null;
        input = null;
        changeData(selectedPositon);
    }


    /**
     * Keeps the device for onActivityResult. When convert2Control returns true, nothing more is
     * done; otherwise only that row is redrawn.
     */
    private void onDeviceClick(int position, DeviceTable deviceEntity) {
        tempClickDevice = deviceEntity;
        if (SettingManager.getManager().convert2Control((BaseActivity) getActivity(), deviceEntity)) {
            return;
        }
        adapter.notifyItemChanged(position);
    }

    private Runnable notifyRecycleCallback = new Runnable() {
        @Override
        public void run() {
            notifyRecycle();
        }
    };

    /**
     * notifyDataSetChanged is not called while the RecyclerView is computing layout. A retry is
     * posted 200 ms later instead, and any pending retry is removed first so only one waits. The
     * retry checks the layout state again.
     */
    public void notifyRecycle() {
        if (recyclerView.isComputingLayout()) {
            handler.removeCallbacks(notifyRecycleCallback);
            handler.postDelayed(notifyRecycleCallback, 200);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            DeviceManager.getManager().getDevicesCategory();
            ((HomeActivity) getActivity()).ultimateBar.setColorBar(ContextCompat.getColor(getActivity(), R.color.colorHomeBg), ContextCompat.getColor(getActivity(), R.color.colorHomeBg));
        }

    }

    /**
     * Closes both the refresh and the load-more indicators, whichever one started the request. The
     * count shows page.total from the server, not deviceList.size(). A total of 0 with no filter set
     * (the category's last device is gone) makes it request the categories again.
     */
    private void updateRecycle() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.setData(deviceList);
        // The count is hidden whenever the list is empty, even if page.total is not 0.
        mTvCount.setVisibility(deviceList.size() > 0 ? View.VISIBLE : View.GONE);
        mTvCount.setText(getString(R.string.device_count, page != null ? page.total : 0));
        if (page != null && page.total == 0 && gateway == null && coor == null && status == null && input == null) {
            DeviceManager.getManager().getDevicesCategory();
        }

    }


    /**
     * Code 4 requests the categories again, 13 replaces them and rebuilds the tabs, 19 merges a
     * page of devices, 7 removes one device, 16 replaces one device and 18 clears everything. Each
     * event then goes to the adapter, except when case 19 or 16 returns early.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 4:
                DeviceManager.getManager().getDevicesCategory();
                break;
            case 13:
                deviceCategory = event.getCategoryList();
                updateData();
                break;
            case 19:
                if (deviceCategory.size() <= 0) {
                    return;
                }
                String category = (event.getCategory());
                // A result for another category, such as one that arrives after the user switched
                // tabs, is ignored.
                if (!deviceCategory.get(selectedPositon).deviceCategory.equals(category)) {
                    return;
                }

                page = event.getResultDevice();
                // A result whose current is 1 starts the list over; any later page is appended to
                // it.
                if (page.current == 1) {
                    deviceList.clear();
                }
                if (page.records != null) {
                    deviceList.addAll(page.records);
                }
                updateRecycle();
                break;
            case 7:
                DeviceTable deleteDevice = isInDeviceList(event.getDeviceId());
                if (deleteDevice != null) {
                    deviceList.remove(deleteDevice);
                    // The total is kept in step locally, so the count drops by one without a new
                    // request.
                    page.total--;
                    updateRecycle();
                }
                break;
            case 16:
                if (deviceList == null) {
                    return;
                }
                if (deviceList.size() <= 0) {
                    return;
                }
                int index = -1;
                // The loop does not break, so if the same id appears twice, the last match wins.
                for (int k = 0; k < deviceList.size(); k++) {
                    if (event.getDeviceInfo().deviceId.equals(deviceList.get(k).deviceId)) {
                        index = k;
                    }
                }
                if (index == -1) {
                    return;
                }
                DeviceTable device = event.getDeviceInfo();
                // Devices in category "AK" are not replaced here, and the return also skips the
                // adapter forwarding below.
                if ("AK".equals(device.deviceCategory)) {//AK应急盒单独处理
                    return;
                }
                deviceList.set(index, device);
                adapter.notifyItemChanged(index);
                break;
            case 18:
                deviceList.clear();
                page = null;
                updateRecycle();
                break;
        }
        if (adapter != null) {
            adapter.DeviceEvent(event);
        }
    }

    /**
     * Code 7 for a listed device asks DeviceManager for fresh device info. Code 12 removes the
     * device and lowers the count, as DeviceEvent code 7 does. Every push is then passed to the
     * adapter.
     */
    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                DeviceTable nowDevice = isInDeviceList(event.getDeviceId());
                if (nowDevice != null) {
                    DeviceManager.getManager().getDeviceInfo(nowDevice.deviceId);
                }
                break;
            case 12:
                DeviceTable deleteDevice = isInDeviceList(event.getDeviceId());
                if (deleteDevice != null) {
                    deviceList.remove(deleteDevice);
                    page.total--;
                    updateRecycle();
                }
                break;
        }
        if (adapter != null) {
            adapter.PushEvent(event);
        }

    }

    /**
     * Returns the first device whose id equals nowDeviceId, or null when there is none or the list
     * is null. equals is called on the list item's id, so listed devices need a non-null deviceId.
     */
    private DeviceTable isInDeviceList(String nowDeviceId) {
        DeviceTable dTable = null;
        if (deviceList != null) {
            for (DeviceTable deviceTable : deviceList) {
                if (deviceTable.deviceId.equals(nowDeviceId)) {
                    dTable = deviceTable;
                    break;
                }
            }
        }
        return dTable;
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        // Login codes -3 and -4 drop all categories and devices. updateData then finds no
        // categories and shows an empty list.
        if (event.getCode() == -3 || event.getCode() == -4) {
            deviceCategory = new ArrayList<>();
            deviceList = new ArrayList<>();
            updateData();
        }
    }

    /**
     * Code 2 requests the categories again, and codes 3 and 12 clear the screen as LoginEvent
     * -3/-4 do. Socket events are not passed to the adapter.
     */
    @Subscribe
    public void SocketEvent(SocketEvent event) {
        switch (event.getCode()) {
            case 2:
                DeviceManager.getManager().getDevicesCategory();
                break;
            case 3:
            case 12:
                deviceCategory = new ArrayList<>();
                deviceList = new ArrayList<>();
                updateData();
                break;
        }
    }

}
