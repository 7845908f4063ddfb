/*
 * Shows the floors of one building as a paged list and leads to the floor's areas or to its
 * editor. Pages are requested from FuseManager by number: 0 on first load and on pull-to-refresh,
 * current + 1 on load-more. Results arrive as FuseEvent code 31, which fills floorList and
 * re-renders the names in the adapter. Codes 37, 40, 43 and 46 reload from page 0. Adapter rows
 * follow floorList order, so a row position indexes floorList directly.
 */
package com.norvitra.ui.activity.fuse;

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
import com.norvitra.db.table.BuildingTable;
import com.norvitra.db.table.FloorTable;
import com.norvitra.manager.FuseManager;
import com.norvitra.net.http.bean.result.fuse_floors_get_res;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ui.adapter.FuseAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FuseFloorActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FuseFloorActivity.class);

    private RecyclerView recyclerView;
    private FuseAdapter adapter;
    private RefreshLayout refreshLayout;
    private BuildingTable mEntity;

    /**
     * Paging info from the last code 31 event; it is null until then, which blocks load-more.
     */
    private fuse_floors_get_res.FloorBean page;
    private List<FloorTable> floorList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_fuse_floor;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (BuildingTable) getIntent().getSerializableExtra("ENTITY");
    }

    public static void startActivity(BaseActivity activity, BuildingTable entity) {
        Intent it = new Intent(activity, FuseFloorActivity.class);
        it.putExtra("ENTITY", entity);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.fuse_floor_title);
        setRight(false, getString(R.string.public_create));
        // The add button is visible only for roleType 0, and the adapter also gets roleType for
        // its rows.
        toolbar_img_right.setVisibility(mEntity.roleType == 0 ? View.VISIBLE : View.GONE);
        toolbar_img_right.setImageResource(R.drawable.ic_public_add);

        recyclerView = findViewById(R.id.fuse_floor_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new FuseAdapter(this);
        adapter.setRoleType(mEntity.roleType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FuseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FuseAreaActivity.startActivity(FuseFloorActivity.this, floorList.get(position));
            }

            @Override
            public void onItemEdit(int position) {
                // The position is checked against floorList before it is used, so a stale row
                // cannot index past the list.
                if (position < floorList.size()) {
                    FuseFloorAddActivity.startActivity(FuseFloorActivity.this, mEntity, floorList.get(position));
                }
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                FuseManager.getManager().getFloorList(mEntity.buildingId, 0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void loadMore() {
        if (page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        // With current 3 and pages 3 there is nothing more, so the spinner stops; with current 2
        // page 3 is requested.
        if (page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        FuseManager.getManager().getFloorList(mEntity.buildingId, page.current + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The list as it is now, possibly empty, is shown at once, and updataData runs again when
        // code 31 arrives.
        FuseManager.getManager().getFloorList(mEntity.buildingId, 0);
        updataData();
    }

    @Override
    protected void updataData() {
        // Both spinners are stopped on every render, so whichever gesture started the request
        // ends.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < floorList.size(); i++) {
            list.add(floorList.get(i).floorName);
        }
        adapter.setData(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_img_right:
                FuseFloorAddActivity.startActivity(this, mEntity, null);
                break;
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        switch (event.getCode()) {
            case 31:
                page = event.getFloorPage();
                // A response whose current is 1 starts a fresh list, so a refresh replaces old
                // rows; later pages append to it.
                if (page.current == 1) {
                    floorList.clear();
                }
                if (page.records != null) {
                    for (int i = 0; i < page.records.size(); i++) {
                        floorList.add(page.records.get(i));
                    }
                }
                updataData();
                break;
            case 37:
            // Each of these codes triggers a full reload from page 0.
            case 40:
            case 43:
            case 46:
                initData();
                break;
        }
    }
}
