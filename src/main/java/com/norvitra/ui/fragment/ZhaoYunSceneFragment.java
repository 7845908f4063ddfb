/*
 * A fragment that shows an area's scenes in two lists, one for bound scenes and one for scenes
 * that are not bound, and lets the user bind or unbind them. A scene can be changed one at a time
 * after a yes/no dialog, or several at once in a multi-select mode. initData asks SceneManager for
 * both lists, and the results come back as Otto SceneEvent calls. Those calls store the lists and
 * call updataData, which redraws every view from the fields isHasVisiable, isMutile and the two
 * lists. Bind and unbind requests go to AreaManager.bindZY, and an AreaEvent with code 13 and type
 * 2 reloads both lists.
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
import com.norvitra.db.table.SceneTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.SceneManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.setting.SettingAIZhaoYunDeviceActivity;
import com.norvitra.ui.adapter.ZhaoYunDeviceAdapter;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ZhaoYunSceneFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The "Has" views belong to the bound list and the "Not" views to the unbound list; each pair
     * is kept in step by updataData.
     */
    private RecyclerView mRvHasRecycler, mRvNotRecycler;
    private ImageView mIvHas, mChkAlAll, mChkUnAll;
    private ZhaoYunDeviceAdapter mRvHasAdapter, mRvNotAdapter;
    private TextView mTvHasCount, mTvNotCount;
    private TextView mTvMutilHasBind, mTvMutilNotBind;
    private ImageView mIvEditHas, mIvEditNot;
    /**
     * The area whose scenes are shown. It is copied from the host activity in initView, and every
     * request and event filter uses its areaId.
     */
    private AreaTable mParent;
    private List<SceneTable> hasSceneList;
    private List<SceneTable> notSceneList;
    /**
     * The scene chosen in a row's bind or unbind dialog, held until onActivityResult receives the
     * dialog's answer.
     */
    private String tempSceneId;

    private boolean isHasVisiable = false;  //是否展开以及绑定的场景
    /**
     * The mode decides which list shows checkboxes, a select-all box and an edit icon; 1 belongs
     * to the bound list and 2 to the unbound one.
     */
    private int isMutile = 0;    //0-正常模式 1-已绑定 2-未绑定

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_ai_zhaoyun_scene;
    }

    @Override
    protected void initView(View view) {
        // The cast means the fragment only works inside SettingAIZhaoYunDeviceActivity, and
        // mParent must be set before initData reads mParent.areaId.
        mParent = ((SettingAIZhaoYunDeviceActivity) getActivity()).mParent;
        mTvHasCount = view.findViewById(R.id.setting_ai_zhaoyun_tv_has);
        mTvNotCount = view.findViewById(R.id.setting_ai_zhaoyun_tv_not);
        mRvHasRecycler = view.findViewById(R.id.setting_ai_zhaoyun_rv_has);
        mRvNotRecycler = view.findViewById(R.id.setting_ai_zhaoyun_rv_not);
        mIvHas = view.findViewById(R.id.setting_ai_zhaoyun_li_has_view);
        mChkAlAll = view.findViewById(R.id.setting_ai_zhaoyun_al_all);
        mChkUnAll = view.findViewById(R.id.setting_ai_zhaoyun_un_all);
        mTvMutilHasBind = view.findViewById(R.id.setting_ai_zhaoyun_has_bind);
        mTvMutilNotBind = view.findViewById(R.id.setting_ai_zhaoyun_not_bind);
        mIvEditHas = view.findViewById(R.id.setting_ai_zhaoyun_iv_has_edit);
        mIvEditNot = view.findViewById(R.id.setting_ai_zhaoyun_iv_not_edit);
        // The adapters are created here, so the click listeners set up below depend on this call
        // running first.
        initRecycleView();
        view.findViewById(R.id.setting_ai_zhaoyun_li_has_view).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_has_bind).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_not_bind).setOnClickListener(this);
    }

    /**
     * Builds both lists with the same adapter type and divider. Each list has its own listener,
     * and the two differ only in which mode number and which select-all box they use.
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(((SettingAIZhaoYunDeviceActivity) getActivity()));
        mRvHasRecycler.setLayoutManager(layoutManager);
        mRvHasRecycler.addItemDecoration(new RecycleViewDivider(((SettingAIZhaoYunDeviceActivity) getActivity()), 0, 1, 0));
        mRvHasAdapter = new ZhaoYunDeviceAdapter(((SettingAIZhaoYunDeviceActivity) getActivity()));
        mRvHasRecycler.setAdapter(mRvHasAdapter);
        mRvHasAdapter.setSceneListener(new ZhaoYunDeviceAdapter.ItemSceneListener() {
            @Override
            public void onBindClick(View viewId, int position, SceneTable groupEntity) {
                tempSceneId = groupEntity.sceneId;
                // The last argument, 110, is the request code that onActivityResult matches to
                // perform a bind.
                _Dialog.showYesOrNo(((SettingAIZhaoYunDeviceActivity) getActivity()), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_bind, groupEntity.name), R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View viewId, int position, SceneTable groupEntity) {
                tempSceneId = groupEntity.sceneId;
                _Dialog.showYesOrNo(((SettingAIZhaoYunDeviceActivity) getActivity()), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_unbind, groupEntity.name), R.color.toolbarBackColorDarl, 111);

            }

            @Override
            public void onLongClick(View viewId, int position) {
                // A long press on a bound row enters multi-select for the bound list only, and
                // updataData then shows that list's checkboxes, select-all box and edit icon.
                isMutile = 1;
                updataData();
            }

            @Override
            public void onCheckChange(View viewId, int position) {
                // The select-all box follows the adapter, so it becomes checked once every row is
                // ticked by hand and unchecked when any row is unticked.
                mChkAlAll.setSelected(mRvHasAdapter.isSelectAll());
            }
        });
        // A second LinearLayoutManager is needed because a layout manager cannot be attached to
        // two RecyclerViews.
        layoutManager = new LinearLayoutManager(((SettingAIZhaoYunDeviceActivity) getActivity()));
        mRvNotRecycler.setLayoutManager(layoutManager);
        mRvNotRecycler.addItemDecoration(new RecycleViewDivider(((SettingAIZhaoYunDeviceActivity) getActivity()), 0, 1, 0));
        mRvNotAdapter = new ZhaoYunDeviceAdapter(((SettingAIZhaoYunDeviceActivity) getActivity()));
        mRvNotRecycler.setAdapter(mRvNotAdapter);
        mRvNotAdapter.setSceneListener(new ZhaoYunDeviceAdapter.ItemSceneListener() {
            @Override
            public void onBindClick(View viewId, int position, SceneTable groupEntity) {
                tempSceneId = groupEntity.sceneId;
                _Dialog.showYesOrNo(((SettingAIZhaoYunDeviceActivity) getActivity()), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_bind, groupEntity.name), R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View viewId, int position, SceneTable groupEntity) {
                tempSceneId = groupEntity.sceneId;
                _Dialog.showYesOrNo(((SettingAIZhaoYunDeviceActivity) getActivity()), getString(R.string.public_please_sure), getString(R.string.zhaoyun_config_tip_unbind, groupEntity.name), R.color.toolbarBackColorDarl, 111);

            }

            @Override
            public void onLongClick(View viewId, int position) {
                isMutile = 2;
                updataData();
            }

            @Override
            public void onCheckChange(View viewId, int position) {
                mChkUnAll.setSelected(mRvNotAdapter.isSelectAll());
            }
        });
        mChkAlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the box first and then pushes its new state to every row. For example,
                // an unchecked box becomes checked and selects all rows.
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
                // The edit icon leaves multi-select. It clears the ticks so an old selection is
                // not sent by a later bulk action.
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

    /**
     * Two requests go out, and their replies arrive separately as SceneEvent calls. The isYun flag
     * tells the replies apart: 1 for the bound list, 0 for the other.
     */
    @Override
    protected void initData() {
        //  拉取绑定的场景
        SceneManager.getManager().getZhaoYunSceneList(mParent.areaId, -1, 1);
        //  全部场景
        SceneManager.getManager().getZhaoYunSceneList(mParent.areaId, -1, 0);
    }

    // 更新view状态
    public void updataData() {
        // The bound list's collapse state is the only expand toggle handled here; the unbound list
        // keeps its layout visibility.
        mRvHasRecycler.setVisibility(isHasVisiable ? View.VISIBLE : View.GONE);
        mIvHas.setImageResource(isHasVisiable ? R.drawable.ic_btn_click_up : R.drawable.ic_btn_click_down);
        mChkAlAll.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mChkUnAll.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);
        mIvEditHas.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mIvEditNot.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);
        // This reads the recycler's visibility just set above, so the bulk unbind button shows
        // only in mode 1 when the bound list is expanded.
        mTvMutilHasBind.setVisibility(isMutile == 1 && mRvHasRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mTvMutilNotBind.setVisibility(isMutile == 2 && mRvNotRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mRvHasAdapter.setViewCheck(isMutile == 1);
        mRvNotAdapter.setViewCheck(isMutile == 2);
        // Either list may still be null until its SceneEvent has arrived, and in that case its
        // count and rows stay as they were.
        if (hasSceneList != null) {
            mTvHasCount.setText("" + hasSceneList.size());
            mRvHasAdapter.setScene(hasSceneList);
        }
        if (notSceneList != null) {
            mTvNotCount.setText("" + notSceneList.size());
            mRvNotAdapter.setScene(notSceneList);
        }
    }

    @Override
    public void onClick(View v) {
        List<String> tempL;
        List<String> tempR;
        // The two bind buttons act on the ticked rows, and an empty selection sends no request.
        // The header toggles whether the bound list is expanded.
        switch (v.getId()) {
            case R.id.setting_ai_zhaoyun_has_bind:  //绑定场景解绑
                tempL = mRvHasAdapter.getSelects();
                if (tempL.size() > 0) {
                    // A false flag unbinds the selected scenes. The list is refreshed later, when
                    // the matching AreaEvent arrives, not here.
                    AreaManager.getManager().bindZY(mParent.areaId, 2, tempL, false);
                }
                break;
            case R.id.setting_ai_zhaoyun_li_has_view:
                isHasVisiable = !isHasVisiable;
                updataData();
                break;
            case R.id.setting_ai_zhaoyun_not_bind:   //场景绑定
                tempR = mRvNotAdapter.getSelects();
                if (tempR.size() > 0) {
                    AreaManager.getManager().bindZY(mParent.areaId, 2, tempR, true);
                }
                break;
            default:
                break;
        }
    }

    // 对话框
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes 110 and 111 come from the showYesOrNo calls in the row listeners. Any
        // result other than RESULT_OK sends nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110: // 绑定
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A bind request is sent only when a scene was recorded. After it is sent,
                        // tempSceneId keeps its value until the next row click replaces it.
                        if (tempSceneId != null) {
                            List<String> list = new ArrayList<>();
                            list.add(tempSceneId);
                            AreaManager.getManager().bindZY(mParent.areaId, 2, list, true);
                            break;
                        }
                        tempSceneId = null;
                        break;
                }
                break;
            case 111: // 解绑
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // An unbind uses whatever tempSceneId holds at this point, wrapped in a
                        // one-element list to match the bulk call.
                        List<String> list = new ArrayList<>();
                        list.add(tempSceneId);
                        AreaManager.getManager().bindZY(mParent.areaId, 2, list, false);
                        break;
                    default:
                        tempSceneId = null;
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 20: //单个区域下的场景
                // Events for other areas are ignored, so replies meant for another screen do not
                // overwrite these lists.
                if (!event.getAreaId().equals(mParent.areaId)) {
                    return;
                }
                // A reply with isYun 1 replaces the bound list. Any other value replaces the
                // unbound list, which is read from getSceneNotList.
                if (event.getIsYun() == 1) {
                    hasSceneList = event.getSceneList();
                } else {
                    notSceneList = event.getSceneNotList();
                }
                updataData();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 13:
                // Only type 2, which is also the type argument passed to each bindZY call here,
                // triggers a full reload of both lists from initData.
                if (event.getZhaoYunType() == 2) {
                    initData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back leaves multi-select first and consumes the press. Only in normal mode does it
        // return false and let the host handle it.
        if (isMutile != 0) {
            isMutile = 0;
            updataData();
            return true;
        }
        return false;
    }
}
