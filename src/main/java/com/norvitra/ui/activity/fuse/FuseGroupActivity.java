/*
 * Lists the groups of the area passed in the intent and opens the editor when a group's edit
 * action is used. initData asks GroupManager for the area's groups, but the list is not returned
 * from that call; it is applied when a GroupEvent with code 0 arrives and is then passed to the
 * adapter. GroupEvent code 8 and FuseEvent code 46 both request the list again, so the rows
 * refresh after changes made elsewhere.
 */
package com.norvitra.ui.activity.fuse;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.GroupManager;
import com.norvitra.ottobus.event.FuseEvent;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ui.adapter.FuseGrouprAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FuseGroupActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(FuseGroupActivity.class);
    private RecyclerView recyclerView;
    private FuseGrouprAdapter adapter;
    /**
     * Replaced whole by each GroupEvent code 0 list and not merged with the previous one.
     */
    private List<GroupTable> groupList = new ArrayList<>();
    private int selestIndex;
    private AreaTable mArea;


    @Override
    public int getLayout() {
        return R.layout.activity_fuse_group;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    @Override
    protected void initSupport() {
        mArea = (AreaTable) getIntent().getSerializableExtra("AREA");
    }

    public static void startActivity(BaseActivity mContext, AreaTable item) {
        Intent it = new Intent(mContext, FuseGroupActivity.class);
        it.putExtra("AREA", item);
        mContext.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        // The title and the adapter's role type both come from the AREA extra, so that extra has
        // to be present.
        setTitle(mArea.name);
        setRight(false, null);
        recyclerView = (RecyclerView) findViewById(R.id.fuse_group_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FuseGrouprAdapter(this);
        recyclerView.setAdapter(adapter);
        // The role type is set before any data arrives, so the first rows the adapter shows
        // already have it.
        adapter.setRoleType(mArea.roleType);
        adapter.setCallback(new FuseGrouprAdapter.OnGroupClickListener() {
            @Override
            public void onEnter(GroupTable item) {
            }

            @Override
            public void onEdit(GroupTable item) {
                FuseGroupAddActivity.startActivity(FuseGroupActivity.this, item);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The result is applied when GroupEvent code 0 arrives, not returned here.
        GroupManager.getManager().getGroupList(mArea.areaId);
    }

    @Override
    protected void updataData() {
        adapter.setData(groupList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        switch (event.getCode()) {
            case 46:
                // Code 46 reloads the list from the server.
                initData();
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 0:
                // Only code 0 carries a list; code 8 starts a fresh load instead.
                groupList = event.getGroupList();
                updataData();
                break;
            case 8:
                initData();
                break;
        }
    }

}
