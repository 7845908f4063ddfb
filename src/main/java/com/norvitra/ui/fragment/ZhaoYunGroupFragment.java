/*
 * Shows the groups of the parent area in two collapsible lists, each with its own
 * ZhaoYunDeviceAdapter, and lets the user bind or unbind them. initData asks GroupManager for both
 * lists. The answers arrive as Otto GroupEvents, are stored in hasGroupList or notGroupList, and
 * updataData pushes them to the adapters, together with the counts and the visibility for the
 * current mode. A single row is confirmed through a yes/no dialog whose answer comes back in
 * onActivityResult, with tempGroupId carried across. A long press switches a list into
 * multi-select, where a header button sends every selected id to AreaManager.bindZY at once.
 */
package com.norvitra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.setting.SettingAIZhaoYunDeviceActivity;
import com.norvitra.ui.adapter.ZhaoYunDeviceAdapter;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ZhaoYunGroupFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The "has" and "not" views are paired: each recycler has its own adapter, count label,
     * select-all box, edit icon and multi-bind button, and the two mirror each other throughout.
     */
    private RecyclerView mRvHasRecycler,mRvNotRecycler;
    private ZhaoYunDeviceAdapter mRvHasAdapter,mRvNotAdapter;

    private TextView mTvHasCount,mTvNotCount,mTvMutilHasBind, mTvMutilNotBind;
    private ImageView mChkAlAll,mChkUnAll,mIvHas,mIvEditHas,mIvEditNot;
    /**
     * Starts false, so the first list stays collapsed until its header image is tapped in onClick.
     */
    private boolean isHasVisiable = false;

    private int isMutile = 0;            //0-单选， 1-兆云组多选，2-普通群组多选
    /**
     * Holds the id of the row last tapped, because the dialog's answer only arrives later in
     * onActivityResult and is no longer tied to that row.
     */
    private String tempGroupId;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_ai_zhaoyun_group;
    }

    private AreaTable mParent;
    @Override
    protected void initView(View view) {
        // The fragment only works inside SettingAIZhaoYunDeviceActivity, since this cast and the
        // later ones would fail anywhere else; mParent's areaId is used by initData, the event
        // filter and every bindZY call.
        mParent = ((SettingAIZhaoYunDeviceActivity)getActivity()).mParent;
        mTvHasCount =view.findViewById(R.id.setting_ai_zhaoyun_tv_has);
        mTvNotCount =view.findViewById(R.id.setting_ai_zhaoyun_tv_not);
        mRvHasRecycler =view.findViewById(R.id.setting_ai_zhaoyun_rv_has);
        mRvNotRecycler =view.findViewById(R.id.setting_ai_zhaoyun_rv_not);
        mIvHas = view.findViewById(R.id.setting_ai_zhaoyun_li_has_view);
        mChkAlAll = view.findViewById(R.id.setting_ai_zhaoyun_al_all);
        mChkUnAll = view.findViewById(R.id.setting_ai_zhaoyun_un_all);
        mTvMutilHasBind = view.findViewById(R.id.setting_ai_zhaoyun_has_bind);
        mTvMutilNotBind = view.findViewById(R.id.setting_ai_zhaoyun_not_bind);
        mIvEditHas = view.findViewById(R.id.setting_ai_zhaoyun_iv_has_edit);
        mIvEditNot = view.findViewById(R.id.setting_ai_zhaoyun_iv_not_edit);
        initRecycleView();
        view.findViewById(R.id.setting_ai_zhaoyun_li_has_view).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_has_bind).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_not_bind).setOnClickListener(this);
        // Both lists are still null at this point, so this first pass only sets visibility and the
        // check mode of the adapters.
        updataData();
    }

    private void initRecycleView(){

        LinearLayoutManager  manager1 = new LinearLayoutManager(((SettingAIZhaoYunDeviceActivity)getActivity()));
        mRvHasRecycler.setLayoutManager(manager1);
        mRvHasRecycler.addItemDecoration(new RecycleViewDivider(((SettingAIZhaoYunDeviceActivity)getActivity()), LinearLayoutManager.HORIZONTAL, 1, 0x00000000));
        mRvHasAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity)getActivity());
        mRvHasRecycler.setAdapter(mRvHasAdapter);
        mRvHasAdapter.setGroupListener(new ZhaoYunDeviceAdapter.ItemGroupListener() {
            @Override
            public void onBindClick(View view, int position,GroupTable entity) {
                tempGroupId = entity.groupId;
                // Request code 110 routes a confirmed answer to the bind branch of
                // onActivityResult, and 111 below routes it to the unbind branch.
                _Dialog.showYesOrNo(((SettingAIZhaoYunDeviceActivity)getActivity()),getString(R.string.public_please_sure),getString(R.string.zhaoyun_config_tip_bind,entity.name), R.color.toolbarBackColorDarl,110);
            }

            @Override
            public void onUnBindClick(View view, int position,GroupTable entity) {
                tempGroupId = entity.groupId;
                _Dialog.showYesOrNo(((SettingAIZhaoYunDeviceActivity)getActivity()),getString(R.string.public_please_sure),getString(R.string.zhaoyun_config_tip_unbind,entity.name), R.color.toolbarBackColorDarl,111);

            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press anywhere in this list enters mode 1, and updataData then shows this
                // list's select-all box, edit icon and check boxes.
                isMutile = 1;
                updataData();
            }

            @Override
            public void onCheckChange(View view, int position) {
                // Keeps the header box in step with the rows, so ticking the last unticked row
                // also ticks select-all.
                mChkAlAll.setSelected(mRvHasAdapter.isSelectAll());
            }
        });


        LinearLayoutManager  manager2 = new LinearLayoutManager(((SettingAIZhaoYunDeviceActivity)getActivity()));
        mRvNotRecycler.setLayoutManager(manager2);
        mRvNotRecycler.addItemDecoration(new RecycleViewDivider(((SettingAIZhaoYunDeviceActivity)getActivity()), LinearLayoutManager.HORIZONTAL, 1, 0x00000000));
        mRvNotAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity)getActivity());
        mRvNotRecycler.setAdapter(mRvNotAdapter);
        mRvNotAdapter.setGroupListener(new ZhaoYunDeviceAdapter.ItemGroupListener() {
            @Override
            public void onBindClick(View view, int position,GroupTable entity) {

                tempGroupId = entity.groupId;
                _Dialog.showYesOrNo(((SettingAIZhaoYunDeviceActivity)getActivity()),getString(R.string.public_please_sure),getString(R.string.zhaoyun_config_tip_bind,entity.name), R.color.toolbarBackColorDarl,110);
            }

            @Override
            public void onUnBindClick(View view, int position,GroupTable entity) {

                tempGroupId = entity.groupId;
                _Dialog.showYesOrNo(((SettingAIZhaoYunDeviceActivity)getActivity()),getString(R.string.public_please_sure),getString(R.string.zhaoyun_config_tip_unbind,entity.name), R.color.toolbarBackColorDarl,111);

            }

            @Override
            public void onLongClick(View view, int position) {
                // Mode 2 is the same multi-select, but for the second list; only one list can be
                // in multi-select at a time because isMutile holds a single value.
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
            public void onClick(View v) {

                // The box is toggled first, and its new state is then applied to every row of the
                // adapter.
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
                // The edit icon leaves multi-select and drops the selection, so re-entering the
                // mode starts with nothing ticked.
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
        // Two requests that differ only in the flag; each answer returns as a GroupEvent whose
        // getYun matches the flag and fills the matching list.
        GroupManager.getManager().getGroupList(mParent.areaId,true);
        GroupManager.getManager().getGroupList(mParent.areaId,false);
    }

    private List<GroupTable> hasGroupList,notGroupList;
    public void updataData(){
        mRvHasRecycler.setVisibility(isHasVisiable?View.VISIBLE:View.GONE);
        mIvHas.setImageResource(isHasVisiable?R.drawable.ic_btn_click_up:R.drawable.ic_btn_click_down);
        // Every visibility follows from isMutile; for example, with a value of 1 only mChkAlAll
        // and mIvEditHas show, and with 0 all four controls are hidden.
        mChkAlAll.setVisibility(isMutile==1?View.VISIBLE:View.GONE);
        mChkUnAll.setVisibility(isMutile==2?View.VISIBLE:View.GONE);
        mIvEditHas.setVisibility(isMutile==1?View.VISIBLE:View.GONE);
        mIvEditNot.setVisibility(isMutile==2?View.VISIBLE:View.GONE);
        // The first multi-bind button needs both mode 1 and an expanded list, so while
        // isHasVisiable is false it stays hidden even in multi-select.
        mTvMutilHasBind.setVisibility(isMutile==1&&mRvHasRecycler.getVisibility()==View.VISIBLE?View.VISIBLE:View.GONE);
        mTvMutilNotBind.setVisibility(isMutile==2&&mRvNotRecycler.getVisibility()==View.VISIBLE?View.VISIBLE:View.GONE);
        mRvHasAdapter.setViewCheck(isMutile==1);
        mRvNotAdapter.setViewCheck(isMutile==2);
        // A list stays null until its first GroupEvent arrives, so its count and rows are left
        // untouched before then.
        if(hasGroupList!=null){
            mTvHasCount.setText(""+hasGroupList.size());
            mRvHasAdapter.setGroup(hasGroupList);
        }

        if(notGroupList!=null){
            mTvNotCount.setText(""+notGroupList.size());
            mRvNotAdapter.setGroup(notGroupList);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.setting_ai_zhaoyun_li_has_view:
                isHasVisiable = !isHasVisiable;
                updataData();
                break;

            case R.id.setting_ai_zhaoyun_has_bind:
                List<String> tempL = mRvHasAdapter.getSelects();
                // Pressing the button with nothing ticked sends nothing.
                if(tempL.size()>0){
                    // Passes false, the same flag the single-row unbind path uses for request 111.
                    AreaManager.getManager().bindZY(mParent.areaId,1,tempL,false);
                }

                break;

            case R.id.setting_ai_zhaoyun_not_bind:
                List<String> tempR = mRvNotAdapter.getSelects();
                if(tempR.size()>0){
                    // Passes true, the same flag the single-row bind path uses for request 110.
                    AreaManager.getManager().bindZY(mParent.areaId,1,tempR,true);
                }

                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  110://group bind
                if (resultCode == Activity.RESULT_OK) {
                    // A confirmed bind sends a one-element list holding the tapped group's id.
                    if(tempGroupId != null){
                        List<String> list = new ArrayList<>();
                        list.add(tempGroupId);
                        AreaManager.getManager().bindZY(mParent.areaId,1,list,true);
                    }else
                        tempGroupId = null;
                }
                break;
            case  111://group unbind
                if (resultCode == Activity.RESULT_OK) {
                    List<String> list = new ArrayList<>();
                    list.add(tempGroupId);
                    // Wraps the single tapped id in a list because bindZY takes a list, as the
                    // multi-select path shows.
                    AreaManager.getManager().bindZY(mParent.areaId,1,list,false);
                }else
                    tempGroupId = null;
                break;
        }
    }


    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch(event.getCode()){
            case 0:

                // The manager may report lists for other areas, and those are ignored so this
                // screen shows only mParent's groups.
                if(!event.getAreaId().equals(mParent.areaId)){
                    return;
                }
                // getYun is a Boolean that can be null; without this return, the unboxing on the
                // next check would throw.
                if(event.getYun()==null){
                    return;
                }
                if(event.getYun()){
                    // True fills the first list and false fills the second, mirroring the two
                    // calls in initData.
                    hasGroupList = event.getGroupList();
                }else {
                    notGroupList = event.getGroupList();
                }
                updataData();
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch(event.getCode()){
            case 13://获取兆云绑定状态

                // Only type 1 triggers a reload, and initData then re-requests both lists so the
                // counts and rows reflect the new binding state.
                if(event.getZhaoYunType()==1){
                    initData();
                }
                break;
        }
    }


    @Override
    public boolean onBackPressed() {
        // Back first leaves multi-select mode and returns true to say the press was used; only in
        // mode 0 does it return false and let the press go on.
        if (isMutile != 0) {
            isMutile = 0;
            updataData();
            return true;
        } else {
            return false;
        }
    }
}
