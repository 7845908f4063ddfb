/*
 * Shows the user's areas in a pull-to-refresh list, lets areas with roleType 0 be edited or
 * deleted, and opens the add screen from the toolbar. Loading is asynchronous: initData binds an
 * empty list and asks AreaManager for a fetch, and results come back later as Otto AreaEvent codes
 * that either rebind the list from stored data or schedule another fetch. A PushEvent with code 11
 * also starts a fetch. The adapter built in initView must exist before updataData runs, since
 * every update goes through it.
 */
package com.norvitra.ui.activity.area;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.ottobus.event.AreaEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ui.adapter.AreaManagerAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaManagerActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(AreaManagerActivity.class);
    /**
     * Replaced as a whole on AreaEvent code 0 with the stored list, and patched in place on code
     * 13.
     */
    private List<AreaTable>  areaList;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AreaManagerAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_area_manager;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity mContext)
    {
        Intent it = new Intent(mContext, AreaManagerActivity.class);
        mContext.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this ,R.color.colorWhite)
                ,ContextCompat.getColor(this ,R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.area_manager_title);
        setRight(true,R.string.area_manager_add);
        recyclerView = (RecyclerView) findViewById(R.id.area_manager_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AreaManagerAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AreaManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AreaTable area) {
                // Only roleType 0 opens AreaAddActivity with the false flag and the clicked area,
                // unlike the toolbar's add button, which passes true and null; any other roleType
                // only shows a no-permission toast.
                if(area.roleType==0)
                {
                    AreaAddActivity.startActivity(AreaManagerActivity.this,false,area);
                }else {
                    ToastUtil.getManager().showShort(getString(R.string.public_no_premission));
                }

            }

            @Override
            public void onItemLongClick(int position, final AreaTable area) {
                if(area.roleType==0)
                {
                    new CommomDialog(AreaManagerActivity.this, R.style.dialog,
                            getString(R.string.area_add_delete_sure, area.name), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {

                            // The dialog is dismissed here only on confirm. The list is not
                            // changed locally; it changes only when a later AreaEvent triggers a
                            // refetch or a rebind.
                            if(confirm)
                            {
                                dialog.dismiss();
                                AreaManager.getManager().deleteArea(area.areaId);
                            }
                        }
                    }).setTitle(getString(R.string.public_please_sure)).show();
                }else {
                    ToastUtil.getManager().showShort(getString(R.string.public_no_premission));
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);//下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only starts the fetch; the spinner stops when AreaEvent code 0 or 1 calls
                // finishRefresh.
                AreaManager.getManager().getAreaList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // An empty list is bound first so the adapter has non-null data before the first fetch
        // answers.
        areaList =new ArrayList<>();
        updataData();
        // The fetch result arrives through AreaEvent, not as a return value.
        AreaManager.getManager().getAreaList();
    }

    @Override
    protected void updataData() {
        adapter.setData(areaList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Add mode: true flag and no existing area.
                AreaAddActivity.startActivity(this ,true ,null);
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode())
        {
            // Only code 11 triggers a reload; any other push code is ignored.
            case 11:
                AreaManager.getManager().getAreaList();
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode())
        {
            case 0:
                refreshLayout.finishRefresh(true);
                // On success the list is read back from AreaManager's stored copy, so the screen
                // shows what readAreaList holds rather than the event payload.
                areaList =AreaManager.getManager().readAreaList();
                updataData();
                break;
            case 1:
                // A failed fetch stops the spinner but keeps the current list.
                refreshLayout.finishRefresh(false);
                break;
            case 3:
            case 7:
            case 10:
                // Codes 3, 7 and 10 start a fresh fetch 500 ms later, posted on the base class
                // handler instead of fetching at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AreaManager.getManager().getAreaList();
                    }
                },500);
                break;

            case 13:
                // Replace the changed area with its stored info
                for(int i=0 ;i<areaList.size();i++)
                {
                    // Every entry whose areaId matches is replaced, not only the first; with no
                    // match the list is unchanged but the adapter is still rebound below.
                    if(areaList.get(i).areaId.equals(event.getAreaId()))
                        areaList.set(i,AreaManager.getManager().readAreaInfo(event.getAreaId()));
                }
                updataData();
                break;
        }
    }
}
