/*
 * Shows type-1 scenes in a two-column grid and lets the user run, edit, delete and reorder them,
 * with a snackbar tracking a scene run. The list is requested with SceneManager.getSceneList(1) on
 * refresh, on becoming visible and on several scene events. The reply arrives as SceneEvent code
 * 1, replaces list and is handed to the adapter. The snack field is shared by the SceneEvent and
 * PushEvent handlers: code 11 creates it, and codes 12, 17 and push 8002 update and dismiss it.
 * Losing the session or socket empties the grid.
 */
package com.norvitra.ui.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.SceneTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SceneManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.net.http.bean.request.sort_req;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity.scene.SceneActivity;
import com.norvitra.ui.adapter.SceneAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.X2SnackBar;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.PxUtil;

import java.util.ArrayList;
import java.util.List;

public class ManualSceneFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private SceneAdapter adapter;
    /**
     * Last scene list received. Dragging reorders the adapter's items, and the sort request reads
     * those, not this field.
     */
    private List<SceneTable> list = new ArrayList<>();
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_manual_scene;
    }

    public List<SceneTable> getItems() {
        return list;
    }

    @Override
    protected void initView(View view) {

        mRecyclerView = view.findViewById(R.id.viewPager);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(getActivity(), 6)));

        adapter = new SceneAdapter();
        adapter.initGridTocher(mRecyclerView, true, false);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(new SceneAdapter.SceneCardListener() {
            @Override
            public void onBack(int position, SceneTable sceneTable) {
                // When verify returns true, the delete is abandoned. Otherwise a confirmation
                // dialog opens, and the scene is deleted only on confirm.
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 5, null)) {
                    return;
                }
                new CommomDialog(getActivity(), R.style.dialog, getString(R.string.scene_delete_sure), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            SceneManager.getManager().deleteScene(sceneTable.sceneId);
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }

            @Override
            public void onSetting(int position, SceneTable sceneTable) {
                SceneActivity.startActivity((BaseActivity) getActivity(), sceneTable);
            }

            @Override
            public void onRun(int position, SceneTable sceneTable) {
                SceneManager.getManager().runScene(sceneTable, true);
            }

            @Override
            public void onMove(int from, int to) {
            }

            // After 200 ms, the adapter's current order is sent with each scene id paired with its
            // index as seqNo. For example, three scenes dragged into the order B, A, C are sent as
            // B→0, A→1, C→2. An empty grid sends nothing.
            @Override
            public void onMoveFinish() {
                //发送服务器更新排序
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<SceneTable> scenes = adapter.getItems();
                        if (scenes.size() > 0) {
                            List<sort_req.Sort> sorts = new ArrayList<>();
                            for (int i = 0; i < scenes.size(); i++) {
                                sort_req.Sort temp = new sort_req.Sort();
                                temp.objectId = scenes.get(i).sceneId;
                                temp.seqNo = i;
                                sorts.add(temp);
                            }
                            DeviceManager.getManager().sortItems(3, LoginManager.getManager().readUserInfo().userId, sorts);
                        }
                    }
                }, 200);
            }
        });


        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only a logged-in user triggers a request. Otherwise the indicator is closed
                // here, since a scene list event is what closes it.
                if (LoginManager.getManager().isLogin()) {
                    SceneManager.getManager().getSceneList(1);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });


    }

    @Override
    protected void initData() {

    }

    /**
     * Does nothing before initView has created the adapter, so a list received earlier is only
     * held in the field.
     */
    public void updataData() {
        if (adapter != null)
            adapter.setData(list);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //Fragment由不可见变为可见的状态，需要懒加载
        if (isVisibleToUser) {
            SceneManager.getManager().getSceneList(1);
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 1:
                // Lists of other scene types share this event code and are ignored here.
                if (event.getSceneType() != 1)
                    return;
                list = event.getSceneList();
                refreshLayout.finishRefresh();
                updataData();
                break;
            case 7:
            case 10:
            case 16:
            case 21:
                // Reloads only when this fragment and its parent fragment are both visible.
                // getParentFragment is used unchecked, so the fragment must be nested.
                if (!getUserVisibleHint() || getParentFragment().isHidden())
                    return;
                SceneManager.getManager().getSceneList(1);
                break;
            case 11:
                if (!getUserVisibleHint() || getParentFragment().isHidden())
                    return;
                // The previous snackbar is dismissed before being replaced, so snack only ever
                // tracks one.
                if (snack != null) {
                    snack.dismiss();
                }
                snack = X2SnackBar.make(ManualSceneFragment.this)
                        .setState(-2)
                        .setDuration(2)
                        .setBackColor(getResources().getColor(R.color.colorPrimary))
                        .setTextColor(getResources().getColor(R.color.colorHomeBg))
                        .setText(getString(R.string.scene_activiting))
                        .setTimeOut(BaseConstance.WAITING_TIMEOUT)
                        .addTimeOutListener(new X2SnackBar.TimeOutListener() {
                            @Override
                            public void onTimeOut() {
                                // When the timeout passes, the snackbar switches to state 0 with
                                // the timeout text and is dismissed.
                                snack.setState(0).setText(getString(R.string.socket_time_out)).dismiss();
                            }
                        })
                        .show();
                break;
            case 17:
                if (!getUserVisibleHint() || getParentFragment().isHidden())
                    return;
                if (snack != null) {
                    // Updates the snackbar from code 11 to state 1 with the has-active text and
                    // dismisses it. If none was ever created, nothing is shown.
                    snack.setState(1)
                            .setText(getString(R.string.scene_has_active))
                            .dismiss();
                }

                break;
            case 12:
                if (!getUserVisibleHint() || getParentFragment().isHidden())
                    return;
                if (snack != null) {
                    // The failure text starts with the name of the scene that was run.
                    snack.setState(2)
                            .setText(event.getRunScene().name + getString(R.string.scene_not_active))
                            .dismiss();
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            // Push 8002 ends the snackbar the same way SceneEvent code 17 does.
            case 8002:
                if (!getUserVisibleHint() || getParentFragment().isHidden())
                    return;
                if (snack != null) {
                    snack.setState(1)
                            .setText(getString(R.string.scene_has_active))
                            .dismiss();
                }
                break;
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        // Codes -3 and -4 empty the grid and close the refresh indicator, whether or not a refresh
        // was running.
        if (event.getCode() == -3 || event.getCode() == -4) {
            list = new ArrayList<>();
            refreshLayout.finishRefresh();
            updataData();
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event){
        switch (event.getCode()){
            case 3:
            case 12:
                list = new ArrayList<>();
                refreshLayout.finishRefresh();
                updataData();
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            // Code 602 starts a refresh through the refresh listener, so the login check there
            // still applies.
            case 602:
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * The single run-progress snackbar. It is null until the first SceneEvent code 11.
     */
    X2SnackBar snack = null;
}
