/*
 * Shows the home groups as cards followed by one add card, and manages an edit mode in which cards
 * can be multi-selected and reordered. Edit mode is a flag held by the setting manager: a long
 * click turns it on, and getItemCount, the check box, the settings button and canMove all read it
 * each time they run. Every change to the selection is stored through setHomeSelect and announced
 * with UpdateEvent(5) on the bus, while entering edit mode posts UpdateEvent(1). Outside edit
 * mode, taps open the control, info or add screens.
 */
package com.norvitra.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.BusProvider;
import com.norvitra.ottobus.event.UpdateEvent;
import com.norvitra.ui.activity.group.GroupAddActivity;
import com.norvitra.ui.activity.group.GroupControlActivity;
import com.norvitra.ui.activity.group.GroupInfoActivity;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组小区域视图实现
 */
public class HomeGroupAdapter extends BaseAdapter {

    public interface OutColorListener {
        void onPickColor(String hexColor);
        void onLongColor(String hexColor);
    }

    private BaseActivity mContext;
    private OutColorListener mListener;
    private final Resources res;
    private List<GroupTable> mList = new ArrayList<>();
    /**
     * Group ids picked in edit mode; the toggles remove an id that is present and add it
     * otherwise, so they never add it twice.
     */
    private List<String> mSelectList = new ArrayList<>();

    public HomeGroupAdapter(BaseActivity context) {
        mContext = context;
        res = mContext.getResources();
    }

    public void setListener(OutColorListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null) {
            // Positions from the list size onward get type 1, the add card. Example: with 3
            // groups, positions 0 to 2 are type 0 and position 3 is type 1.
            return (position - mList.size()) >= 0 ? 1 : 0;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_group_card,parent,false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_group_add,parent,false);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder mHolder = (Holder) holder;

        // The trailing add card only gets a click listener; its other views are not bound.
        if (position >= mList.size()) {
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding needs a logged-in user, whose area id is passed to the add screen; a
                    // true result from verify ends the tap without opening it.
                    UserTable userInfo = LoginManager.getManager().readUserInfo();
                    if (userInfo == null) return;
                    if (SettingManager.getManager().verify(mContext, 5,null))return;
                    GroupAddActivity.startActivity(mContext, userInfo.inAreaId);
                }
            });
        } else {
            final GroupTable groupEntity = mList.get(position);

            mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Each guard returns true, so the long press is consumed even when edit mode
                    // is not entered, including when it is already on.
                    if (LoginManager.getManager().readUserInfo() == null) return true;
                    if (SettingManager.getManager().verify(mContext, 5,null))return true;
                    if (SettingManager.getManager().isHomeGroupEdited()) return true;

                    // The full refresh after flipping the flag is needed: the item count drops by
                    // one to hide the add card and every card swaps its settings button for a
                    // check box.
                    SettingManager.getManager().setHomeGroupEdit(true);
                    BusProvider.getInstance().post(new UpdateEvent(1));
                    notifyDataSetChanged();
                    return true;
                }
            });

            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap toggles this group's selection the same way the check box
                    // does; otherwise it opens group control.
                    if (SettingManager.getManager().isHomeGroupEdited()) {
                        if (mSelectList.contains(groupEntity.groupId)) {
                            mSelectList.remove(groupEntity.groupId);
                        } else {
                            mSelectList.add(groupEntity.groupId);
                        }
                        // getAdapterPosition is read at tap time, so the correct row is refreshed
                        // even if the card has moved since it was bound.
                        notifyItemChanged(mHolder.getAdapterPosition());
                        SettingManager.getManager().setHomeSelect(mSelectList);
                        BusProvider.getInstance().post(new UpdateEvent(5));
                    } else {
                        GroupControlActivity.startActivity(mContext, groupEntity);
                    }
                }
            });

            mHolder.mSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SettingManager.getManager().verify(mContext, 5,null))return;
                    GroupInfoActivity.startActivity(mContext, groupEntity);
                }
            });

            // 多选框
            mHolder.mCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle as a card tap in edit mode, stored and announced the same way.
                    if (mSelectList.contains(groupEntity.groupId)) {
                        mSelectList.remove(groupEntity.groupId);
                    } else {
                        mSelectList.add(groupEntity.groupId);
                    }
                    notifyItemChanged(mHolder.getAdapterPosition());
                    SettingManager.getManager().setHomeSelect(mSelectList);
                    BusProvider.getInstance().post(new UpdateEvent(5));
                }
            });

            // Visibility is reset on every bind because a recycled holder may have been drawn in
            // the other mode.
            mHolder.mCheck.setVisibility(
                    SettingManager.getManager().isHomeGroupEdited() ? View.VISIBLE : View.GONE);
            mHolder.mSetting.setVisibility(
                    SettingManager.getManager().isHomeGroupEdited() ? View.GONE : View.VISIBLE);
            mHolder.mCheck.setSelected(mSelectList.contains(groupEntity.groupId));

            // A switchStatus of 1 marks the state image selected; any other value leaves it
            // unselected.
            if (groupEntity.switchStatus == 1) {
                mHolder.imgState.setSelected(true);
            } else {
                mHolder.imgState.setSelected(false);
            }

            mHolder.txtName.setText(groupEntity.name);
            mHolder.txtCount.setText(
                    mContext.getString(R.string.home_group_count,groupEntity.deviceCount));
        }
    }

    public void setData(List<GroupTable> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Edit mode drops the add card; a null list gives 0 in edit mode and just the add card
        // otherwise.
        return SettingManager.getManager().isHomeGroupEdited() ?
                (mList != null ? mList.size() : 0):
                (mList != null ? mList.size() + 1 : 1);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        public final TextView txtName;
        public final TextView txtCount;
        public final ImageView imgState;
        public final ImageView mCheck;
        public final ImageView mSetting;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            txtName = itemView.findViewById(R.id.home_group_name);
            txtCount = itemView.findViewById(R.id.home_group_count);
            imgState = itemView.findViewById(R.id.home_group_state);
            mCheck = itemView.findViewById(R.id.home_group_check);
            mSetting = itemView.findViewById(R.id.home_group_setting);
        }
    }

    public void selectAll() {
        // Replaces the selection with every group id in list order, then redraws, stores and
        // announces it.
        mSelectList.clear();
        for (GroupTable switchTable : mList) {
            mSelectList.add(switchTable.groupId);
        }
        notifyDataSetChanged();
        SettingManager.getManager().setHomeSelect(mSelectList);
        BusProvider.getInstance().post(new UpdateEvent(5));
    }

    public void selectUn() {
        // Empties the selection, then redraws, stores and announces the empty list.
        mSelectList.clear();
        notifyDataSetChanged();
        SettingManager.getManager().setHomeSelect(mSelectList);
        BusProvider.getInstance().post(new UpdateEvent(5));
    }

    public boolean isAllSelect(){
        // True once the selection holds at least as many ids as there are groups, e.g. 4 of 4, or
        // an empty selection over an empty list.
        return (mSelectList.size() - mList.size() >= 0);
    }

    public List<GroupTable> getItems() {
        return mList;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition,toPosition);
        // Removing first shifts later items up, so inserting at toPosition leaves the item exactly
        // there; e.g. moving 0 to 2 in A,B,C,D gives B,C,A,D.
        GroupTable temp = mList.remove(fromPosition);
        mList.add(toPosition, temp);
        notifyItemMoved(fromPosition,toPosition);
    }

    @Override
    public boolean canMove() {
        // Reordering is allowed only in edit mode and only when the base adapter also allows it.
        return SettingManager.getManager().isHomeGroupEdited() && super.canMove();
    }
}
