/*
 * Shows the current area's groups as a two-column grid with pull-to-refresh. Refresh, the page
 * becoming visible and several Otto bus events call GroupManager.getGroupList with the stored
 * user's inAreaId. GroupEvent code 0 delivers a list, which is kept in list, handed to the adapter
 * and ends the refresh animation. Some login and socket event codes empty the grid, and other
 * events select, redraw or replace single groups.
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
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.LoginEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ottobus.event.UpdateEvent;
import com.norvitra.ottobus.event.UserEvent;
import com.norvitra.ui.adapter.HomeGroupAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.BaseFragment;
import com.norvitra.ui.base.X2Application;
import com.norvitra.ui.view.RecycleScrollView;
import com.norvitra.util.PxUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePagerViewGroup extends BaseFragment {
    private HomeGroupAdapter mHomeAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last group list from GroupEvent code 0; the same object is given to the adapter and edited
     * in place by code 34.
     */
    private List<GroupTable> list;

    @Override
    protected int getLayout() {
        return R.layout.layout_home_pager;
    }

    @Override
    protected void initView(View view) {
        //下拉刷新
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Without a stored user there is nothing to load, so the animation is stopped at once;
        // otherwise it runs until GroupEvent code 0 finishes it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                UserTable userInfo = LoginManager.getManager().readUserInfo();
                if (userInfo != null) {
                    //刷新控制器列表
                    GroupManager.getManager().getGroupList(userInfo.inAreaId);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });

        RecycleScrollView mRecycle = view.findViewById(R.id.homeRecycleView);

        // Grid of two columns with 6 dp spacing converted to pixels; nested scrolling is off and
        // up to 18 off-screen item views are cached.
        mRecycle.setNestedScrollingEnabled(false);
        mRecycle.setHasFixedSize(true);
        mRecycle.setFocusable(false);
        mRecycle.setItemViewCacheSize(18);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecycle.setLayoutManager(mGridLayoutManager);
        mRecycle.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(getActivity(), 6)));
        mHomeAdapter = new HomeGroupAdapter((BaseActivity) getActivity());
        mHomeAdapter.initGridTocher(mRecycle, true, false);
        mRecycle.setAdapter(mHomeAdapter);
    }

    /**
     * Returns the adapter built in initView; it is null before initView has run.
     */
    public HomeGroupAdapter getmHomeAdapter() {
        return mHomeAdapter;
    }

    @Override
    protected void initData() {
    }

    /**
     * Reloads the groups each time the page becomes visible; refreshLayout is null until initView
     * has run, hence the check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //获取个人信息
            UserTable userInfo = LoginManager.getManager().readUserInfo();
            if (userInfo != null) {
                GroupManager.getManager().getGroupList(userInfo.inAreaId);
            } else {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 0:
                list = event.getGroupList();

                mHomeAdapter.setData(list);
                if (refreshLayout != null)
                    refreshLayout.finishRefresh(true);
                break;

            // Requests details for the single group named in the event.
            case 8:
                GroupManager.getManager().getGroupInfo(event.getGroupId());
                break;

            // After 1000 ms autoRefresh starts the pull-to-refresh listener above, which reloads
            // the list.
            case 11:
                //延时刷新列表
                X2Application.getApp().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                }, 1000);
                break;

            // Every entry with the same groupId is replaced, not just the first, and the whole
            // list is then handed to the adapter again.
            case 34:
                //用新的控制器信息替换列表中的同名项
                GroupTable groupTable = event.getGroupInfo();
                for (int i = 0; i < list.size(); i++) {
                    GroupTable temp = list.get(i);
                    if (groupTable.groupId.equals(temp.groupId)) {
                        list.set(i, groupTable);
                    }
                }
                mHomeAdapter.setData(list);
                break;
        }
    }


    /**
     * Both codes empty list and give the adapter a new empty list; list is created when still null
     * so later events find a list.
     */
    @Subscribe
    public void LoginEvent(LoginEvent event) {
        switch (event.getCode()) {
            case -3:
                if (list != null) {
                    list.clear();
                } else {
                    list = new ArrayList<>();
                }
                mHomeAdapter.setData(new ArrayList<>());
                break;
            case -4:
                if (list != null) {
                    list.clear();
                } else {
                    list = new ArrayList<>();
                }
                mHomeAdapter.setData(new ArrayList<>());
                break;

        }
    }

    /**
     * Socket codes 3 and 12 clear the grid the same way as the login codes.
     */
    @Subscribe
    public void SocketEvent(SocketEvent event) {
        switch (event.getCode()) {
            case 3:
            case 12:
                if (list != null) {
                    list.clear();
                } else {
                    list = new ArrayList<>();
                }
                mHomeAdapter.setData(new ArrayList<>());
                break;
        }
    }

    //=====================推送事件=======
    @Subscribe
    public void PushEvent(PushEvent event) {
        //带前台标记的推送只在当前页可见且处于活动状态时处理
        if (event.isHasFont()) {
            // Pushes carrying the foreground flag are dropped unless this page is visible and
            // isFont is true; unflagged pushes are always handled.
            if (!getUserVisibleHint() || !isFont()) return;
        }

        switch (event.getCode()) {
            case 1:
                //更新控制器列表
                UserTable userInfo = LoginManager.getManager().readUserInfo();
                if (userInfo != null) {
                    GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
                }
                break;
        }
    }

    //=======区域改变========
    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            // An area change reloads the groups even while this page is hidden.
            case 0:
                //刷新控制器列表
                UserTable userInfo = LoginManager.getManager().readUserInfo();
                if (userInfo != null) {
                    GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
                }
                break;
        }
    }


    @Subscribe
    public void UserEvent(UserEvent event) {
        //只在用户可见且活动状态下执行
        if (getUserVisibleHint() && isFont()) {
            // User events are ignored entirely while the page is hidden or isFont is false.
            switch (event.getCode()) {
                case 16:
                    //刷新控制器列表
                    UserTable userInfo = LoginManager.getManager().readUserInfo();
                    if (userInfo != null) {
                        GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
                    }
                    break;
            }

        }
    }

    @Subscribe
    public void UpdateEvent(UpdateEvent event) {
        // Codes 2 to 4 act on the adapter only; code 6 requests the group list again.
        switch (event.getCode()) {
            case 2:
                mHomeAdapter.notifyDataSetChanged();
                break;
            case 3:
                mHomeAdapter.selectAll();
                break;
            case 4:
                mHomeAdapter.selectUn();
                break;
            case 6:
                UserTable userInfo = LoginManager.getManager().readUserInfo();
                if (userInfo != null) {
                    GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
                }

                break;

        }

    }

}
