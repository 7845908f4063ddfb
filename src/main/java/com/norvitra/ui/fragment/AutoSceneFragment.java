/*
 * Shows scenes of type 0 in a pull-to-refresh list that is filled from Otto bus events rather than
 * by direct return values. Requests go through SceneManager.getSceneList(0), and a SceneEvent with
 * code 1 for type 0 delivers the list to AutoSceneAdapter. Card callbacks open, delete, switch or
 * reorder scenes through the managers. Several other bus events either clear the list or fetch it
 * again. Refetches happen only while this page is visible and its parent fragment is not hidden.
 */
package com.norvitra.ui.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.SceneTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SceneManager;
import com.norvitra.net.http.bean.request.sort_req;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.activity.scene.SceneActivity;
import com.norvitra.ui.adapter.AutoSceneAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class AutoSceneFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private AutoSceneAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;

    public AutoSceneFragment() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initView(View view) {
        initRecycle(view);
    }

    @Override
    protected void initData() {

    }

    private void initRecycle(View view) {
        recyclerView = view.findViewById(R.id.groupRecycle);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AutoSceneAdapter((BaseActivity) getActivity());
        recyclerView.setAdapter(adapter);
        LayoutAnimationController animationController =
                AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animationController);

        adapter.initTocher(recyclerView, true, true);
        adapter.setListener(new AutoSceneAdapter.Listener() {
            @Override
            public void onCardClick(int position, SceneTable st) {
                SceneActivity.startActivity((BaseActivity) getActivity(), st);
            }

            @Override
            public void onCardLongClick(int position, SceneTable st) {
            }

            @Override
            public void onCardSetting(int position, SceneTable st) {
            }

            @Override
            public void onCardDelete(int position, SceneTable st) {
                // Deletion asks for confirmation first. The scene is deleted only when the user
                // confirms, but notifyDataSetChanged runs for both answers, so the cards redraw
                // even on cancel; the adapter data itself is not changed here.
                new CommomDialog(getActivity(), R.style.dialog, getString(R.string.scene_delete_sure), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            SceneManager.getManager().deleteScene(st.sceneId);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }

            @Override
            public void onCardMove(int fromPosition, int toPosition, SceneTable st) {
            }

            @Override
            public void onSwitchClick(int position, SceneTable st, boolean isChecked) {
                // The scene object is changed in place before being sent: a checked switch maps to
                // executeStatus 3, an unchecked one to 2.
                st.executeStatus = isChecked ? 3 : 2;
                SceneManager.getManager().changeSceneStatus(st);
            }

            @Override
            public void onMoveFinish() {
                // Waits 200 ms on the current thread's looper, then reads the adapter's order as
                // it stands at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<SceneTable> items = adapter.getItems();
                        // An empty list sends no sort request.
                        if (items.size() > 0) {
                            // 发送数据请求
                            List<sort_req.Sort> list = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                sort_req.Sort t = new sort_req.Sort();
                                t.objectId = items.get(i).sceneId;
                                // seqNo is the row index, so scenes A, B, C shown in that order
                                // after a drag are sent with seqNo 0, 1 and 2.
                                t.seqNo = i;
                                list.add(t);
                            }
                            DeviceManager.getManager().sortItems(3, LoginManager.getManager().readUserInfo().userId, list);

                        }
                    }
                }, 200);

            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // When logged out, no request is sent, so the spinner is stopped here instead of
                // by a SceneEvent.
                if (LoginManager.getManager().isLogin()) {
                    SceneManager.getManager().getSceneList(0);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
        updataData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches the list each time the pager makes this page visible.
        if (isVisibleToUser) {
            fetchList();
        }
    }

    private void fetchList() {
        SceneManager.getManager().getSceneList(0);
    }

    private void updataData() {

    }

    @Subscribe
    public void SceneEvent(SceneEvent sceneEvent) {
        // Code 1 carries a fetched list and code 0 ends the refresh as failed. Codes 17, 7, 10, 21
        // and 16 trigger a new fetch, but only while this page and its parent are both shown.
        switch (sceneEvent.getCode()) {
            case 17:
                // getParentFragment() must not be null here, so this fragment has to be hosted as
                // a child fragment, as AutomationFragment does through its child fragment manager.
                if (!getUserVisibleHint() || getParentFragment().isHidden()) {
                    return;
                }
                fetchList();
                break;
            case 1:
                // List events for other scene types, such as the type 1 that the other tab
                // requests, are ignored, so this adapter holds only type 0 scenes.
                if (sceneEvent.getSceneType() != 0) {
                    return;
                }
                adapter.setData(sceneEvent.getSceneList());
                refreshLayout.finishRefresh(true);
                break;
            case 0:
                refreshLayout.finishRefresh(false);
                break;
            case 7:
            case 10:
            case 21:
            case 16:
                if (!getUserVisibleHint() || getParentFragment().isHidden()) {
                    return;
                }
                fetchList();
                break;

        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        // Codes -3 and -4 empty the list and stop any running refresh.
        if (event.getCode() == -3 || event.getCode() == -4) {
            adapter.setData(new ArrayList<SceneTable>());
            refreshLayout.finishRefresh(true);
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent socketEvent) {
        switch (socketEvent.getCode()) {
            // Codes 3 and 12 likewise empty the list and end the refresh.
            case 3:
            case 12:
                adapter.setData(new ArrayList<SceneTable>());
                refreshLayout.finishRefresh(true);
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent userEvent) {
        switch (userEvent.getCode()) {
            case 602:
                // Code 602 refetches under the same visibility rule as the scene events.
                if (!getUserVisibleHint() || getParentFragment().isHidden()) {
                    return;
                }
                fetchList();
                break;
        }
    }
}
