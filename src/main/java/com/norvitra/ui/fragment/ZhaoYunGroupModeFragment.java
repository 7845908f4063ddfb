/*
 * Shows, for the area held by the host activity, a flow of group chips and two lists of group
 * modes (the "has" list and the "not" list), and binds or unbinds modes through AreaManager.
 * initView wires the views and asks GroupManager for the group list; the answer comes back on the
 * Otto bus as GroupEvent code 0. Picking a chip sets groupId and calls initData, whose two mode
 * requests return as GroupEvent code 20 and are redrawn by updataData. isMutile and isHasVisiable
 * hold the shared UI state, and every redraw goes through updataData. A bind or unbind, from the
 * confirm dialog or from a batch of checked rows, ends in an AreaEvent code 13 that reloads both
 * lists.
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
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.setting.SettingAIZhaoYunDeviceActivity;
import com.norvitra.ui.adapter.FlowGroupAdapter;
import com.norvitra.ui.adapter.ZhaoYunDeviceAdapter;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ZhaoYunGroupModeFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvHasCount, mTvNotCount, mTvMutilHasBind, mTvMutilNotBind;
    private RecyclerView mRvHasRecycler, mRvNotRecycler, mRvCategoryRecycler;
    private ImageView mIvHas, mChkAlAll, mChkUnAll, mIvEditHas, mIvEditNot;
    /**
     * Whether the "has" list is expanded; it is reset to false each time another group is picked.
     */
    private boolean isHasVisiable = false;
    private ZhaoYunDeviceAdapter mRvHasAdapter, mRvNotAdapter;
    private FlowGroupAdapter mFlowAdapter;
    private List<GroupTable> groupList = new ArrayList<>();
    private AreaTable mParent;
    /**
     * Stays null until a chip is picked; while it is null, GroupEvent code 20 drops every mode
     * result.
     */
    private String groupId = null;
    /**
     * Multi-select state: 0 means off, 1 means checkboxes on the "has" list, 2 means checkboxes on
     * the "not" list. Because it is a single int, only one list can be in multi-select at a time.
     */
    private int isMutile = 0;
    /**
     * Holds the mode id between showing a single-mode confirm dialog and handling its result in
     * onActivityResult.
     */
    private String tempModeId;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_ai_zhaoyun_mode;
    }


    @Override
    protected void initView(View rv) {
        // The cast requires the fragment to be attached to SettingAIZhaoYunDeviceActivity, or it
        // throws ClassCastException. mParent must be set before this point, because its areaId is
        // read below.
        mParent = ((SettingAIZhaoYunDeviceActivity) getActivity()).mParent;
        mTvHasCount = (TextView) rv.findViewById(R.id.setting_ai_zhaoyun_tv_has);
        mTvNotCount = (TextView) rv.findViewById(R.id.setting_ai_zhaoyun_tv_not);
        mRvHasRecycler = (RecyclerView) rv.findViewById(R.id.setting_ai_zhaoyun_rv_has);
        mRvNotRecycler = (RecyclerView) rv.findViewById(R.id.setting_ai_zhaoyun_rv_not);
        mRvCategoryRecycler = (RecyclerView) rv.findViewById(R.id.setting_ai_zhaoyun_rv_category);
        mIvHas = (ImageView) rv.findViewById(R.id.setting_ai_zhaoyun_li_has_view);
        mChkAlAll = (ImageView) rv.findViewById(R.id.setting_ai_zhaoyun_al_all);
        mChkUnAll = (ImageView) rv.findViewById(R.id.setting_ai_zhaoyun_un_all);
        mTvMutilHasBind = (TextView) rv.findViewById(R.id.setting_ai_zhaoyun_has_bind);
        mTvMutilNotBind = (TextView) rv.findViewById(R.id.setting_ai_zhaoyun_not_bind);

        mIvEditHas = (ImageView) rv.findViewById(R.id.setting_ai_zhaoyun_iv_has_edit);
        mIvEditNot = (ImageView) rv.findViewById(R.id.setting_ai_zhaoyun_iv_not_edit);
        initRecycleView();
        rv.findViewById(R.id.setting_ai_zhaoyun_li_has_view).setOnClickListener(this);
        rv.findViewById(R.id.setting_ai_zhaoyun_has_bind).setOnClickListener(this);
        rv.findViewById(R.id.setting_ai_zhaoyun_not_bind).setOnClickListener(this);
        // The first redraw happens before any data arrives, so both page lists are still null and
        // only visibilities are applied.
        updataData();
        // The call returns before the groups arrive; the chips are filled later, in GroupEvent
        // code 0.
        GroupManager.getManager().getGroupList(mParent.areaId);
    }

    private void initRecycleView() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        mRvCategoryRecycler.addItemDecoration(new SpaceItemDecoration(SmartUtil.dp2px(3)));
        mRvCategoryRecycler.setLayoutManager(flowLayoutManager);
        mFlowAdapter = new FlowGroupAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvCategoryRecycler.setAdapter(mFlowAdapter);
        mFlowAdapter.setListener(new FlowGroupAdapter.onFlowSelectListener() {
            @Override
            public void onSelect(int position) {
                // The position indexes groupList, which must be the same list that GroupEvent last
                // handed to mFlowAdapter.setData.
                groupId = groupList.get(position).groupId;
                // No redraw happens here; the list collapses on the next updataData, which runs
                // when the new mode lists arrive.
                isHasVisiable = false;
                initData();
            }
        });
        LinearLayoutManager hasLayoutManager = new LinearLayoutManager((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvHasRecycler.setLayoutManager(hasLayoutManager);
        mRvHasRecycler.addItemDecoration(new RecycleViewDivider((SettingAIZhaoYunDeviceActivity) getActivity(), 0, 1, 0));
        mRvHasAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvHasRecycler.setAdapter(mRvHasAdapter);
        mRvHasAdapter.setModeListener(new ZhaoYunDeviceAdapter.ItemModeListener() {
            @Override
            public void onBindClick(View p, int position, GroupModeTable roomEntity) {
                // The id is kept in a field because the dialog's answer comes back later, in
                // onActivityResult, under request code 110.
                tempModeId = roomEntity.groupModeId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_bind, roomEntity.modeName), R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View p, int position, GroupModeTable roomEntity) {
                tempModeId = roomEntity.groupModeId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_unbind, roomEntity.modeName), R.color.toolbarBackColorDarl, 111);
            }

            @Override
            public void onLongClick(View v, int position) {
                // A long press on the "has" list enters multi-select mode 1; the redraw shows its
                // checkboxes, select-all box and batch button.
                isMutile = 1;
                updataData();
            }

            @Override
            public void onCheckChange(View v, int position) {
                // Keeps the select-all box in step with the rows, e.g. unchecking one row of a
                // fully checked list clears it.
                mChkAlAll.setSelected(mRvHasAdapter.isSelectAll());
            }
        });
        LinearLayoutManager notLayoutManager = new LinearLayoutManager((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvNotRecycler.setLayoutManager(notLayoutManager);
        mRvNotRecycler.addItemDecoration(new RecycleViewDivider((SettingAIZhaoYunDeviceActivity) getActivity(), 0, 1, 0));
        mRvNotAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvNotRecycler.setAdapter(mRvNotAdapter);
        mRvNotAdapter.setModeListener(new ZhaoYunDeviceAdapter.ItemModeListener() {
            @Override
            public void onBindClick(View p, int position, GroupModeTable roomEntity) {
                tempModeId = roomEntity.groupModeId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_bind, roomEntity.modeName), R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View p, int position, GroupModeTable roomEntity) {
                tempModeId = roomEntity.groupModeId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_unbind, roomEntity.modeName), R.color.toolbarBackColorDarl, 111);
            }

            @Override
            public void onLongClick(View v, int position) {
                // The same as the "has" list, but it selects mode 2 so the "not" list's controls
                // appear instead.
                isMutile = 2;
                updataData();
            }

            @Override
            public void onCheckChange(View v, int position) {
                mChkUnAll.setSelected(mRvNotAdapter.isSelectAll());
            }
        });
        mChkAlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the box first and then pushes the new state to the adapter, so the rows
                // follow the box.
                mChkAlAll.setSelected(!mChkAlAll.isSelected());
                mRvHasAdapter.selectAll(mChkAlAll.isSelected());
            }
        });
        mChkUnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChkUnAll.setSelected(!mChkUnAll.isSelected());
                mRvNotAdapter.selectAll(mChkUnAll.isSelected());
            }
        });
        mIvEditHas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon leaves multi-select and clears the checks, so a later long press
                // starts with nothing selected.
                isMutile = 0;
                mRvHasAdapter.clearSelect();
                updataData();
            }
        });
        mIvEditNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMutile = 0;
                mRvNotAdapter.clearSelect();
                updataData();
            }
        });
    }

    @Override
    protected void initData() {
        // Two separate requests go out, one with true and one with false. Each comes back as its
        // own GroupEvent code 20 with a matching getYun and fills hasDevicePage or notDevicePage.
        GroupManager.getManager().getModeList(mParent.areaId, groupId, true);
        GroupManager.getManager().getModeList(mParent.areaId, groupId, false);
    }


    protected void updataData() {
        // This must run before the batch-button lines below, which read the "has" recycler's
        // visibility.
        mRvHasRecycler.setVisibility(isHasVisiable ? View.VISIBLE : View.GONE);
        mIvHas.setImageResource(isHasVisiable ? (R.drawable.ic_btn_click_up) : (R.drawable.ic_btn_click_down));
        mChkAlAll.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mChkUnAll.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);

        mIvEditHas.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mIvEditNot.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);

        // A batch button shows only in its own multi-select mode and only while its list is
        // visible. For example, with isMutile 1 and the "has" list collapsed, the button stays
        // hidden.
        mTvMutilHasBind.setVisibility((isMutile == 1 && mRvHasRecycler.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
        mTvMutilNotBind.setVisibility((isMutile == 2 && mRvNotRecycler.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

        mRvHasAdapter.setViewCheck(isMutile == 1);
        mRvNotAdapter.setViewCheck(isMutile == 2);
        // The null checks skip lists that have not arrived yet; the other list can still be
        // refreshed.
        if (hasDevicePage != null) {
            // The count is the size of the page list, e.g. 4 modes gives "4".
            mTvHasCount.setText("" + hasDevicePage.size());
            mRvHasAdapter.setMode(hasDevicePage);
        }
        if (notDevicePage != null) {
            mTvNotCount.setText("" + notDevicePage.size());
            mRvNotAdapter.setMode(notDevicePage);
        }
    }

    private List<GroupModeTable> hasDevicePage;
    private List<GroupModeTable> notDevicePage;

    @Override
    public void onClick(View p) {
        switch (p.getId()) {
            case R.id.setting_ai_zhaoyun_not_bind: {
                // Checked ids from the "not" list are sent with true. An empty selection sends
                // nothing.
                List<String> tempL = mRvNotAdapter.getSelects();
                if (tempL.size() > 0) {
                    AreaManager.getManager().bindZY(mParent.areaId, 3, tempL, true);
                }
            }
            break;
            case R.id.setting_ai_zhaoyun_has_bind: {
                // Checked ids from the "has" list are sent with false.
                List<String> tempL = mRvHasAdapter.getSelects();
                if (tempL.size() > 0) {
                    AreaManager.getManager().bindZY(mParent.areaId, 3, tempL, false);
                }
            }
            break;
            case R.id.setting_ai_zhaoyun_li_has_view: {
                // Tapping the header toggles the "has" list and redraws, which also shows or hides
                // its batch button.
                isHasVisiable = !isHasVisiable;
                updataData();
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes are the 110 and 111 passed to _Dialog.showYesOrNo in the adapter
        // listeners.
        switch (requestCode) {
            // confirmation dialog for binding a single mode
            case 110: {
                if (resultCode == Activity.RESULT_OK) {
                    if (tempModeId != null) {
                        List<String> list = new ArrayList<>();
                        list.add(tempModeId);
                        AreaManager.getManager().bindZY(mParent.areaId, 3, list, true);
                    } else {
                        tempModeId = null;
                    }
                }
            }
            break;
            // confirmation dialog for unbinding a single mode
            case 111: {
                if (resultCode == Activity.RESULT_OK) {
                    List<String> list = new ArrayList<>();
                    list.add(tempModeId);
                    AreaManager.getManager().bindZY(mParent.areaId, 3, list, false);
                } else {
                    tempModeId = null;
                }
            }
            break;
        }
    }


    /**
     * Otto calls this for each posted GroupEvent; the code field selects the kind of payload.
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 0: {
                // For code 0, an event with a non-null getYun is ignored, and so is one whose area
                // is not this fragment's.
                if (event.getYun() != null) return;
                String ct = event.getAreaId();
                if (!ct.equals(mParent.areaId)) return;
                groupList = event.getGroupList();
                // The current groupId is passed along with the list so the adapter can mark the
                // chosen chip.
                mFlowAdapter.setData(groupList, groupId);
                break;
            }
            case 20: {
                if (event.getYun() == null) return;
                String ct = event.getGroupId();
                // Drops results for a group other than the one now chosen, e.g. late replies after
                // switching chips.
                if (groupId == null || !groupId.equals(ct)) return;
                if (event.getYun()) {
                    hasDevicePage = event.getGroupModeList();
                } else {
                    notDevicePage = event.getGroupModeList();
                }
                // Called once per arriving list, so the first redraw may show one refreshed list
                // next to the old other one.
                updataData();
                break;
            }
        }
    }


    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 13: {
                int temp = event.getZhaoYunType();
                // Only a change of zhaoyun type 3 reloads the lists, the same value this fragment
                // passes to bindZY.
                if (temp == 3) initData();
            }
            break;
        }
    }


    @Override
    public boolean onBackPressed() {
        // Back first leaves multi-select; returning true consumes the press, and false lets the
        // host handle it.
        if (isMutile != 0) {
            isMutile = 0;
            updataData();
            return true;
        }
        return false;
    }
}
