/*
 * Shows the transmit history, which initData loads once through AreaManager and which comes back
 * as AreaEvent code 19; that event's list goes straight to the adapter. The pull-to-refresh and
 * load-more gestures end at once without asking for data, so in this code the list changes only
 * when a code 19 event arrives.
 */
package com.norvitra.ui.activity.transmit;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.manager.AreaManager;
import com.norvitra.net.http.bean.result.bean.transmit_history_res;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ui.adapter.TransmitHistoryAdapter;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LocationTransmitHistoryActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private TransmitHistoryAdapter adapter;
    private RefreshLayout refreshLayout;
    private List<transmit_history_res.TransmitHistory> areaList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_location_transmit_history;
    }

    @Override
    protected void initSupport() {
    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, LocationTransmitHistoryActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.location_transmit_history);
        // This screen has no right toolbar action.
        setRight(false,null);

        mRecyclerView = (RecyclerView) findViewById(R.id.transmit_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new TransmitHistoryAdapter(this);
        mRecyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation straight away; no new request is made.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more also ends at once and fetches no further page.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initData() {
        // One request per setup; its result is handled in AreaEvent under code 19.
        AreaManager.getManager().getTransmitHistoryList();
    }

    @Override
    protected void updataData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * 事件订阅者
     */
    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 19://获取授权委任历史成功
                // The event's list is handed to the adapter directly, not through the areaList
                // field.
                adapter.setData(event.getTransmitHistoryList());
                break;
        }
    }
}
