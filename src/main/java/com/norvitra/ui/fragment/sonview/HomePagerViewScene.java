/*
 * Shows the commonly used scenes as a two-column grid with pull-to-refresh. Refresh, the page
 * becoming visible and several Otto bus events call SceneManager.getSceneList(1). SceneEvent code
 * 1 for scene type 1 fills the grid and ends the refresh, code 0 ends it as failed, and some login
 * and socket codes empty the grid. No list is kept here; every update goes straight to the
 * adapter.
 */
package com.norvitra.ui.fragment.sonview;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.library.flowlayout.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.SceneTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SceneManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.adapter.HomeSceneAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.view.RecycleScrollView;
import com.norvitra.util.PxUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePagerViewScene extends BaseFragment {

    private HomeSceneAdapter mHomeAdapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayout() {
        return R.layout.layout_home_pager;
    }

    @Override
    protected void initView(View view) {
        //下拉刷新
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // When not logged in the animation is stopped at once; otherwise SceneEvent code 0 or 1
        // ends it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (LoginManager.getManager().isLogin()) {
                    //刷新常用场景
                    SceneManager.getManager().getSceneList(1);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
        // Same grid setup as the group page: two columns, 6 dp spacing, no nested scrolling and 18
        // cached item views.
        RecycleScrollView mRecycle = view.findViewById(R.id.homeRecycleView);
        mRecycle.setNestedScrollingEnabled(false);
        mRecycle.setHasFixedSize(true);
        mRecycle.setFocusable(false);
        mRecycle.setItemViewCacheSize(18);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecycle.setLayoutManager(mGridLayoutManager);
        mRecycle.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(getActivity(), 6)));
        mHomeAdapter = new HomeSceneAdapter((BaseActivity) getActivity());
        mRecycle.setAdapter(mHomeAdapter);
    }

    @Override
    protected void initData() {
    }

    /**
     * refreshLayout is null until initView has run, so the check avoids touching it early.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (LoginManager.getManager().isLogin()) {
                SceneManager.getManager().getSceneList(1);
            } else {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 1:
                // Lists of other scene types are ignored, since this page requests type 1.
                if (event.getSceneType() != 1) return;
                // Keeps scenes with frequency above -1: frequencies 3, 0 and -1 keep the first
                // two.
                int frency = -1;
                List<SceneTable> temp = new ArrayList<>();
                for (SceneTable sceneBean : event.getSceneList()) {
                    if (sceneBean.frequency > frency) temp.add(sceneBean);
                }
                mHomeAdapter.setData(temp);
                if (refreshLayout != null) refreshLayout.finishRefresh(true);
                break;
            case 0:
                // Code 0 ends the refresh as unsuccessful and leaves the grid as it was.
                if (refreshLayout != null) refreshLayout.finishRefresh(false);
                break;
            // Scene code 21 reloads only while this page is visible and isFont is true.
            case 21:
                //此界面必须可见
                if (!(getUserVisibleHint() && isFont())) return;
                //刷新常用场景
                SceneManager.getManager().getSceneList(1);
                break;
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        // Both codes clear the grid by giving the adapter a new empty list.
        switch (event.getCode()) {
            case -3:
                mHomeAdapter.setData(new ArrayList<>());
                break;
            case -4:
                mHomeAdapter.setData(new ArrayList<>());
                break;
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        switch (event.getCode()) {
            case 3:
            case 12:
                mHomeAdapter.setData(new ArrayList<>());
                break;
        }
    }


    //=======区域改变========
    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            // Unlike refresh and visibility, an area change reloads without checking login or
            // visibility.
            case 0:
                //区域变化
                //刷新常用场景
                SceneManager.getManager().getSceneList(1);
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event)
    {
        //只在用户可见且活动状态下执行
        if(getUserVisibleHint()&&isFont())
        {
            // Only user code 16 reloads here, and only while the page is visible and active.
            switch (event.getCode())
            {
                case 16:
                    //刷新常用场景
                    SceneManager.getManager().getSceneList(1);
                    break;
            }

        }
    }

}
