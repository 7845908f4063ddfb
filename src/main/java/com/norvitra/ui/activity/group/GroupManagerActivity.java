/*
 * Lists the groups of one area, whose id comes in the AREAID extra, and lets the user open, add or
 * delete groups. initData asks GroupManager for the list, and the GroupEvent subscriber receives
 * it as code 0, stores it in groupList and redraws the adapter. Several other bus events do not
 * touch the list directly: GroupEvent 11, PushEvent 2 and 3, and UpdateEvent 6 only request it
 * again. The fresh list therefore always comes back through the code 0 path. A tap opens the
 * group's detail screen, a long press asks for confirmation before deleting that one group, and
 * the toolbar's right button opens the add screen for the same area.
 */
package com.norvitra.ui.activity.group;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.manager.GroupManager;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ottobus.event.UpdateEvent;
import com.norvitra.ui.adapter.GroupManagerAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(GroupManagerActivity.class);

    /**
     * Intent extra key that startActivity writes and initSupport reads, so both must use this same
     * constant.
     */
    private static String AREAID = "AREAID";

    private List<GroupTable> groupList;

    private String mAreaId;

    private RecyclerView recyclerView;

    private GroupManagerAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_group_manager;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // This area id scopes every group list request and the area info refresh in this activity.
        // It is null if the caller sent no extra.
        mAreaId = getIntent().getStringExtra(AREAID);
    }

    public static void startActivity(BaseActivity activity, String areaId) {
        Intent it = new Intent(activity, GroupManagerActivity.class);
        it.putExtra(AREAID, areaId);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.group_manager_title);
        // The right toolbar button shows the add label; onClick routes its id to GroupAddActivity.
        setRight(true, getString(R.string.group_manager_add));
        recyclerView = findViewById(R.id.group_manager_recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupManagerAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GroupManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GroupTable t) {
                // The detail screen receives the whole GroupTable row that the adapter handed
                // over, not just its id.
                GroupInfoActivity.startActivity(GroupManagerActivity.this, t);
            }

            @Override
            public void onItemLongClick(int position, GroupTable t) {
                // The confirmation text is formatted with the group's name. Only a positive answer
                // dismisses the dialog here and issues the delete.
                new CommomDialog(GroupManagerActivity.this, R.style.dialog, getString(R.string.group_manager_delete, t.name), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean positive) {
                        if (positive) {
                            dialog.dismiss();
                            List<String> list = new ArrayList<>();
                            list.add(t.groupId);
                            // The delete uses the group's own areaId rather than mAreaId, and
                            // sends a list that holds just this one group id.
                            GroupManager.getManager().deleteGroup(t.areaId, list);
                        }
                    }
                }).setTitle(GroupManagerActivity.this.getString(R.string.public_please_sure)).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        GroupManager.getManager().getGroupList(mAreaId);
    }

    @Override
    protected void updataData() {
        adapter.setData(groupList);
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            // Code 0 is the only case that replaces groupList and redraws, so every refresh
            // request made elsewhere in this class ends up here.
            case 0:
                groupList = event.getGroupList();
                //更新区域
                AreaManager.getManager().getAreaInfo(mAreaId);
                // The redraw happens right after the area request is issued; it does not wait for
                // that request's answer.
                updataData();
                break;
            case 11:
                // Code 11 reloads the list instead of editing groupList in place, so the adapter
                // always shows what the manager returns.
                GroupManager.getManager().getGroupList(mAreaId);
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 2:
            case 3:
                // Pushes 2 and 3 both trigger the same reload for this area; other push codes are
                // ignored.
                GroupManager.getManager().getGroupList(mAreaId);
                break;
        }
    }

    @Subscribe
    public void UpdateEvent(UpdateEvent event) {
        switch (event.getCode()) {
            case 6:
                // UpdateEvent 6 reloads the list the same way; all other update codes leave the
                // screen unchanged.
                GroupManager.getManager().getGroupList(mAreaId);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Only the area id is passed to the add screen. This click itself does not reload
                // the list here.
                GroupAddActivity.startActivity(this, mAreaId);
                break;
        }
    }
}
