/*
 * Shows groups as rows with each group's name and a description built from its device and mode
 * counts. Taps and long-presses go to an OnItemClickListener along with the row's position and
 * group.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerAdapter extends BaseAdapter {
    private List<GroupTable> mList = new ArrayList<>();
    private Context mContext;

    public GroupManagerAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_manager_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupTable group = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.mTvName.setText(group.name);
        // The format string is filled with deviceCount, then groupModeCount, in that order.
        mHolder.mTvDes.setText(mContext.getString(R.string.group_manager_item_des, group.deviceCount, group.groupModeCount));
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position is the one captured at bind time and is not read again when the
                    // row is tapped.
                    mListener.onItemClick(position, group);
                }
            }
        });
        mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mListener != null) {
                    mListener.onItemLongClick(position, group);
                }
                // Returning true consumes the long-press, so it does not also fire as a click.
                return true;
            }
        });
    }

    public void setData(List<GroupTable> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list from setData yields zero rows rather than a crash.
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView mTvName;
        public final TextView mTvDes;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvName = itemView.findViewById(R.id.group_manager_item_name);
            mTvDes = itemView.findViewById(R.id.group_manager_item_des);
        }
    }

    /**
     * Optional; without it, taps and long-presses do nothing.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, GroupTable group);

        void onItemLongClick(int position, GroupTable group);
    }
}
