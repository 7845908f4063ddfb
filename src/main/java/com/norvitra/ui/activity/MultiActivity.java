/*
 * Lists the clients currently online for the logged-in account; tapping a row passes that client
 * to SocketManager.kitOutClient. Each onResume starts the pull-to-refresh. Its listener asks
 * SocketManager for the client list using the stored login's userId. The list returns as a
 * SocketEvent with code 10, which fills the adapter and ends the refresh. With no stored login the
 * refresh ends at once and the list keeps its previous contents.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.LoginTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ui.adapter.MultiAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.SocketBean;
import com.norvitra.util.Logger;

import java.util.List;

/**
 * 在线客户端列表
 *
 */
public class MultiActivity extends BaseActivity{

    private Logger logger = Logger.getLogger(MultiActivity.class);

    private RecyclerView multiRecycler;
    private MultiAdapter multiAdapter;

    private RefreshLayout refreshLayout;

    @Override
    public int getLayout() {
        return R.layout.activity_multi;
    }
    /**
     *初始化之前需要做的事情
     */
    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }


    public static void startActivity(BaseActivity activity) {

        final Intent it = new Intent(activity, MultiActivity.class);
        activity.startActivity(it);
    }


    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.mutil_title);
        setRight(false,null);

        multiRecycler = findViewById(R.id.multiRecycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        multiRecycler.setLayoutManager(layoutManager);
        multiAdapter = new MultiAdapter(this);
        multiRecycler.setAdapter(multiAdapter);

        multiAdapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SocketBean dto) {
                // The tapped row's SocketBean goes to kitOutClient with true. The list is not
                // changed here and updates only on the next code 10 event.
                SocketManager.getManager().kitOutClient(dto,true);
            }
        });
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        BezierCircleHeader header = (BezierCircleHeader)findViewById(R.id.multi_header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //获取在线用户信息
                LoginTable mUsrInfo = LoginManager.getManager().readLoginInfo();
                // Without stored login info there is no userId to query, so the refresh is closed
                // at once instead of waiting for a socket reply.
                if(mUsrInfo != null){
                    SocketManager.getManager().getClientList(mUsrInfo.userId);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list is reloaded each time. refreshLayout
        // must already have been set in initView.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }


    @Subscribe
    public void SocketEvent(SocketEvent socketEvent) {
        // Only code 10 is handled; other socket events leave the list and the refresh state
        // untouched.
        switch (socketEvent.getCode()){
            case 10:
                List<SocketBean> list = socketEvent.getSocketList();
                multiAdapter.setData(list);
                // Finishes the refresh started by autoRefresh once the list has arrived.
                refreshLayout.finishRefresh();
                break;
        }
    }
}
