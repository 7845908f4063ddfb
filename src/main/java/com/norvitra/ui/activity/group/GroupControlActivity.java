/*
 * Shows one device group on three tabs: its modes in a two-column grid (tab 0), its devices in a
 * paged list (tab 1), and batch control by device type (tab 2). Each tab switch goes through
 * setRecyclePosition, which swaps the visible views and sends a request through GroupManager or
 * DeviceManager. Results come back later as Otto events handled by the @Subscribe methods, and the
 * device, push and group handlers drop any event whose tab is not the selected one. Mode editing
 * lives in GroupControlAdapter's editor state, which updataData mirrors in the toolbar and bottom
 * bar and which onClick, onBackPressed and the tab listener consult. Batch results pick one of
 * fifteen stacked fragments, and clicks that onClick does not handle itself are forwarded to the
 * fragment being shown.
 */
package com.norvitra.ui.activity.group;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.library.flowlayout.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.net.http.bean.request.sort_req;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.net.http.bean.result.multi_info_res;
import com.norvitra.net.http.bean.result.multi_types_res;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity.FaultListActivity;
import com.norvitra.ui.activity.device.DeviceInfoActivity;
import com.norvitra.ui.adapter.DeviceAdapter;
import com.norvitra.ui.adapter.GroupControlAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseOneKeyFragment;
import com.norvitra.ui.fragment.multis.MultiAirConFragment;
import com.norvitra.ui.fragment.multis.MultiBFragment;
import com.norvitra.ui.fragment.multis.MultiBoxFragment;
import com.norvitra.ui.fragment.multis.MultiCFragment;
import com.norvitra.ui.fragment.multis.MultiCenterAirConFragment;
import com.norvitra.ui.fragment.multis.MultiColorfulFragment;
import com.norvitra.ui.fragment.multis.MultiConsoleFragment;
import com.norvitra.ui.fragment.multis.MultiCurtoinFragment;
import com.norvitra.ui.fragment.multis.MultiEleBoxFragment;
import com.norvitra.ui.fragment.multis.MultiEleShutFragment;
import com.norvitra.ui.fragment.multis.MultiLockFragment;
import com.norvitra.ui.fragment.multis.MultiNewWindFragment;
import com.norvitra.ui.fragment.multis.MultiNoneFragment;
import com.norvitra.ui.fragment.multis.MultiVrvAirConFragment;
import com.norvitra.ui.fragment.multis.MultiWYFragment;
import com.norvitra.ui.view.RecycleScrollView;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;
import com.norvitra.util.PxUtil;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupControlActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(GroupControlActivity.class);

    /**
     * Key under which startActivity stores the group and initSupport reads it back, so both sides
     * must use this same constant for the Serializable extra to round-trip.
     */
    private static final String GROUPENTITY = "GROUPENTITY";


    public class views {

    }

    /**
     * Group read from the intent in initSupport; initView, updataData and every request
     * dereference it without a null check, so the launching intent must carry it.
     */
    private GroupTable mEntity;

    private FrameLayout mMultiFrame;
    private LinearLayout mLayoutEdit;
    private RecycleScrollView mGroupRecycle;
    private RecyclerView mDeviceRecycle;
    private TabLayout mTabLayout;
    private RefreshLayout refreshLayout;
    private LinearLayout mLiMutile;

    /**
     * Puts the whole GroupTable into the intent as a Serializable extra, which initSupport casts
     * back to GroupTable.
     */
    public static void startActivity(BaseActivity activity, GroupTable groupId) {
        Intent it = new Intent(activity, GroupControlActivity.class);
        it.putExtra(GROUPENTITY, groupId);
        activity.startActivity(it);
    }

    private DeviceAdapter adapterDevice;
    private GroupControlAdapter adapterGroup;
    /**
     * Devices shown on tab 1, built up page by page from DeviceEvent 22, cleared when page 1
     * arrives, patched in place by DeviceEvent 16 and shrunk by PushEvent 12.
     */
    private List<DeviceTable> deviceList = new ArrayList<DeviceTable>();
    private SweetAlertDialog swtDialog;
    /**
     * Last tab passed to setRecyclePosition; load-more only acts while it is 1, and mode-list
     * results are only applied while it is 0.
     */
    private int nowPosition = 0;
    private views mViews = new views();
    /**
     * Filled once in changeFrame; a fragment's index here is its position in add order, which the
     * gwDeviceCode switch in changeFrame relies on.
     */
    private List<BaseOneKeyFragment> fragments = new ArrayList<>();
    /**
     * Stays -1 until changeFrame first runs, so onClick's default branch has no fragment to
     * forward to before batch info has arrived.
     */
    private int selectFragment = -1;


    private MultiBoxFragment multiBoxFragment;
    private MultiBFragment multiBFragment;
    private MultiCFragment multiCFragment;
    private MultiColorfulFragment multiColorfulFragment;
    private MultiWYFragment multiWYFragment;
    private MultiCurtoinFragment multiCurtoinFragment;
    private MultiLockFragment multiLockFragment;
    private MultiNewWindFragment multiNewWindFragment;
    private MultiEleBoxFragment multiEleBoxFragment;
    private MultiEleShutFragment multiEleShutFragment;
    private MultiConsoleFragment multiConsoleFragment;
    private MultiCenterAirConFragment multiCenterAirConFragment;
    private MultiVrvAirConFragment multiVrvAirConFragment;
    private MultiAirConFragment multiAirConFragment;
    private MultiNoneFragment noneFragment;
    private List<GroupModeTable> groupEntities;

    @Override
    public int getLayout() {
        return R.layout.activity_group_control;
    }


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (GroupTable) getIntent().getSerializableExtra(GROUPENTITY);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        toolbar_back.setSelected(true);
        toolbar_img_right.setSelected(false);
        toolbar_img_right.setImageTintList(null);
        // Runs before mLayoutEdit is looked up and before adapterGroup exists, so it takes the
        // non-editing branch, and its null check on mLayoutEdit is what keeps this early call from
        // failing.
        updataData();
        mLayoutEdit = (LinearLayout) findViewById(R.id.bottom_edit);
        mTabLayout = (TabLayout) findViewById(R.id.group_control_tab);
        mLiMutile = (LinearLayout) findViewById(R.id.multi_control_layout);
        mGroupRecycle = (RecycleScrollView) findViewById(R.id.group_control_recycle);
        mDeviceRecycle = (RecyclerView) findViewById(R.id.device_control_recycle);
        mMultiFrame = (FrameLayout) findViewById(R.id.multi_control_frame);

        mGroupRecycle.setNestedScrollingEnabled(false);
        mGroupRecycle.setHasFixedSize(true);
        mGroupRecycle.setFocusable(false);
        mGroupRecycle.setItemViewCacheSize(18);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
        mGroupRecycle.setLayoutManager(mGridLayoutManager);

        mGroupRecycle.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 6)));


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mDeviceRecycle.setLayoutManager(layoutManager);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only load-more at the bottom is used, and the listener below
        // acts only while tab 1 is current, matching setEnableLoadMore in setRecyclePosition.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (nowPosition == 1)
                    loadMore();
            }
        });
        // Building tab 0 here, before the tab listener is attached, creates adapterGroup so that
        // later reads in the listener, onClick, onBackPressed and UserEvent find it non-null.
        setRecyclePosition(0);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // While modes are being edited, any tab change is undone by selecting tab 0 again,
                // so the editor and its selection are not lost to another tab.
                if (adapterGroup.isEditor()) {
                    mTabLayout.getTabAt(0).select();
                    return;
                }
                setRecyclePosition(mTabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The mode label adds 2 for the two blank entries that GroupEvent 20 prepends to the list;
        // a group with groupModeCount 3 shows "(5)" until the real list arrives and replaces the
        // count.
        mTabLayout.getTabAt(0).setText(getString(R.string.group_control_mode) + "(" + (mEntity.groupModeCount + 2) + ")");
        mTabLayout.getTabAt(1).setText(getString(R.string.group_control_device) + "(" + (mEntity.deviceCount) + ")");
    }


    /**
     * Paging state from the last DeviceEvent 22; null until the first page arrives, and loadMore
     * does nothing without it.
     */
    private DeviceBean devicePage;

    /**
     * Requests the page after devicePage.current unless that was the last; for example current 2
     * of pages 3 requests page 3, while current 3 of pages 3 just ends the load-more spinner.
     */
    private void loadMore() {
        if (devicePage == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        if (devicePage.current >= devicePage.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        DeviceManager.getManager().getDeviceListFromGroup(mEntity.areaId, mEntity.groupId, 0, null, null, null, devicePage.current + 1);
    }

    /**
     * Device the user last tapped, kept so onActivityResult can act on it when the control screen
     * returns.
     */
    private DeviceTable tempClickDevice;

    /**
     * Switches the screen to one tab: hides the other two views, wires the right adapter, sends
     * the request whose answer fills the tab, then records the tab and refreshes the toolbar. A
     * new DeviceAdapter is made on every call, even for tabs 0 and 2, so events forwarded to
     * adapterDevice always reach a fresh adapter.
     */
    private void setRecyclePosition(int position) {
        // Ends any running load-more before the switch, so a spinner started on tab 1 does not
        // linger on the other tabs.
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(position == 1);
        adapterDevice = new DeviceAdapter(this, false);
        if (position == 0) {
            mDeviceRecycle.setVisibility(View.GONE);
            mLiMutile.setVisibility(View.GONE);
            mGroupRecycle.setVisibility(View.VISIBLE);
            adapterGroup = new GroupControlAdapter(this);
            adapterGroup.initGridTocher(mGroupRecycle, true, false);
            mGroupRecycle.setAdapter(adapterGroup);
            adapterGroup.setListener(new GroupControlAdapter.Callback() {
                @Override
                public void onBack(GroupModeTable groupEntity) {

                    // Both callbacks send the tapped mode's id for this group and differ only in
                    // the boolean passed to replaceGroupMode.
                    GroupManager.getManager().replaceGroupMode(mEntity.areaId, mEntity.groupId, groupEntity.groupModeId, true);
                }

                @Override
                public void onRun(GroupModeTable groupEntity) {

                    GroupManager.getManager().replaceGroupMode(mEntity.areaId, mEntity.groupId, groupEntity.groupModeId, false);
                }

                @Override
                public void onEditor() {
                    // Editing start and selection changes both go through updataData, so the
                    // toolbar icons, bottom bar and "selected count" title follow the adapter
                    // state.
                    updataData();
                }

                @Override
                public void onSelectUpdate() {
                    updataData();
                }

                @Override
                public void onItemMove(int originalPosition, int currentPosition) {
                }
            });
            adapterGroup.setGroupTable(mEntity);
            // The mode list comes back as GroupEvent 20, which fills adapterGroup while tab 0 is
            // still selected.
            GroupManager.getManager().getModeList(mEntity.areaId, mEntity.groupId);
        } else if (position == 1) {
            mGroupRecycle.setVisibility(View.GONE);
            mLiMutile.setVisibility(View.GONE);
            mDeviceRecycle.setVisibility(View.VISIBLE);
            mDeviceRecycle.setAdapter(adapterDevice);
            adapterDevice.initTocher(mDeviceRecycle, false, false);
            adapterDevice.setListener(new DeviceAdapter.DeviceAdapterListener() {
                @Override
                public void onCardClick(int P, DeviceTable result) {
                    onDeviceClick(P, result);
                }

                @Override
                public void onCardLongClick(int P, DeviceTable result) {
                }

                @Override
                public void onCardSetting(int P, DeviceTable result) {
                    DeviceInfoActivity.startActivity(GroupControlActivity.this, result);
                }

                @Override
                public void onCardDelete(int P, DeviceTable result) {
                }

                @Override
                public void onCardMove(int originalPosition, int currentPosition) {
                }

                @Override
                public void onCardReGroup(int P, DeviceTable device) {

                    // Shows the tip right away, without waiting for any answer to the request.
                    DeviceManager.getManager().changeGatewayNetwork("2", device.deviceId, 2);
                    ToastUtil.getManager().showShort(getString(R.string.device_info_tip_grouping));
                }


            });
            // Asks for the first page with page argument 0; the reply's current value drives
            // paging, and a reply with current 1 clears deviceList before appending.
            DeviceManager.getManager().getDeviceListFromGroup(mEntity.areaId, mEntity.groupId, 0, null, null, null, 0);
        } else if (position == 2) {

            mGroupRecycle.setVisibility(View.GONE);
            mDeviceRecycle.setVisibility(View.GONE);
            mLiMutile.setVisibility(View.VISIBLE);

            // The type list for this group arrives as DeviceEvent 110, which stores mMultiList and
            // calls initSpinner.
            DeviceManager.getManager().getMultiDeviceList("GROUP", mEntity.groupId);
        }
        // Set after the request is sent, so the load-more listener and GroupEvent 20 only see the
        // new tab from here on.
        nowPosition = position;
        updataData();
    }

    /**
     * Batch types from DeviceEvent 110 and the chosen type's details from DeviceEvent 113; both
     * stay null until tab 2 has been opened.
     */
    private List<multi_types_res.MultiType> mMultiList;
    private multi_info_res.MultiInfo mMultiInfo;

    /**
     * Builds the spinner from the batchCategoryName of each type in mMultiList order, so a spinner
     * position is also an index into mMultiList; it does nothing until the list has arrived.
     */
    private void initSpinner() {
        if (mMultiList == null)
            return;
        Spinner mSpiMultiControl = findViewById(R.id.multi_control_spi);
        List<String> filters = new ArrayList<>();
        for (int i = 0; i < mMultiList.size(); i++) {
            filters.add(mMultiList.get(i).batchCategoryName);
        }
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_textview, filters);
        typeAdapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mSpiMultiControl.setAdapter(typeAdapter);
        mSpiMultiControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (mMultiList == null)
                    return;
                if (mMultiList.size() <= 0)
                    return;

                // Asks for the chosen type's details for this group; they come back as DeviceEvent
                // 113, which stores mMultiInfo and calls changeFrame.
                DeviceManager.getManager().getMultiDeviceInfo(mMultiList.get(position).batchCategoryName
                        , "0"
                        , mMultiList.get(position).gwDeviceCode
                        , "GROUP"
                        , mEntity.groupId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    /**
     * Created on the first changeFrame call and also used as the "fragments are already set up"
     * flag.
     */
    private FragmentManager fm;

    /**
     * On the first call, creates all fifteen batch fragments, stacks them in multi_control_frame
     * and commits; later calls skip that. Every call then maps mMultiInfo.gwDeviceCode to an index
     * into fragments and shows that one.
     */
    private void changeFrame() {
        if (fm == null) {
            fm = getSupportFragmentManager();
            noneFragment = new MultiNoneFragment();
            multiBoxFragment = new MultiBoxFragment();
            multiBFragment = new MultiBFragment();
            multiCFragment = new MultiCFragment();
            multiColorfulFragment = new MultiColorfulFragment();
            multiWYFragment = new MultiWYFragment();
            multiCurtoinFragment = new MultiCurtoinFragment();
            multiLockFragment = new MultiLockFragment();
            multiNewWindFragment = new MultiNewWindFragment();
            multiEleBoxFragment = new MultiEleBoxFragment();
            multiEleShutFragment = new MultiEleShutFragment();
            multiConsoleFragment = new MultiConsoleFragment();
            multiCenterAirConFragment = new MultiCenterAirConFragment();
            multiVrvAirConFragment = new MultiVrvAirConFragment();
            multiAirConFragment = new MultiAirConFragment();

            // Each fragment was created just above, so every isAdded check passes and all fifteen
            // are listed, giving indices 0 (MultiNoneFragment) through 14 (MultiAirConFragment).
            if (!noneFragment.isAdded())
                fragments.add(noneFragment);
            if (!multiBoxFragment.isAdded())
                fragments.add(multiBoxFragment);
            if (!multiBFragment.isAdded())
                fragments.add(multiBFragment);
            if (!multiCFragment.isAdded())
                fragments.add(multiCFragment);
            if (!multiColorfulFragment.isAdded())
                fragments.add(multiColorfulFragment);
            if (!multiWYFragment.isAdded())
                fragments.add(multiWYFragment);
            if (!multiCurtoinFragment.isAdded())
                fragments.add(multiCurtoinFragment);
            if (!multiLockFragment.isAdded())
                fragments.add(multiLockFragment);
            if (!multiNewWindFragment.isAdded())
                fragments.add(multiNewWindFragment);
            if (!multiEleBoxFragment.isAdded())
                fragments.add(multiEleBoxFragment);
            if (!multiEleShutFragment.isAdded())
                fragments.add(multiEleShutFragment);
            if (!multiConsoleFragment.isAdded())
                fragments.add(multiConsoleFragment);
            if (!multiCenterAirConFragment.isAdded())
                fragments.add(multiCenterAirConFragment);
            if (!multiVrvAirConFragment.isAdded())
                fragments.add(multiVrvAirConFragment);
            if (!multiAirConFragment.isAdded())
                fragments.add(multiAirConFragment);
            FragmentTransaction tr = fm.beginTransaction();
            // Removes any BaseOneKeyFragment the manager already holds, such as ones restored
            // after the activity was recreated, so the frame does not stack an old set under the
            // new one.
            for (Fragment restored : fm.getFragments()) if (restored instanceof BaseOneKeyFragment) tr.remove(restored);
            for (BaseOneKeyFragment fragment : fragments)
                if (fragment != null)
                    tr.add(R.id.multi_control_frame, fragment);
            tr.commit();
        }

        // Index 0 is the MultiNoneFragment, shown when there is no info, the code is empty or it
        // matches no case.
        selectFragment = 0;
        if (mMultiInfo != null && !TextUtils.isEmpty(mMultiInfo.gwDeviceCode)) {
            switch (mMultiInfo.gwDeviceCode) {
                case "0x01,0xFF":
                    selectFragment = 6;
                    break;
                case "0x07,0xFF":
                    selectFragment = 7;
                    break;
                case "0x13,0xFF":
                    selectFragment = 13;
                    break;
                case "0x12,0xFF":
                    selectFragment = 12;
                    break;
                case "0x15,0xFF":
                    selectFragment = 14;
                    break;
                case "0x08,0xFF":
                    selectFragment = 8;
                    break;
                case "0x00,0x00":
                    // The index picks by add order: 2 is multiBFragment, the third fragment listed
                    // above.
                    selectFragment = 2;
                    break;
                case "0x00,0x01":
                    selectFragment = 3;
                    break;
                case "0x00,0x02":
                    selectFragment = 4;
                    break;
                case "0x00,0x03":
                    selectFragment = 5;
                    break;
                case "0x0A,0x00":
                    selectFragment = 1;
                    break;
                case "0x11,0x00":
                    selectFragment = 9;
                    break;
                case "0x11,0x10":
                    selectFragment = 10;
                    break;
                case "0x11,0x20":
                    selectFragment = 11;
                    break;
            }
        }
        showFragment(selectFragment);
    }


    /**
     * Ignores an index past the end of fragments; otherwise hides every fragment and shows the
     * chosen one in one transaction. setMultiInfo is then called on the fragment object directly,
     * so it gets the info whether or not the commit has run yet.
     */
    public void showFragment(int position) {
        if (position > fragments.size() - 1)
            return;
        FragmentTransaction tr = fm.beginTransaction();
        hideFragment(tr);
        BaseOneKeyFragment fragment = fragments.get(position);
        tr.show(fragment);
        tr.commit();
        fragments.get(position).setMultiInfo(mMultiInfo);
    }

    public void hideFragment(FragmentTransaction trans) {
        for (BaseOneKeyFragment fragment : fragments)
            if (fragment != null)
                trans.hide(fragment);

    }


    /**
     * 进入特定控制界面
     *
     * @param position
     * @param deviceEntity
     */
    private void onDeviceClick(int position, DeviceTable deviceEntity) {
        // Saved before the control check so onActivityResult can later reopen or redirect for this
        // device.
        tempClickDevice = deviceEntity;
        // When convert2Control returns true the method stops here; otherwise the tapped row is
        // redrawn.
        if (SettingManager.getManager().convert2Control(this, deviceEntity)) return;
        adapterDevice.notifyItemChanged(position);
    }


    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so its window does not outlive the activity.
        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

        // In editing mode the back arrow becomes a cancel icon, the right image shows the
        // select-all state, the bottom edit bar appears and the title shows the selected count.
        if (adapterGroup != null && adapterGroup.isEditor()) {
            toolbar_img_right.setImageResource(R.drawable.ic_general_edit_selector);
            toolbar_back.setImageResource(R.drawable.ic_general_cancel);
            toolbar_img_right.setVisibility(View.VISIBLE);
            toolbar_img_right.setSelected(adapterGroup.isSelectAll());
            toolbar_right.setVisibility(View.GONE);
            if (mLayoutEdit != null)
                mLayoutEdit.setVisibility(View.VISIBLE);
            setTitle(getString(R.string.public_select_count, adapterGroup.getSelectCount()));
        } else {
            toolbar_back.setImageResource(R.drawable.ic_general_back);
            toolbar_img_right.setVisibility(View.GONE);
            toolbar_right.setVisibility(View.VISIBLE);
            if (mLayoutEdit != null)
                mLayoutEdit.setVisibility(View.GONE);
            // Outside editing mode the title is the group name.
            setTitle(mEntity.name);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_edit_delete:
                // Delete needs at least one selected mode; otherwise only a toast is shown.
                if (adapterGroup.getSelectList().size() > 0) {
                    new CommomDialog(this, R.style.dialog, getString(R.string.group_manager_delete_mutile), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // The dialog is closed before the delete request, and only a
                                // confirmed choice sends it.
                                GroupManager.getManager().deleteMode(mEntity.areaId, mEntity.groupId, adapterGroup.getSelectList());
                            }
                        }
                    }).setTitle(getString(R.string.public_please_sure)).show();
                } else
                    ToastUtil.getManager().showShort(getString(R.string.group_manager_not_select_mode));
                break;
            case R.id.bottom_edit_save:
                // Sends the adapter's current order as seqNo values; items [A, B, C] become A 0, B
                // 1, C 2. An empty list sends nothing.
                List<GroupModeTable> list = adapterGroup.getItems();
                if (list.size() > 0) {
                    List<sort_req.Sort> sorts = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        sort_req.Sort t = new sort_req.Sort();
                        t.objectId = list.get(i).groupModeId;
                        t.seqNo = i;
                        sorts.add(t);
                    }
                    DeviceManager.getManager().sortItems(2, LoginManager.getManager().readUserInfo().userId, sorts);
                }
                break;
            case R.id.toolbar_back:
                // The toolbar back arrow first leaves editing mode and only finishes the activity
                // when not editing.
                if (adapterGroup.isEditor()) {
                    adapterGroup.setEditor(false);
                } else
                    finish();
                break;
            case R.id.toolbar_img_right:
                // updataData afterwards refreshes the select-all icon and the selected count in
                // the title.
                adapterGroup.selectAll();
                updataData();
                break;
            default:
                // Any other clicked view is passed to the fragment shown by the last changeFrame,
                // so the batch fragments' controls can be handled there.
                if (-1 == selectFragment)
                    return;
                fragments.get(selectFragment).onClick(view);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {

            // Code 110 carries the batch type list; it is only taken while tab 2 is selected.
            case 110:
                if (mTabLayout.getSelectedTabPosition() != 2)
                    return;
                mMultiList = event.getMultiList();
                initSpinner();
                break;
            // Code 113 carries the chosen type's details, which select and feed a batch fragment.
            case 113:
                if (mTabLayout.getSelectedTabPosition() != 2)
                    return;
                mMultiInfo = event.getMultiInfo();
                changeFrame();
                break;
            // Code 22 carries one device page; page 1 replaces the list, later pages append. With
            // 10 devices loaded, a page with current 2 and 10 records brings the list to 20.
            case 22:

                if (mTabLayout.getSelectedTabPosition() != 1)
                    return;
                if (isFont() && swtDialog != null)
                    swtDialog.dismiss();

                devicePage = event.getResultDevice();
                if (devicePage == null)
                    return;
                if (devicePage.current == 1)
                    deviceList.clear();
                for (int i = 0; i < devicePage.records.size(); i++)
                    deviceList.add(devicePage.records.get(i));
                adapterDevice.setGroupData(deviceList);
                refreshLayout.finishLoadMore();

                // The tab count shows how many devices are loaded so far, not the group total, so
                // it grows as pages arrive.
                mTabLayout.getTabAt(1).setText(getString(R.string.group_control_device) + "(" + (deviceList.size()) + ")");
                break;
            // Code 16 carries one device's fresh info, which replaces the loaded entry with the
            // same deviceId.
            case 16:
                if (mTabLayout.getSelectedTabPosition() != 1)
                    return;

                if (deviceList == null)
                    return;
                if (deviceList.size() <= 0)
                    return;
                // The loop does not stop at a match, so with duplicate ids the last one is
                // replaced.
                int index = -1;
                for (int i = 0; i < deviceList.size(); i++) {
                    if (event.getDeviceInfo().deviceId.equals(deviceList.get(i).deviceId))
                        index = i;
                }
                if (index == -1)
                    return;
                DeviceTable device = event.getDeviceInfo();
                // Devices of category "AK" are never replaced in the list, and the event is not
                // forwarded to adapterDevice either.
                if ("AK".equals(device.deviceCategory)) {
                    return;
                }
                deviceList.set(index, device);
                adapterDevice.setGroupData(deviceList);
                break;
            case 20:
                if (mTabLayout.getSelectedTabPosition() != 1)
                    return;
                break;
            case 21:
                if (mTabLayout.getSelectedTabPosition() != 1)
                    return;
                // Code 21 closes the waiting dialog only when isFont() is true and a dialog
                // exists.
                if (isFont() && swtDialog != null)
                    swtDialog.dismiss();
                break;

        }
        // Events that reach this point also go to the device adapter so it can update its own
        // rows.
        if (adapterDevice != null)
            adapterDevice.DeviceEvent(event);
    }


    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            // Code 7 for a device in the loaded list asks for that device's current info; pushes
            // for other devices are ignored.
            case 7:
                if (mTabLayout.getSelectedTabPosition() != 1)
                    return;
                DeviceTable nowEntity = isInGroup(event.getDeviceId());
                if (nowEntity != null) {
                    DeviceManager.getManager().getDeviceInfo(nowEntity.deviceId);
                }
                break;
            case 9:
                if (mTabLayout.getSelectedTabPosition() != 2)
                    return;
                // Code 9 re-requests batch details only when isFont() is true and the push's
                // batchControlId matches the one currently shown.
                if (isFont() && mMultiInfo != null)
                    if (event.getBatchControlId().equals(mMultiInfo.batchControlId))
                        DeviceManager.getManager().getMultiDeviceInfo(null
                                , event.getBatchControlId(), null, null, null);
                break;
            case 1:
            case 4:
                // Codes 1 and 4 only close a showing dialog while the modes tab is selected.
                if (mTabLayout.getSelectedTabPosition() != 0)
                    return;
                if (swtDialog != null && swtDialog.isShowing())
                    swtDialog.dismiss();
                break;
            // Code 12 drops the pushed device from the loaded list and lowers the device tab count
            // by one.
            case 12:
                if (mTabLayout.getSelectedTabPosition() != 1)
                    return;
                DeviceTable deleteDevice = isInGroup(event.getDeviceId());

                if (deleteDevice != null) {
                    deviceList.remove(deleteDevice);
                    adapterDevice.setGroupData(deviceList);
                    mTabLayout.getTabAt(1).setText(getString(R.string.group_control_device) + "(" + (deviceList.size()) + ")");
                }
                break;
        }
        if (adapterDevice != null)
            adapterDevice.PushEvent(event);
    }

    /**
     * Returns the first loaded device with the given id, or null.
     */
    private DeviceTable isInGroup(String nowDeviceId) {
        DeviceTable dTable = null;
        if (deviceList != null) {
            Iterator<DeviceTable> iterator = deviceList.iterator();
            while (iterator.hasNext()) {
                DeviceTable deviceEntity = iterator.next();
                if (deviceEntity.deviceId.equals(nowDeviceId)) {
                    dTable = deviceEntity;
                    break;
                }
            }
        }
        return dTable;
    }


    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            // Codes 13 and 16 replace any open dialog with a waiting spinner.
            case 13:
            case 16:
                if (mTabLayout.getSelectedTabPosition() != 0)
                    return;
                if (swtDialog != null && swtDialog.isShowing())
                    swtDialog.dismiss();
                swtDialog = new SweetAlertDialog(GroupControlActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_waiting));
                // If no closing event arrives within WAITING_TIMEOUT, the spinner turns into a
                // timeout error that closes itself after 1500 ms.
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        swtDialog.setAutoDissmiss(1500);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;
            // Codes 15 and 17 close the waiting dialog whether or not it is showing.
            case 15:
            case 17:
                if (mTabLayout.getSelectedTabPosition() != 0)
                    return;
                if (swtDialog != null)
                    swtDialog.dismiss();
                break;
            // Code 20 carries the mode list; it is applied only if tab 0 was also the last tab
            // built, since adapterGroup belongs to that build.
            case 20:
                if (mTabLayout.getSelectedTabPosition() != 0)
                    return;
                if (nowPosition != 0)
                    return;
                groupEntities = event.getGroupModeList();
                GroupModeTable g1 = new GroupModeTable();
                GroupModeTable g2 = new GroupModeTable();
                g1.groupId = mEntity.groupId;
                g2.groupId = mEntity.groupId;
                // Inserting g2 and then g1 at index 0 leaves g1 first and g2 second; a reply with
                // 3 modes becomes 5 items, and the tab label shows 5.
                groupEntities.add(0, g2);
                groupEntities.add(0, g1);
                adapterGroup.setData(groupEntities);
                refreshLayout.finishLoadMore();
                // A fresh list ends editing mode, and updataData then restores the normal toolbar.
                adapterGroup.setEditor(false);
                updataData();
                mTabLayout.getTabAt(0).setText(getString(R.string.group_control_mode) + "(" + (groupEntities.size()) + ")");
                break;
            // Codes 23, 26 and 32 reload the mode list after a 1000 ms delay through the
            // activity's handler.
            case 23:
            case 26:
            case 32:
                if (mTabLayout.getSelectedTabPosition() != 0)
                    return;
                if (nowPosition != 0)
                    return;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        GroupManager.getManager().getModeList(mEntity.areaId, mEntity.groupId);
                    }
                }, 1000);
                break;
        }
    }


    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            // Code 601 replaces any open dialog with a cancelable "posting" spinner that has the
            // same timeout-to-error behaviour as the group waiting dialog.
            case 601:
                if (swtDialog != null && swtDialog.isShowing())
                    swtDialog.dismiss();
                swtDialog = new SweetAlertDialog(GroupControlActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_posting))
                        .setCancancelable(true);
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        swtDialog.setAutoDissmiss(1500);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;
            case 603:
                // Success: reload with a 200 ms delay, not tied to the selected tab, then close as
                // on failure. adapterGroup is created by setRecyclePosition(0) in initView.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GroupManager.getManager().getModeList(mEntity.areaId, mEntity.groupId);
                    }
                }, 200);
            // Code 602, and 603 after scheduling its reload, closes the dialog and leaves editing
            // mode.
            case 602:
                if (swtDialog != null)
                    swtDialog.dismiss();
                adapterGroup.setEditor(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key leaves editing mode first and only closes the screen when not
        // editing.
        if (adapterGroup.isEditor()) {
            adapterGroup.setEditor(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this request code and only if a device was tapped: RESULT_OK opens that
        // device's fault list, any other result calls convert2Control again with true.
        if (requestCode == 9890) {
            if (tempClickDevice != null) {
                if (resultCode == RESULT_OK) {
                    FaultListActivity.startActivityParent(this, tempClickDevice.deviceId, false);
                } else {
                    SettingManager.getManager().convert2Control(this, tempClickDevice, true);
                }
            }
        }
    }


}
