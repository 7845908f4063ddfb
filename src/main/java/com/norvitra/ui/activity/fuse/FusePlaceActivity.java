/*
 * Shows places from FuseManager in a list that refreshes on pull and loads more pages on demand.
 * Requests go out through FuseManager.getPlaceList, and each page comes back as FuseEvent code 1.
 * A response whose current page is 1 replaces placeList; any other page is appended. updataData
 * then stops both spinners and gives the place names to FuseAdapter. A row tap opens
 * FuseBuildingActivity, the edit action opens FusePlaceAddActivity for that place, and the toolbar
 * add icon opens it with no place.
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
import com.norvitra.db.table.PlaceTable;
import com.norvitra.manager.FuseManager;
import com.norvitra.net.http.bean.result.fuse_places_get_res;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ui.adapter.FuseAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FusePlaceActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(FusePlaceActivity.class);

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private FuseAdapter adapter;
    /**
     * Last page received. It stays null until the first code-1 event, and until then loadMore only
     * stops its spinner.
     */
    private fuse_places_get_res.PlaceBean page;
    /**
     * Given to the adapter through setRoleType and indexed by the click callbacks, so its order
     * must match the names passed to setData.
     */
    private List<PlaceTable> placeList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_fuse_place;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity activity){
        Intent it = new Intent(activity , FusePlaceActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        //状态栏
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

        //标题栏
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.fuse_place_title);
        setRight(false, null);
        toolbar_img_right.setVisibility(View.VISIBLE);
        toolbar_img_right.setImageResource(R.drawable.ic_public_add);

        recyclerView = findViewById(R.id.fuse_place_recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //创建适配器
        adapter = new FuseAdapter(this);
        adapter.setRoleType(placeList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new FuseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FuseBuildingActivity.startActivity(FusePlaceActivity.this , placeList.get(position));
            }

            @Override
            public void onItemEdit(int position) {
                // The bounds check stops a position past the end of the list from opening the
                // editor.
                if (position<placeList.size())
                    FusePlaceAddActivity.startActivity(FusePlaceActivity.this , placeList.get(position));
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh asks for page 0, like initData; the list is cleared only when the
                // response reports current == 1.
                FuseManager.getManager().getPlaceList(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }


    /**
     * 加载下一页数据
     */
    private void loadMore() {
        if (page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        // Stops at the last page: with current 3 of 3 pages nothing is requested, while with
        // current 2 of 3 page 3 is requested.
        if (page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        //--------------------------请求数据------------------------------------
        FuseManager.getManager().getPlaceList(page.current + 1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Renders the current list at once, so the spinners stop; the fetched page is drawn when
        // its event arrives.
        FuseManager.getManager().getPlaceList(0);
        updataData();
    }

    @Override
    protected void updataData() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // The adapter receives only the names, in the same order as placeList.
        List<String> list = new ArrayList<>();
        for (int i=0;i<placeList.size();i++) {
            list.add(placeList.get(i).placeName);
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
                FusePlaceAddActivity.startActivity(this , null);
                break;
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent fuseEvent) {
        switch (fuseEvent.getCode()) {
            case 1:
                page = fuseEvent.getPlacePage();
                // Page 1 starts a fresh list and later pages append; a null records list adds
                // nothing but still refreshes the view.
                if (page.current == 1)
                    placeList.clear();
                if (page.records!=null)
                    for (int i=0;i<page.records.size(); i++)
                        placeList.add(page.records.get(i));
                updataData();
                break;
            case 7:
            case 10:
            case 13:
            case 46:
                // Each of these event codes reloads the list from page 0.
                initData();
                break;
        }
    }
}
