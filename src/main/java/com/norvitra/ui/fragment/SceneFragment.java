/*
 * Shows the user's scenes as horizontally scrolling cards that can be deleted, edited or run.
 * Scene data arrives only through Otto SceneEvents. Becoming visible, pull-to-refresh and several
 * scene codes call SceneManager.getSceneList(1), and the reply (code 1 with scene type 1) replaces
 * list, stops the refresh spinner and pushes list to the adapter. A single snack bar field follows
 * one scene activation: code 11 creates it, and codes 17 and 12, push 8002 or its own timeout
 * update and dismiss it. Login codes -3/-4 and socket codes 12/3 empty the cards.
 */
package com.norvitra.ui.fragment;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.view.jameson.library.CardScaleHelper;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.SceneTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SceneManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ui.activity.scene.SceneActivity;
import com.norvitra.ui.adapter.SceneAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.X2SnackBar;
import com.norvitra.ui.view.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class SceneFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private SceneAdapter adapter;
    private CardScaleHelper mCardScaleHelper = null;
    /**
     * The scenes now on screen; this field is replaced by each reply or clear and is not changed
     * in place in this class.
     */
    private List<SceneTable> list = new ArrayList<>();
    /**
     * Holds the last activation's snack bar. It is null until the first code 11 event and is kept
     * afterwards so that later result events can update it.
     */
    X2SnackBar snack = null;


    @Override
    protected int getLayout() {
        return R.layout.fragment_scene;
    }
    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.viewPager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SceneAdapter();
        mRecyclerView.setAdapter(adapter);
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.setCurrentItemPos(3);
        mCardScaleHelper.attachToRecyclerView(mRecyclerView);
        adapter.setListener(new SceneAdapter.SceneCardListener() {
            @Override
            public void onMove(int oldIndex, int newIndex) {

            }

            @Override
            public void onMoveFinish() {
            }

            @Override
            public void onBack(int position, SceneTable scene) {
                // Delete first calls verify with argument 5 and stops when it returns true. After
                // that the scene is deleted only on a confirming click, and a non-confirming click
                // does nothing here.
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 5, null)) return;
                new CommomDialog(getActivity(), R.style.dialog, getString(R.string.scene_delete_sure), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // The cards are not changed here; they change only when a later
                            // SceneEvent reloads or replaces list.
                            SceneManager.getManager().deleteScene(scene.sceneId);
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }

            @Override
            public void onSetting(int position, SceneTable scene) {
                SceneActivity.startActivity((BaseActivity) getActivity(), scene);
            }

            @Override
            public void onRun(int position, SceneTable scene) {
                // No feedback starts here; the snack bar appears only when a code 11 SceneEvent
                // arrives.
                SceneManager.getManager().runScene(scene, true);
            }


        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // When logged out there is nothing to fetch, so the spinner stops at once; when
                // logged in, the code 1 reply stops it.
                if (LoginManager.getManager().isLogin()) {
                    SceneManager.getManager().getSceneList(1);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }



    /**
     * The null check covers calls made before initView has built the adapter.
     */
    public void updataData() {
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            SceneManager.getManager().getSceneList(1);
        }
    }


    @Subscribe
    public void SceneEvent(SceneEvent sceneEvent) {
        switch (sceneEvent.getCode()) {
            case 1:
                // Replies for other scene types are ignored so that they cannot overwrite this
                // fragment's list.
                if (sceneEvent.getSceneType() != 1) {
                    return;
                }
                list = sceneEvent.getSceneList();
                refreshLayout.finishRefresh();
                updataData();
                break;
            case 16:
            case 21:
            case 10:
            case 7:
                // These codes reload the list only while this page is visible and its parent
                // fragment is shown; getParentFragment() must be non-null here.
                if (!getUserVisibleHint() || getParentFragment().isHidden()) return;
                SceneManager.getManager().getSceneList(1);
                break;
            case 17:
                if (!getUserVisibleHint() || getParentFragment().isHidden()) return;
                if (snack != null) {
                    // The pending activation is marked with state 1 and the active text, then
                    // dismissed. If no code 11 event came first there is no snack and nothing is
                    // shown.
                    snack.setState(1).setText(getString(R.string.scene_has_active)).dismiss();
                }
                break;
            case 11:
                if (!getUserVisibleHint() || getParentFragment().isHidden()) return;
                // Any earlier snack is dismissed before the field is replaced, so only one
                // activation message is tracked at a time.
                if (snack != null) snack.dismiss();
                snack = X2SnackBar.make(SceneFragment.this)
                        .setState(-2)
                        .setDuration(2)
                        .setBackColor(getResources().getColor(R.color.colorPrimary))
                        .setTextColor(getResources().getColor(R.color.colorHomeBg))
                        .setText(getString(R.string.scene_activiting))
                        .setTimeOut(BaseConstance.WAITING_TIMEOUT)
                        .addTimeOutListener(new X2SnackBar.TimeOutListener() {
                            @Override
                            public void onTimeOut() {
                                // On timeout the snack switches to state 0 with the time-out text
                                // and then dismisses.
                                snack.setState(0).setText(getString(R.string.socket_time_out)).dismiss();
                            }
                        }).show();
                break;
            case 12:
                if (!getUserVisibleHint() || getParentFragment().isHidden()) return;
                if (snack != null)
                    snack.setState(2).setText(sceneEvent.getRunScene().name + getString(R.string.scene_not_active)).dismiss();
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent pushEvent) {
        switch (pushEvent.getCode()) {
            case 8002:
                // Push code 8002 is handled exactly like scene code 17.
                if (!getUserVisibleHint() || getParentFragment().isHidden()) return;
                if (snack != null) {
                    snack.setState(1).setText(getString(R.string.scene_has_active)).dismiss();
                }
                break;
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent loginEvent) {
        if (loginEvent.getCode() == -3 || loginEvent.getCode() == -4) {
            //清楚数据
            list = new ArrayList<>();
            // Stopping the refresh here also ends a pull that would otherwise wait for a code 1
            // reply.
            refreshLayout.finishRefresh();
            updataData();
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent socketEvent) {
        switch (socketEvent.getCode()) {
            case 12:
            case 3:
                //清楚数据
                list = new ArrayList<>();
                refreshLayout.finishRefresh();
                updataData();
                break;
        }
    }
}
