/*
 * Shows a group's modes as cards holding each mode's name. Card taps and long-presses are
 * reported, with the bind-time position and mode, to a DeviceAdapterListener. Views missing from
 * the inflated layout are skipped rather than bound.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupModeAdapter extends BaseAdapter {
    private Context mContext;
    private List<GroupModeTable> mList = new ArrayList<>();

    public GroupModeAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_mode, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupModeTable groupModeTable = mList.get(position);
        Holder mHolder = (Holder) holder;
        // Holder's lookups can return null, so each view is checked before use; without a card, no
        // click handling is attached.
        if (mHolder.mName != null) {
            mHolder.mName.setText(groupModeTable.modeName);
        }
        if (mHolder.mCard != null) {
            mHolder.mCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position and mode are captured when the row is bound, not when it is
                        // tapped.
                        mListener.onCardClick(position, groupModeTable);
                    }
                }
            });
        }
        if (mHolder.mCard != null) {
            mHolder.mCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        mListener.onCardLongClick(position, groupModeTable);
                    }
                    // Consumes the long-press, so no click follows it.
                    return true;
                }
            });
        }
    }

    public void setData(List<GroupModeTable> list) {
        // The list is kept as given, not copied, and replaces the empty list created with the
        // adapter.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reads mList.size() directly, so the list passed to setData must not be null.
        return mList.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        private final CardView mCard;
        private final TextView mName;

        public Holder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.group_mode_card);
            mName = itemView.findViewById(R.id.group_mode_name);
        }
    }

    /**
     * Optional; with none set, taps and long-presses have no effect.
     */
    private DeviceAdapterListener mListener;

    public void setListener(DeviceAdapterListener listener) {
        mListener = listener;
    }

    public interface DeviceAdapterListener {
        public void onCardClick(int position, GroupModeTable groupModeTable);

        public void onCardLongClick(int position, GroupModeTable groupModeTable);
    }
}
