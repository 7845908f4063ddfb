/*
 * Lists the groups of the user's current area so that a mode of one group can be picked for a
 * switch. Tapping a group opens SwitchBindPickerActivity as kind 4 for that group. When that
 * screen confirms, its result intent is passed straight back to this screen's caller and this
 * screen closes. Groups load through GroupManager and arrive on the bus as GroupEvent code 0,
 * which stores them and refreshes the adapter.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ui.adapter.GroupManagerAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.List;

/**
 * @Description:配置开关关联信息
 */

public class SwitchPickerGroupActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(SwitchPickerGroupActivity.class);
    private RecyclerView recyclerView;
    private GroupManagerAdapter adapter;
    private List<GroupTable> groupList;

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
        // Cancel by default, so leaving without a picked mode reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    /**
     * The caller's req serves only as the request code; no extras are passed.
     */
    public static void startActivity(BaseActivity activity, int req) {
        Intent it = new Intent(activity, SwitchPickerGroupActivity.class);
        activity.startActivityForResult(it, req);
    }


    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.group_manager_tip);
        // No confirm button here, because picking happens in the next screen.
        setRight(false, null);
        recyclerView = (RecyclerView) findViewById(R.id.group_manager_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupManagerAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GroupManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, GroupTable groupTable) {
                // Kind 4 makes the picker list the modes of this group, and 4 is also its request
                // code.
                SwitchBindPickerActivity.startActivity(SwitchPickerGroupActivity.this, groupTable.groupId, 4);
            }

            @Override
            public void onItemLongClick(int pos, GroupTable groupTable) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is forwarded with the same intent, so the caller gets the picker's list
        // extra. A cancel keeps this list open for another choice.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The area comes from the stored user info, as in the group case of the bind picker.
        String areaId = LoginManager.getManager().readUserInfo().inAreaId;
        GroupManager.getManager().getGroupList(areaId);
    }

    @Override
    protected void updataData() {
        adapter.setData(groupList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            // Keeps the event's list and shows it; other codes are ignored.
            case 0:
                groupList = event.getGroupList();
                updataData();
                break;
        }
    }
}
