/*
 * Shows one area's devices in two lists, "has" and "not", filtered by a category picked from a
 * flow of chips, and lets the user bind or unbind devices one at a time or in batches. Data
 * arrives asynchronously. initView, initData and the category listener only send requests to
 * DeviceManager, and the Otto-subscribed DeviceEvent and AreaEvent handlers store the results. The
 * fields isHasVisiable, isMutile, hasDevicePage and notDevicePage are the shared state that
 * updataData turns into visibility and adapter contents, so the click handlers change them and
 * then call it. Single-device actions go through a yes/no dialog and onActivityResult, while batch
 * actions call AreaManager.bindZY directly.
 */
package com.norvitra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.DeviceCategoryTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.DeviceManager;
import com.norvitra.net.http.bean.result.bean.DeviceBean;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.setting.SettingAIZhaoYunDeviceActivity;
import com.norvitra.ui.adapter.FlowCategoryAdapter;
import com.norvitra.ui.adapter.ZhaoYunDeviceAdapter;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ZhaoYunDeviceFragment extends BaseFragment implements View.OnClickListener {

    private TextView  mTvHasCount;
    private TextView mTvNotCount;
    private RecyclerView mRvHasRecycler;
    private RecyclerView mRvNotRecycler;
    private ZhaoYunDeviceAdapter mRvHasAdapter;
    private ZhaoYunDeviceAdapter mRvNotAdapter;
    private FlowCategoryAdapter mFlowAdapter;
    private RecyclerView mRvCategoryRecycler;
    /**
     * Whether the "has" list is expanded; it starts collapsed and is collapsed again on every
     * category change.
     */
    private boolean isHasVisiable = false;
    private ImageView mIvHas;
    private ImageView mChkAlAll;
    private ImageView mChkUnAll;
    private TextView mTvMutilHasBind;
    private TextView mTvMutilNotBind;
    private ImageView mIvEditHas;
    private ImageView mIvEditNot;
    /**
     * Latest page result for each list; each stays null until a code 49 DeviceEvent with the
     * matching category arrives, and updataData leaves the count and list untouched while its page
     * is null.
     */
    private DeviceBean hasDevicePage, notDevicePage;
    /**
     * Replaced only when a category event carries a non-null list, so onSelect positions index
     * into the list last handed to mFlowAdapter.
     */
    private List<DeviceCategoryTable> flowList = new ArrayList<>();
    private AreaTable mParent;
    /**
     * Null until the user picks a chip; while it is null, device results are dropped in
     * DeviceEvent.
     */
    private String category = null;
    /**
     * 0 means no multi-select, 1 means the "has" list is in multi-select and 2 the "not" list;
     * being one value, only one list can be in that mode at a time.
     */
    private int isMutile = 0;
    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_ai_zhaoyun_device;
    }

    @Override
    protected void initView(View view) {
        // The cast requires the host activity to be SettingAIZhaoYunDeviceActivity, and mParent
        // must be non-null because areaId is read here and in every request.
        mParent = ((SettingAIZhaoYunDeviceActivity) getActivity()).mParent;
        mTvHasCount = view.findViewById(R.id.setting_ai_zhaoyun_tv_has);
        mTvNotCount = view.findViewById(R.id.setting_ai_zhaoyun_tv_not);
        mRvHasRecycler = view.findViewById(R.id.setting_ai_zhaoyun_rv_has);
        mRvNotRecycler = view.findViewById(R.id.setting_ai_zhaoyun_rv_not);
        mRvCategoryRecycler = view.findViewById(R.id.setting_ai_zhaoyun_rv_category);
        mIvHas = view.findViewById(R.id.setting_ai_zhaoyun_li_has_view);
        mChkAlAll = view.findViewById(R.id.setting_ai_zhaoyun_al_all);
        mChkUnAll = view.findViewById(R.id.setting_ai_zhaoyun_un_all);
        mTvMutilHasBind =  view.findViewById(R.id.setting_ai_zhaoyun_has_bind);
        mTvMutilNotBind =  view.findViewById(R.id.setting_ai_zhaoyun_not_bind);
        mIvEditHas =  view.findViewById(R.id.setting_ai_zhaoyun_iv_has_edit);
        mIvEditNot =  view.findViewById(R.id.setting_ai_zhaoyun_iv_not_edit);
        initRecycleView();
        view.findViewById(R.id.setting_ai_zhaoyun_li_has_view).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_has_bind).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_not_bind).setOnClickListener(this);

        // Both pages are still null here, so this call only applies the initial collapsed state
        // with multi-select off.
        updataData();
        DeviceManager.getManager().getDevicesCategory(mParent.areaId);
    }

    private void initRecycleView() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        mRvCategoryRecycler.addItemDecoration(new SpaceItemDecoration(SmartUtil.dp2px(3)));
        mRvCategoryRecycler.setLayoutManager(flowLayoutManager);
        mFlowAdapter = new FlowCategoryAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvCategoryRecycler.setAdapter(mFlowAdapter);
        mFlowAdapter.setListener(new FlowCategoryAdapter.onFlowSelectListener() {
            @Override
            public void onSelect(int position) {
                // Assumes the adapter shows the same list as flowList. Picking a chip collapses
                // the "has" list and requests both pages for the new category.
                category = flowList.get(position).deviceCategory;
                isHasVisiable = false;
                initData();
            }
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvHasRecycler.setLayoutManager(layoutManager1);
        mRvHasRecycler.addItemDecoration(new RecycleViewDivider((SettingAIZhaoYunDeviceActivity) getActivity(), LinearLayoutManager.HORIZONTAL, 1,0));
        mRvHasAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvHasRecycler.setAdapter(mRvHasAdapter);
        mRvHasAdapter.setDeviceListener(new ZhaoYunDeviceAdapter.ItemDeviceListener() {
            @Override
            public void onBindClick(View view, int position, DeviceTable entity) {
                // tempDeviceId remembers which device the dialog asked about; onActivityResult
                // treats request code 110 as a bind confirmation and 111 as an unbind
                // confirmation.
                tempDeviceId = entity.deviceId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_bind, entity.name), R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View view, int position, DeviceTable entity) {
                tempDeviceId = entity.deviceId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_unbind, entity.name), R.color.toolbarBackColorDarl, 111);
            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press puts the "has" list into multi-select, which also takes the "not"
                // list out of it because isMutile holds a single value.
                isMutile = 1;
                updataData();
            }

            @Override
            public void onCheckChange(View view, int position) {
                // Keeps the select-all icon in step with the per-item checks, e.g. unchecking one
                // item clears it if the adapter no longer reports all selected.
                mChkAlAll.setSelected(mRvHasAdapter.isSelectAll());
            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvNotRecycler.setLayoutManager(layoutManager2);
        mRvNotRecycler.addItemDecoration(new RecycleViewDivider((SettingAIZhaoYunDeviceActivity) getActivity(), LinearLayoutManager.HORIZONTAL, 1,0));
        mRvNotAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvNotRecycler.setAdapter(mRvNotAdapter);
        mRvNotAdapter.setDeviceListener(new ZhaoYunDeviceAdapter.ItemDeviceListener() {
            @Override
            public void onBindClick(View view, int position, DeviceTable entity) {
                tempDeviceId = entity.deviceId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_bind, entity.name), R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View view, int position, DeviceTable entity) {
                tempDeviceId = entity.deviceId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_unbind, entity.name), R.color.toolbarBackColorDarl, 111);
            }

            @Override
            public void onLongClick(View view, int position) {
                // Same as the "has" listener, but with mode 2 so the "not" list gets the check
                // boxes and batch button.
                isMutile = 2;
                updataData();
            }

            @Override
            public void onCheckChange(View view, int position) {
                mChkUnAll.setSelected(mRvNotAdapter.isSelectAll());
            }
        });
        mChkAlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is toggled first and its new state is then pushed to the adapter, so
                // the adapter follows the icon.
                mChkAlAll.setSelected(!mChkAlAll.isSelected());
                mRvHasAdapter.selectAll(mChkAlAll.isSelected());
            }
        });
        mChkUnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChkUnAll.setSelected(!mChkUnAll.isSelected());
                mRvNotAdapter.selectAll(mChkUnAll.isSelected());
            }
        });
        mIvEditHas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving multi-select clears the adapter's selection before redrawing, so a later
                // batch does not resend old ids.
                isMutile = 0;
                mRvHasAdapter.clearSelect();
                updataData();
            }
        });
        mIvEditNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMutile = 0;
                mRvNotAdapter.clearSelect();
                updataData();
            }
        });
    }

    @Override
    protected void initData() {
        // The two requests differ only in the fourth argument, 1 and 0, which match the isYun
        // values that DeviceEvent uses to fill hasDevicePage and notDevicePage.
        DeviceManager.getManager().getDeviceList(mParent.areaId, category, null, 1, 0);
        DeviceManager.getManager().getDeviceList(mParent.areaId, category, null, 0, 0);
    }

    protected void updataData() {
        // Must run before the batch-button lines below, which read this visibility. Example:
        // isMutile=1 with isHasVisiable false shows the check-all and edit icons but hides the
        // batch button, because the list is GONE.
        mRvHasRecycler.setVisibility(isHasVisiable ? View.VISIBLE : View.GONE);
        mIvHas.setImageResource(isHasVisiable ? R.drawable.ic_btn_click_up : R.drawable.ic_btn_click_down);
        mChkAlAll.setVisibility( isMutile==1 ? View.VISIBLE : View.GONE);
        mChkUnAll.setVisibility( isMutile==2 ? View.VISIBLE : View.GONE);
        mIvEditHas.setVisibility( isMutile==1 ? View.VISIBLE : View.GONE);
        mIvEditNot.setVisibility( isMutile==2 ? View.VISIBLE : View.GONE);
        mTvMutilHasBind.setVisibility( isMutile==1 && mRvHasRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // mRvNotRecycler's visibility is not set in this method, so this follows whatever state
        // that view already has.
        mTvMutilNotBind.setVisibility(  isMutile==2 && mRvNotRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mRvHasAdapter.setViewCheck(isMutile == 1);
        mRvNotAdapter.setViewCheck(isMutile == 2);
        if (hasDevicePage != null) {
            // Concatenating with "" turns the number into text; the label shows the page's total,
            // not the size of records.
            mTvHasCount.setText("" + hasDevicePage.total);
            mRvHasAdapter.setDevice(hasDevicePage.records);
        }
        if (notDevicePage != null) {
            mTvNotCount.setText("" + notDevicePage.total);
            mRvNotAdapter.setDevice(notDevicePage.records);
        }
    }

    private String tempDeviceId;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_ai_zhaoyun_li_has_view:
                // XOR with true flips the flag, so each tap expands or collapses the "has" list.
                isHasVisiable ^= true;
                updataData();
                break;
            case R.id.setting_ai_zhaoyun_has_bind:
                List<String> tempL = mRvHasAdapter.getSelects();
                // An empty selection sends nothing. The "has" batch passes false and the "not"
                // batch passes true, the same flags the unbind and bind confirmations pass.
                if(tempL.size()>0){
                    AreaManager.getManager().bindZY(mParent.areaId, 0, tempL, false);
                }
                break;
            case R.id.setting_ai_zhaoyun_not_bind:
                List<String> tempR = mRvNotAdapter.getSelects();
                if(tempR.size()>0){
                    AreaManager.getManager().bindZY(mParent.areaId, 0, tempR, true);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 110 and 111 are the ones passed to showYesOrNo by the item listeners; each
        // sends a one-element list holding the remembered device id.
        switch (requestCode) {
            case 110:
                if (resultCode == Activity.RESULT_OK) {
                    // With an id remembered, the bind is sent and the case ends through the inner
                    // break.
                    if (tempDeviceId != null) {
                        List<String> list = new ArrayList<>();
                        list.add(tempDeviceId);
                        AreaManager.getManager().bindZY(mParent.areaId, 0, list, true);
                        break;
                    }
                    tempDeviceId = null;
                }
                break;
            case 111:
                // Only an OK result sends the unbind; any other result falls through to clear
                // tempDeviceId.
                if (resultCode == Activity.RESULT_OK) {
                    List<String> list = new ArrayList<>();
                    list.add(tempDeviceId);
                    AreaManager.getManager().bindZY(mParent.areaId, 0, list, false);
                    break;
                }
                tempDeviceId = null;
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 13:
                // Category results for other areas are ignored. If the event carries no list, the
                // old flowList is kept, but the adapter is still refreshed with the current
                // selection.
                if (event.getAreaId().equals(mParent.areaId) == false)
                    return;
                if (event.getCategoryList() != null)
                    flowList = event.getCategoryList();
                mFlowAdapter.setData(flowList, category);
                break;
            case 49:
                // Events without an isYun value cannot be routed to either list, so they are
                // ignored.
                if (event.getIsYun() == null)
                    return;
                String ct = event.getCategory();
                // no category selected yet: the result can't belong to this list
                if (category == null || category.equals(ct) == false)
                    return;
                // isYun 0 fills the "not" page and 1 fills the "has" page; any other value stores
                // nothing but still triggers a redraw.
                switch (event.getIsYun()) {
                    case 0:
                        notDevicePage = event.getResultDevice();
                        break;
                    case 1:
                        hasDevicePage = event.getResultDevice();
                        break;
                }
                updataData();
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 13:
                // Code 13 with type 0 reloads both pages for the current category; the results are
                // dropped while no category is selected.
                if (event.getZhaoYunType() == 0) {
                    initData();
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The first back press only leaves multi-select and returns true so the press is consumed;
        // it returns false when no multi-select is active.
        if(isMutile != 0){
            isMutile = 0;
            updataData();
            return true;
        }
        return false;
    }
}
