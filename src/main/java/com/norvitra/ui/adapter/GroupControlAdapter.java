/*
 * Shows a group's modes as cards in a RecyclerView, followed by an add tile, and switches into an
 * editor mode for multi-selection and drag reordering. The first two list entries are fixed all-on
 * and all-off actions: they get localized names, run through GroupManager directly, and in editor
 * mode are disabled with their check icon hidden. Other cards hand run, back and reorder events to
 * the Callback, while the add tile and the settings icon open GroupModeAddActivity. setGroupTable
 * must be called before any click that reads groupTable, and setEditor clears the selection
 * whenever the mode changes.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.manager.GroupManager;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.activity.group.GroupModeAddActivity;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupControlAdapter extends BaseAdapter {
    private Context mContext;
    private List<GroupModeTable> mList = new ArrayList<>();
    private GroupTable groupTable;
    /**
     * Ids of modes checked in editor mode; card taps toggle them, selectAll fills or clears the
     * list, and setEditor empties it.
     */
    private List<String> mSelectList = new ArrayList<>();
    private boolean isEditor = false;
    private final Resources res;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    private Callback listener;

    /**
     * Receives events the adapter does not handle itself: back and run taps on ordinary cards,
     * selection and editor-mode changes, and completed moves with their from and to indices.
     */
    public interface Callback {

        void onBack(GroupModeTable groupModeTable);

        void onSelectUpdate();

        void onEditor();

        void onRun(GroupModeTable groupModeTable);

        void onItemMove(int fromPosition,int toPosition);
    }


    public GroupControlAdapter(BaseActivity activity) {
        this.mContext = activity;
        res = activity.getResources();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end of mList map to type 1, the add tile; e.g. with 4 modes,
        // position 4 gives 4 - 4 = 0 and so type 1, while position 3 gives -1 and type 0.
        int groupModeListSize = position - mList.size();
        return groupModeListSize >= 0 ? 1 : 0;
    }

    public void setGroupTable(GroupTable groupTable) {
        this.groupTable = groupTable;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_scene_card, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_group_add, parent, false);
        }
        return new Holder(view);
    }

    // The first two entries (all open / all close) are fixed and cannot be moved
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition, toPosition);
        if (fromPosition < 2 || toPosition < 2) {
            return;
        }
        // The list is reordered by remove then insert, so toPosition indexes the list after
        // removal; e.g. moving 4 to 2 in [a,b,c,d,e] gives [a,b,e,c,d].
        GroupModeTable modeTable = mList.remove(fromPosition);
        mList.add(toPosition, modeTable);
        notifyItemMoved(fromPosition, toPosition);
        if (listener != null) {
            listener.onItemMove(fromPosition, toPosition);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder mHolder = (Holder) holder;
        // The slot past the data is the add tile; it only needs its label and a click that opens
        // GroupModeAddActivity with a fresh mode carrying this group's id.
        if (position >= mList.size()) {
            ((TextView) mHolder.root.findViewById(R.id.text)).setText(mContext.getResources().getString(R.string.group_mode_add));
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When verify returns true the tap is dropped; the same check guards the
                    // long-press and the settings icon.
                    if (SettingManager.getManager().verify((BaseActivity) mContext, 5, null)) {
                        return;
                    }
                    GroupModeTable table = new GroupModeTable();
                    table.groupId = groupTable.groupId;
                    GroupModeAddActivity.startActivity((BaseActivity) mContext, groupTable.areaId, table);
                }
            });
            return;
        }
        GroupModeTable groupEntity = mList.get(position);
        // The fixed first two entries get their display names written into the model object itself
        // on every bind, replacing whatever modeName they held.
        if (position == 0) {
            groupEntity.modeName = mContext.getResources().getString(R.string.public_all_open);
        }
        if (position == 1) {
            groupEntity.modeName = mContext.getResources().getString(R.string.public_all_close);
        }

        // In editor mode the fixed entries are dimmed to 60% and disabled, so their card ignores
        // taps; the run button is disabled on every card while editing.
        mHolder.root.setAlpha(isEditor && (position == 0 || position == 1) ? 0.6f : 1f);
        mHolder.root.setEnabled(!(isEditor && (position == 0 || position == 1)));
        mHolder.mBtnRun.setEnabled(!isEditor);

        mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The first long-press enters editor mode; once editing, a long-press starts a
                // drag through the inherited touchHelper, which canMove then permits.
                if (!isEditor) {
                    if (SettingManager.getManager().verify((BaseActivity) mContext, 5, null)) {
                        return true;
                    }
                    setEditor(true);
                } else {
                    touchHelper.startDrag(mHolder);
                }
                return true;
            }
        });
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditor) {
                    if (mSelectList.contains(groupEntity.groupModeId)) {
                        mSelectList.remove(groupEntity.groupModeId);
                    } else {
                        mSelectList.add(groupEntity.groupModeId);
                    }
                    // The bound position can be stale after moves, so the holder's current
                    // position is looked up, and the redraw is skipped when the holder has none.
                    int adapterPosition = mHolder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(adapterPosition);
                    }
                    if (listener != null) {
                        listener.onSelectUpdate();
                    }
                }
            }
        });

        // The state icon shows only on the fixed entries, the check icon only on other cards in
        // editor mode, and the settings icon only on other cards outside it.
        mHolder.mIvState.setVisibility((position == 0 || position == 1) ? View.VISIBLE : View.GONE);
        mHolder.mIvCheck.setVisibility((position == 0 || position == 1) || !isEditor ? View.GONE : View.VISIBLE);
        mHolder.mIvSetting.setVisibility((position == 0 || position == 1) || isEditor ? View.GONE : View.VISIBLE);
        mHolder.mIvCheck.setSelected(mSelectList.contains(groupEntity.groupModeId));
        mHolder.txtName.setText(groupEntity.modeName);
        mHolder.mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SettingManager.getManager().verify((BaseActivity) mContext, 5, null)) {
                    return;
                }
                if (isEditor) return;
                GroupModeAddActivity.startActivity((BaseActivity) mContext, groupTable.areaId, groupEntity);
            }
        });
        mHolder.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditor) return;
                if (listener != null) {
                    listener.onBack(groupEntity);
                }
            }
        });
        mHolder.mBtnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditor) return;
                // The position here is the one captured at bind time: 0 switches the whole group
                // on, 1 switches it off, and any other card goes to onRun.
                if (position == 0) {
                    GroupManager.getManager().changeGroupStatus(groupTable.areaId, groupEntity.groupId, true);
                } else if (position == 1) {
                    GroupManager.getManager().changeGroupStatus(groupTable.areaId, groupEntity.groupId, false);
                } else {
                    if (listener != null) {
                        listener.onRun(groupEntity);
                    }
                }
            }
        });
    }

    public boolean isEditor() {
        return isEditor;
    }

    /**
     * Any switch, on or off, drops the current selection, tells the listener, and redraws every
     * row, since visibility and enabled state depend on isEditor.
     */
    public void setEditor(boolean editor) {
        isEditor = editor;
        mSelectList.clear();
        if (listener != null) {
            listener.onEditor();
        }
        notifyDataSetChanged();
    }


    public void setData(List<GroupModeTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Outside editor mode one extra slot holds the add tile; while editing it is dropped. E.g.
        // 5 modes give 6 rows normally and 5 while editing; a null list gives 1 or 0.
        int size = 1;
        if (isEditor) {
            size = mList != null ? mList.size() : 0;
        } else {
            size += mList != null ? mList.size() : 0;
        }
        return size;
    }

    public boolean isSelectAll() {
        // True when at most two modes are unselected, which leaves room for the two fixed entries;
        // e.g. 6 modes with 4 selected gives 6 - 4 = 2, so true.
        return (mList.size() - mSelectList.size()) <= 2;
    }

    public void selectAll() {
        // Toggles: if not everything counts as selected, the selection is rebuilt from every mode
        // with a non-empty id; otherwise it is cleared.
        if (!isSelectAll()) {
            mSelectList.clear();
            for (GroupModeTable mode : mList) {
                if (TextUtils.isEmpty(mode.groupModeId)) continue;
                mSelectList.add(mode.groupModeId);
            }
        } else {
            mSelectList.clear();
        }
        notifyDataSetChanged();
        if (listener != null) {
            this.listener.onSelectUpdate();
        }
    }

    @Override
    public boolean canMove() {
        // Dragging requires both the inherited canMove flag and editor mode.
        return canMove && isEditor;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final Button mBtnRun;
        public final ImageView mIvBack;
        public final TextView txtName;
        public final ImageView mIvState;
        public final ImageView mIvCheck;
        public final ImageView mIvSetting;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mBtnRun = itemView.findViewById(R.id.home_group_run);
            mIvBack = itemView.findViewById(R.id.home_group_back);
            txtName = itemView.findViewById(R.id.home_group_name);
            mIvState = itemView.findViewById(R.id.home_group_state);
            mIvCheck = itemView.findViewById(R.id.home_group_check);
            mIvSetting = itemView.findViewById(R.id.home_group_setting);
        }
    }

    public int getSelectCount() {
        return mSelectList.size();
    }

    /**
     * Returns the live list, so callers see later changes, and any change they make alters the
     * adapter's selection.
     */
    public List<String> getSelectList() {
        return mSelectList;
    }

    public List<GroupModeTable> getItems() {
        return mList;
    }
}
