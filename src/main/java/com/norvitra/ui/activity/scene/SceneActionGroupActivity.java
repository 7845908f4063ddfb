/*
 * Shows the current area's groups and returns the user's choice of a group action to the caller.
 * By default a tapped group opens SceneActionGroupModeActivity (request 100), and the
 * GroupModeTable chosen there is passed back unchanged. With hasMode false, an on/off sheet is
 * shown instead (request 101), and the group is returned with a boolean "code". updataData does
 * not return the group list; the adapter is filled when a GroupEvent with code 0 arrives. A non-OK
 * sub-result clears the pending group and keeps this screen open, with RESULT_CANCELED preset.
 */
package com.norvitra.ui.activity.scene;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.adapter.SceneGroupAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.List;

public class SceneActionGroupActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SceneGroupAdapter adapter;
    private Logger logger = Logger.getLogger(SceneActionGroupActivity.class);
    private List<GroupTable> groupEntities;
    /**
     * Extra key that chooses the flow; when absent it reads as true, so only startActivityNoMode
     * selects the on/off flow.
     */
    private static final String HASMODE = "hasMode";
    private boolean hasMode;
    /**
     * Group tapped in the on/off flow, held until the sheet's result arrives in onActivityResult.
     */
    private GroupTable tempTable;

    @Override
    public int getLayout() {
        return R.layout.activity_scene_group;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initSupport() {
        // Preset so that leaving without a choice reports cancellation to the caller.
        setResult(RESULT_CANCELED);
        hasMode = getIntent().getBooleanExtra(HASMODE, true);
    }

    /**
     * 活动开启器
     */
    public static void startActivityNoMode(BaseActivity activity, int req) {
        // Starts the on/off flow, where the group itself is returned rather than one of its modes.
        Intent it = new Intent(activity, SceneActionGroupActivity.class);
        it.putExtra(HASMODE, false);
        activity.startActivityForResult(it, req);
    }

    public static void startActivity(BaseActivity activity, int req) {
        Intent it = new Intent(activity, SceneActionGroupActivity.class);
        activity.startActivityForResult(it, req);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(getString(R.string.group_manager_tip));
        setRight(false, null);

        findViewById(R.id.share_item_tv_li).setVisibility(View.GONE);
        findViewById(R.id.share_item_tab).setVisibility(View.GONE);


        recyclerView = findViewById(R.id.scene_group_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SceneGroupAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnclick(new SceneGroupAdapter.Callback() {
            @Override
            public void onItemClick(int position, GroupTable table) {
                // Request codes 100 and 101 route the sub-results in onActivityResult.
                if (hasMode) {
                    SceneActionGroupModeActivity.startActivity(SceneActionGroupActivity.this, table, 100);
                } else {
                    tempTable = table;
                    // Option order matters: index 0 is on and index 1 is off, which
                    // onActivityResult maps through code == 0.
                    _Dialog.showSheet(SceneActionGroupActivity.this,
                            new String[]{getString(R.string.public_on), getString(R.string.public_off)}, null, R.color.toolbarBackColorDar2, 101);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Forwards the mode picked in SceneActionGroupModeActivity and finishes this
                    // screen too.
                    returnEntity((GroupModeTable) data.getSerializableExtra("entity"));
                    break;
                case 101:
                    // VALUE is the index of the tapped sheet option: 0, the first option (on),
                    // returns true, and any other index returns false.
                    int code = data.getIntExtra("VALUE", 0);
                    returnEntityNoMode(code == 0, tempTable);
                    break;
            }
        } else {
            // On a cancelled sheet or mode pick, the tapped group is forgotten so a later result
            // can't pair with it.
            tempTable = null;
        }
    }

    public void returnEntity(GroupModeTable groupModeTable) {
        Intent it = new Intent();
        it.putExtra("entity", groupModeTable);
        setResult(RESULT_OK, it);
        finish();
    }

    public void returnEntityNoMode(boolean on, GroupTable groupTable) {
        Intent it = new Intent();
        // The result carries "code" as a boolean (true for on) and the group under "entity".
        it.putExtra("code", on);
        it.putExtra("entity", groupTable);
        setResult(RESULT_OK, it);
        finish();
    }


    /**
     * 更新UI
     */
    @Override
    protected void updataData() {
        // Requests the groups of the logged-in user's area; the result comes back as a GroupEvent
        // rather than a return value.
        GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
    }

    /**
     * 单击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * Subscriber on the Otto bus; only code 0, a group list, is handled, and it replaces the
     * adapter's data wholesale.
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 0:
                groupEntities = event.getGroupList();
                adapter.setData(groupEntities);
                break;
        }
    }
}
