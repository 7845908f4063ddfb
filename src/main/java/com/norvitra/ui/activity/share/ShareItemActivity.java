/*
 * Lets the user pick devices, or groups and scenes, to share and hands the picks back to the
 * caller as an activity result. The intent's target and type decide which tabs appear. The
 * selected tab sets mType, which then drives initData's request, updataData's adapter swap and
 * counters, and returnEntity's packing. Lists arrive asynchronously through Otto events from the
 * device, group and scene managers, which fill the cached entity lists and one of three adapters.
 * Earlier picks held by ShareManager are preselected when the view is built, and the filter
 * screen's result narrows the device query.
 */
package com.norvitra.ui.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SceneManager;
import com.norvitra.manager.ShareManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.activity.bottom.BottomDeviceFilterTool;
import com.norvitra.ui.adapter.ShareItemAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareItemActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(ShareItemActivity.class);

    private TextView mTvCount, mTvFilter, mTvSelectAll;

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TabLayout mTabLayout;

    /**
     * Intent extra keys, read back in initSupport.
     */
    private static final String TARGET = "TARGET";
    private static final String TYPE = "TYPE";

    /**
     * mType starts as the caller's value: 0 builds the device tab and anything else builds the
     * group and scene tabs. Tab selection then resets it to 1 for devices, 2 for groups or 4 for
     * scenes, and returnEntity sets it to 6 when both groups and scenes are picked.
     */
    private int mTarget, mType;// mTarget 0:设备 1:群组和场景
    /**
     * Filter mode and text last returned by the filter screen, passed back to it so it opens with
     * the current choice; -1 means no filter.
     */
    private int mMode = -1;
    private String mKeyword;

    /**
     * The result intent carries "type" plus either "entity" (one list) or "xentity" (scene list
     * then group list), and reaches the caller through onActivityResult with req.
     */
    public static void startActivity(BaseActivity activity, int target, int type, int req) {
        Intent intent = new Intent(activity, ShareItemActivity.class);
        intent.putExtra(TARGET, target);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, req);
    }

    /**
     * One adapter per kind keeps each kind's checks while the RecyclerView switches between them.
     * The lists below cache what the events delivered, and returnEntity matches selected ids
     * against them, so a pick whose entity is not in these lists is not returned.
     */
    private ShareItemAdapter adapter, adapterGroup, adapterScene;
    private List<DeviceTable> deviceEntities = new ArrayList<>();
    private List<GroupTable> groupEntities = new ArrayList<>();
    private List<SceneTable> sceneEntities = new ArrayList<>();

    /**
     * Select-all toggles per kind, flipped in onClick and reapplied when a fresh list arrives.
     */
    private boolean isDeviceAll = false;
    private boolean isSceneAll = false;
    private boolean isGroupAll = false;
    /**
     * Tab index that updataData last attached an adapter for; starting at 1 makes the first update
     * on tab 0 attach its adapter.
     */
    private int lastSelestIndex = 1;

    /**
     * Device filter values; after a filter result at most one of them is non-null, chosen by the
     * filter mode.
     */
    private String keyword;
    private String gatewayId;
    private String coordain;

    /**
     * Last device page from DeviceEvent; its current and pages fields drive loadMore.
     */
    private DeviceBean page;

    private int selectPosition = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_scene_group;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Set first so that leaving by any path other than saving reports a cancellation.
        setResult(Activity.RESULT_CANCELED);
        mTarget = getIntent().getIntExtra(TARGET, 0);
        mType = getIntent().getIntExtra(TYPE, 0);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(getString(R.string.share_item_share));
        setRight(true, getString(R.string.public_save));

        mTvCount = findViewById(R.id.applet_create_tv_count);
        mTvFilter = findViewById(R.id.share_item_tv_filter);
        mTvSelectAll = findViewById(R.id.share_item_tv_select_all);

        recyclerView = (RecyclerView) findViewById(R.id.scene_group_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShareItemAdapter(this);
        adapterGroup = new ShareItemAdapter(this);
        adapterScene = new ShareItemAdapter(this);
        recyclerView.setAdapter(adapter);

        // Each adapter calls onSelect when its checks change, so the counter and select-all label
        // are redrawn through updataData.
        adapter.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {
                updataData();
            }

            @Override
            public void onSceneClick(SceneTable sceneEntity) {

            }
        });

        adapterGroup.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {
                updataData();
            }

            @Override
            public void onSceneClick(SceneTable sceneEntity) {

            }
        });

        adapterScene.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {
                updataData();
            }

            @Override
            public void onSceneClick(SceneTable sceneEntity) {
            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Only load-more is used, and only for devices; initData and updataData turn it off for
        // groups and scenes.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });

        mTabLayout = findViewById(R.id.share_item_tab);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions map to types: for the device target, tab 0 gives 1; for the group and
                // scene target, tab 0 gives 2 and tab 1 gives 4. initData then loads that kind.
                selectPosition = tab.getPosition();

                switch (mTarget) {
                    case 0:
                        switch (selectPosition) {
                            case 0:
                                mType = 1;
                                break;
                        }

                        break;
                    case 1:
                        switch (selectPosition) {
                            case 0:
                                mType = 2;
                                break;
                            case 1:
                                mType = 4;
                                break;
                        }

                        break;
                }
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is attached before any tab is added because adding the first tab to an
        // empty TabLayout selects it, which runs onTabSelected and so the first initData.
        mTabLayout.removeAllTabs();

        // Earlier picks arrive as a list of lists; for devices only the first list is used.
        List<List> gaggleEntities = ShareManager.getManager().getItemList();

        if (mType == 0) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_device));
            if (gaggleEntities != null && gaggleEntities.size() > 0) {

                adapter.selectDevice(gaggleEntities.get(0));

            }

        } else {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_group));
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_scene));

            if (gaggleEntities != null && gaggleEntities.size() > 0) {
                List entities = null;

                // Each non-empty list is routed to the scene or group adapter by the class of its
                // first element; null or empty lists are skipped.
                for (int i = 0; i < gaggleEntities.size(); i++) {
                    entities = gaggleEntities.get(i);
                    if (entities == null || entities.size() <= 0) continue;

                    if (entities.get(0) instanceof SceneTable) {

                        adapterScene.selectScene(gaggleEntities.get(i));
                    } else if (entities.get(0) instanceof GroupTable) {
                        adapterGroup.selectGroup(gaggleEntities.get(i));
                    }
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }//onDestroy


    @Override
    protected void initData() {

        // The filter entry is shown only on the device tab of the device target.
        mTvFilter.setVisibility(mTarget == 0 && selectPosition == 0 ? View.VISIBLE : View.GONE);

        // Returns early while refreshLayout is still unset, since updataData and the load-more
        // switches below use it.
        if (refreshLayout == null) {
            return;
        }
        // Redraws the counts and swaps the adapter now; the list itself is filled later, when the
        // manager posts its event.
        updataData();

        switch (mType) {
            case 1:
                // The device query starts at page 0 with 100 rows and uses whichever filter value
                // is set; later pages come from loadMore.
                DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);
                refreshLayout.setEnableLoadMore(true);
                break;
            case 2:
                // Groups are fetched for the logged-in user's area. The scene type -1 below is the
                // same value SceneEvent checks before it accepts a list.
                GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
                refreshLayout.setEnableLoadMore(false);
                break;
            case 4:
                SceneManager.getManager().getSceneList(-1);
                refreshLayout.setEnableLoadMore(false);
                break;
        }
    }

    //实际加载更多
    private void loadMore() {

        // Ends the spinner without a request if no page has arrived yet or the last page is
        // reached. For example, current 2 of 3 pages asks for page 3, while current 3 of 3 stops.
        if (page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        if (page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }

        DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, page.current + 1, 100);
    }

    public void returnEntity() {
        // Selected id lists from all three adapters; for the device target only the device list is
        // used.
        List<String> devices = adapter.getSeleceList();
        List<String> groups = adapterGroup.getSeleceList();
        List<String> scenes = adapterScene.getSeleceList();

        Intent it = new Intent();

        if (mTarget == 0) {
            mType = 1;
        } else {
            // Groups and scenes together give 6, groups alone 2 and scenes alone 4. With neither
            // picked, mType keeps the current tab's type, so an empty list of that kind is
            // returned.
            if (groups.size() > 0) {
                if (scenes.size() > 0) {
                    mType = 6;
                } else {
                    mType = 2;
                }
            } else {
                if (scenes.size() > 0) {
                    mType = 4;
                }
            }
        }
        it.putExtra("type", mType);

        switch (mType) {
            case 1:

                // Keeps only cached entities whose id is in the adapter's selection, in cached
                // order.
                ArrayList<DeviceTable> devicesF = new ArrayList<>();
                for (DeviceTable deviceEntity : deviceEntities) {
                    if (devices.contains(deviceEntity.deviceId)) {
                        devicesF.add(deviceEntity);
                    }
                }
                it.putExtra("entity", devicesF);
                break;
            case 2:
                ArrayList<GroupTable> groupEntitiesF = new ArrayList<>();
                for (GroupTable groupEntity : groupEntities) {
                    if (groups.contains(groupEntity.groupId)) {
                        groupEntitiesF.add(groupEntity);
                    }
                }

                it.putExtra("entity", groupEntitiesF);
                break;
            case 4:
                ArrayList<SceneTable> sceneEntitiesF = new ArrayList<>();
                for (SceneTable sceneEntity : sceneEntities) {
                    if (scenes.contains(sceneEntity.sceneId)) {
                        sceneEntitiesF.add(sceneEntity);
                    }
                }

                it.putExtra("entity", sceneEntitiesF);
                break;
            case 6:
                // The receiver depends on this order: index 0 holds scenes and index 1 holds
                // groups.
                ArrayList<List> finals = new ArrayList<>();
                ArrayList<SceneTable> sceneEntitiesFF = new ArrayList<>();

                ArrayList<GroupTable> groupEntitiesFF = new ArrayList<>();
                for (SceneTable sceneEntity : sceneEntities) {
                    if (scenes.contains(sceneEntity.sceneId)) {
                        sceneEntitiesFF.add(sceneEntity);
                    }
                }
                for (GroupTable groupEntity : groupEntities) {
                    if (groups.contains(groupEntity.groupId)) {
                        groupEntitiesFF.add(groupEntity);
                    }
                }
                finals.add(sceneEntitiesFF);
                finals.add(groupEntitiesFF);
                it.putExtra("xentity", finals);
                break;
        }
        setResult(Activity.RESULT_OK, it);
        finish();
    }//返回数据

    @Override
    protected void updataData() {
        // Runs on every redraw, so a pending load-more spinner always ends, including after a new
        // page arrives.
        refreshLayout.finishLoadMore();

        switch (mType) {
            case 1:
                // The adapter is attached only when the tab index changed since the last call, so
                // repeated redraws on the same tab do not reattach it.
                if (lastSelestIndex != selectPosition) {
                    recyclerView.setAdapter(adapter);
                }
                mTvSelectAll.setText(isDeviceAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
                mTvCount.setText(getString(R.string.applet_create_select_device_count, adapter.getSeleceList().size()));
                refreshLayout.setEnableLoadMore(true);
                lastSelestIndex = selectPosition;
                break;
            case 2:
                if (lastSelestIndex != selectPosition) {
                    recyclerView.setAdapter(adapterGroup);
                }
                mTvSelectAll.setText(isGroupAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
                mTvCount.setText(getString(R.string.applet_create_select_group_count, adapterGroup.getSeleceList().size()));
                refreshLayout.setEnableLoadMore(false);
                lastSelestIndex = selectPosition;
                break;
            case 4:
                if (lastSelestIndex != selectPosition) {
                    recyclerView.setAdapter(adapterScene);
                }
                mTvSelectAll.setText(isSceneAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
                mTvCount.setText(getString(R.string.applet_create_select_scene_count, adapterScene.getSeleceList().size()));
                refreshLayout.setEnableLoadMore(false);
                lastSelestIndex = selectPosition;
                break;
        }

    }//刷新列表

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_item_tv_filter://过滤
                // Opens the filter screen with the current mode and text; its result comes back
                // with request code 104.
                BottomDeviceFilterTool.startActivity(this, mMode, mKeyword, 104);
                break;
            case R.id.share_item_tv_select_all://全选
                // The device target has a single tab, so the toggle applies to the device adapter
                // whatever the tab index.
                if (mTarget == 0) {
                    if (!isDeviceAll) {
                        isDeviceAll = true;
                        adapter.selectAll();
                    } else {

                        isDeviceAll = false;
                        adapter.unSelectAll();
                    }
                    return;
                }

                // For the group and scene target, tab 0 toggles groups and tab 1 toggles scenes.
                if (selectPosition == 0) {
                    if (!isGroupAll) {
                        isGroupAll = true;
                        adapterGroup.selectAll();
                    } else {
                        isGroupAll = false;
                        adapterGroup.unSelectAll();
                    }
                } else if (selectPosition == 1) {
                    if (!isSceneAll) {
                        isSceneAll = true;
                        adapterScene.selectAll();
                    } else {
                        isSceneAll = false;
                        adapterScene.unSelectAll();
                    }
                }

                break;
            case R.id.toolbar_back://返回
                finish();
                break;
            case R.id.toolbar_right://保存
                returnEntity();
                break;
        }
    }

    //刷新设备列表  //加载更多设备列表
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Code 19 is the device list result; a result that carries a category belongs to
            // another query and is ignored.
            case 19://获取设备列表
                String ct = event.getCategory();
                if (ct != null) return;//特殊的不刷新

                page = event.getResultDevice();

                if (page == null) return;
                // A result for page 1 replaces the cache and later pages are appended. For
                // example, after pages 1 and 2 of 100 rows each, the cache holds 200 devices.
                if (page.current == 1) {
                    deviceEntities.clear();
                }

                deviceEntities.addAll(page.records);

                // The cache is updated even when another tab is shown, but the adapter is
                // refreshed only on the device tab.
                if (selectPosition != 0) return;//非设备的不刷新

                adapter.setData(1, deviceEntities, false);

                // With select-all on, the new rows are selected too; otherwise only the counters
                // are redrawn.
                if (isDeviceAll) {
                    adapter.selectAll();
                } else {
                    updataData();
                }

                break;
        }
    }

    //刷新群组列表
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 0://获取群组列表
                // Each group result replaces the whole cache; the adapter is refreshed only while
                // the group tab, index 0, is shown.
                groupEntities = event.getGroupList();

                if (selectPosition != 0) return;//非群组的不刷新

                adapterGroup.setData(2, groupEntities, false);

                if (isGroupAll) {
                    adapterGroup.selectAll();
                } else {
                    updataData();
                }

                break;
        }
    }

    //刷新场景列表
    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {

            case 1://获取场景列表
                // Accepts only the scene list for type -1, the type initData requests.
                if (event.getSceneType() != -1) return;

                sceneEntities = event.getSceneList();
                // The scene tab is index 1; on any other tab the cache is still replaced but the
                // adapter is not.
                if (selectPosition != 1) return;//非场景的不刷新
                adapterScene.setData(4, sceneEntities, false);
                if (isSceneAll) {
                    adapterScene.selectAll();
                } else {
                    updataData();
                }

                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK leaves the current filter unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 104://设备过滤
                // The mode defaults to 0 when the extra is missing. -1 clears the filter, 0
                // filters by gateway id, 1 by coordain and 2 by keyword, and any other mode keeps
                // the previous values. For example, mode 2 with text "lamp" sets keyword to "lamp"
                // and clears the other two.
                mMode = data.getIntExtra("TYPE", 0);
                mKeyword = data.getStringExtra("DATA");

                String key = mKeyword;
                switch (mMode) {
                    case -1://全部
                        gatewayId = null;
                        coordain = null;
                        keyword = null;
                        break;
                    case 0:
                        gatewayId = key;
                        coordain = null;
                        keyword = null;
                        break;
                    case 1:
                        gatewayId = null;
                        coordain = key;
                        keyword = null;
                        break;
                    case 2://关键字
                        gatewayId = null;
                        coordain = null;
                        keyword = key;
                        break;
                }
                // Reloads from page 0 with the new filter; the response replaces the cache when it
                // reports page 1.
                initData();
                // The same extras are read and applied once more, followed by another reload.
                mMode = data.getIntExtra("TYPE", 0);

                String key1 = data.getStringExtra("DATA");
                mKeyword = key1;

                switch (mMode) {
                    case -1://全部
                        gatewayId = null;
                        coordain = null;
                        keyword = null;
                        break;
                    case 0:
                        gatewayId = key1;
                        coordain = null;
                        keyword = null;
                        break;
                    case 1:
                        gatewayId = null;
                        coordain = key1;
                        keyword = null;
                        break;
                    case 2://关键字
                        gatewayId = null;
                        coordain = null;
                        keyword = key1;
                        break;
                }
                initData();
                break;
            default:
                break;
        }
    }
}
