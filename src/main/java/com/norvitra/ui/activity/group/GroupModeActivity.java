/*
 * Lists the modes of one group within an area and lets the user edit, add or delete them.
 * startActivity passes the area id and the group id, and initData asks GroupManager for that
 * group's modes. The GroupEvent subscriber receives them as code 20, stores them in modeList and
 * redraws. GroupEvent codes 23, 26 and 32 only request the list again, and so do PushEvent codes 4
 * to 6, so the refreshed list always returns through code 20. Both a card tap and the add button
 * open GroupModeAddActivity: a tap passes an existing mode, and the add button passes a new table
 * that carries only the group id.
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
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.manager.GroupManager;
import com.norvitra.ottobus.event.GroupEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ui.adapter.GroupModeAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupModeActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_group_mode;
    }

    private static final String AREAID = "AREAID";
    /**
     * Despite the name, the extra stored under GROUPENTITY is the group id string, read back into
     * mGroupId.
     */
    private static final String GROUPENTITY = "GROUPENTITY";
    private String mGroupId;
    private String mAreaId;
    private RecyclerView recyclerView;

    private GroupModeAdapter adapter;

    /**
     * Filled only by GroupEvent code 20; updataData pushes it into the adapter as-is.
     */
    private List<GroupModeTable> modeList;

    public static void startActivity(BaseActivity activity, String areaId, String groupId) {
        Intent it = new Intent(activity, GroupModeActivity.class);
        it.putExtra(AREAID, areaId);
        it.putExtra(GROUPENTITY, groupId);
        activity.startActivity(it);
    }

    @Override
    protected void initSupport() {
        mAreaId = getIntent().getStringExtra(AREAID);
        mGroupId = getIntent().getStringExtra(GROUPENTITY);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.group_mode_title);
        setRight(true, R.string.group_mode_add);
        recyclerView = findViewById(R.id.group_mode_recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupModeAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new GroupModeAdapter.DeviceAdapterListener() {
            @Override
            public void onCardClick(int pos, GroupModeTable m) {
                // Passes the existing mode row, so the editor opens with that mode's fields rather
                // than a blank one.
                GroupModeAddActivity.startActivity(GroupModeActivity.this, mAreaId, m);
            }

            @Override
            public void onCardLongClick(int pos, GroupModeTable m) {
                // The confirmation text is formatted with the mode's name. Only a positive answer
                // dismisses the dialog and deletes.
                new CommomDialog(GroupModeActivity.this, R.style.dialog, getString(R.string.group_mode_add_delete, m.modeName), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean positive) {
                        if (positive) {
                            dialog.dismiss();
                            List<String> list = new ArrayList<>();
                            list.add(m.groupModeId);
                            // The delete is scoped by area and group, and sends a list that holds
                            // this single groupModeId.
                            GroupManager.getManager().deleteMode(mAreaId, mGroupId, list);
                        }
                    }
                }).setTitle(GroupModeActivity.this.getString(R.string.public_please_sure)).show();
            }
        });
    }

    @Override
    protected void initData() {
        GroupManager.getManager().getModeList(mAreaId, mGroupId);
    }

    @Override
    protected void updataData() {
        adapter.setData(modeList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // A new table with only groupId set is how the shared editor is opened for adding
                // rather than editing a mode.
                GroupModeTable m = new GroupModeTable();
                m.groupId = mGroupId;
                GroupModeAddActivity.startActivity(this, mAreaId, m);
                break;

        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 20:
                // Code 20 is the only case that replaces modeList and redraws.
                modeList = event.getGroupModeList();
                updataData();
                break;
            case 23:
            case 26:
            case 32:
                // These codes do not change modeList themselves; they re-request the list, which
                // arrives again as code 20.
                GroupManager.getManager().getModeList(mAreaId, mGroupId);
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        // An event for which isHasFont() is true is skipped whenever isFont() is false for this
        // activity; all other events go on to the code switch.
        if (event.isHasFont() && !isFont()) { return; }
        switch (event.getCode()) {
            // Codes 4 to 6 (mode pushes) all reload the same mode list; other codes are ignored.
            case 4:
                GroupManager.getManager().getModeList(mAreaId, mGroupId);
                break;
            case 5:
                GroupManager.getManager().getModeList(mAreaId, mGroupId);
                break;
            case 6:
                GroupManager.getManager().getModeList(mAreaId, mGroupId);
                break;
        }
    }
}
