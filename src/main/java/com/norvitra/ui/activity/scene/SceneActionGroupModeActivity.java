/*
 * Lists the modes of one group and returns the tapped mode to the caller, which is
 * SceneActionGroupActivity when launched with request 100. The group arrives as an intent extra.
 * initView needs it for the title and updataData needs it for the request, so a launch without it
 * fails. Modes are fetched through GroupManager and arrive as GroupEvent code 20. Codes 16 to 18
 * open or close a progress dialog, which onDestroy also closes.
 */
package com.norvitra.ui.activity.scene;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ui.adapter.SceneGroupModeAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

import java.util.List;

public class SceneActionGroupModeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SceneGroupModeAdapter adapter;
    private Logger logger = Logger.getLogger(SceneActionGroupModeActivity.class);
    /**
     * The same list given to the adapter, so a card position indexes straight into it.
     */
    private List<GroupModeTable> groupEntities;
    private static final String GROUPENTITY = "GROUPENTITY";
    private GroupTable mEntity;
    /**
     * Progress dialog opened on GroupEvent 16; only one is kept, because a still-showing one is
     * dismissed first.
     */
    private SweetAlertDialog swtDialog;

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
        // Preset so that back navigation reports cancellation; returnEntity replaces it.
        setResult(RESULT_CANCELED);
        mEntity = (GroupTable) getIntent().getSerializableExtra(GROUPENTITY);
    }

    /**
     * 活动开启器
     */
    public static void startActivity(BaseActivity activity, GroupTable groupTable, int req) {
        // The group is passed as a Serializable extra and read back in initSupport.
        Intent it = new Intent(activity, SceneActionGroupModeActivity.class);
        it.putExtra(GROUPENTITY, groupTable);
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
        setTitle(mEntity.name);
        findViewById(R.id.share_item_tab).setVisibility(View.GONE);
        findViewById(R.id.share_item_tv_li).setVisibility(View.GONE);
        setRight(false, null);

        recyclerView = findViewById(R.id.scene_group_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SceneGroupModeAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SceneGroupModeAdapter.DeviceAdapterListener() {
            @Override
            public void onCardClick(int position, String groupModeId) {
                // The position comes from the adapter, which holds groupEntities, so it maps to
                // the tapped mode.
                returnEntity(groupEntities.get(position));
            }

            @Override
            public void onCardLongClick(int position, String groupModeId) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a still-showing dialog from outliving the
        // activity's window.
        if (swtDialog != null && swtDialog.isShowing())
            swtDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        updataData();
    }

    public void returnEntity(GroupModeTable groupModeTable) {
        Intent it = new Intent();
        it.putExtra("entity", groupModeTable);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * 更新UI
     */
    @Override
    protected void updataData() {
        // Requests the modes of this group in the user's area; the results arrive as GroupEvent
        // code 20.
        GroupManager.getManager().getModeList(LoginManager.getManager().readUserInfo().inAreaId, mEntity.groupId);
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
     * Otto subscriber: code 20 replaces the list, 16 opens the waiting dialog, and 17 and 18 both
     * close it; other codes are ignored.
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 20:
                groupEntities = event.getGroupModeList();
                adapter.setData(groupEntities);
                break;
            case 16: {
                // Dismisses any dialog still showing, so repeated 16 events don't stack dialogs.
                if (swtDialog != null && swtDialog.isShowing())
                    swtDialog.dismiss();

                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_waiting));
                swtDialog.show();
                break;
            }
            case 17: {
                if (swtDialog != null)
                    swtDialog.dismiss();
                break;
            }
            case 18: {
                if (swtDialog != null)
                    swtDialog.dismiss();
                break;
            }
        }
    }
}
