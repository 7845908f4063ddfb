/*
 * Lists the modes of a scene group as cards that show each mode's name. setData swaps in a new
 * list and redraws all rows. Taps and long presses on a card go to the DeviceAdapterListener set
 * through setListener, with the bind-time position and the mode's groupModeId rather than the
 * whole row.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneGroupModeAdapter extends BaseAdapter {
    private List<GroupModeTable> mList = new ArrayList<>();
    private Context mContext;

    public SceneGroupModeAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_group_mode, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GroupModeTable groupModeTable = mList.get(position);
        Holder mHolder = (Holder) holder;
        // The lookups in Holder give null when the inflated layout lacks that id, so each view is
        // checked before use.
        if (mHolder.mName != null) {
            mHolder.mName.setText(groupModeTable.modeName);
        }
        if (mHolder.mCard != null) {
            mHolder.mCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Only the position and groupModeId reach the listener, not the
                        // GroupModeTable itself.
                        mListener.onCardClick(position, groupModeTable.groupModeId);
                    }
                }
            });
        }
        if (mHolder.mCard != null) {
            mHolder.mCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onCardLongClick(position, groupModeTable.groupModeId);
                    }
                    // Returning true marks the long press as handled, so the card's ordinary click
                    // does not also fire when the finger lifts.
                    return true;
                }
            });
        }
    }

    public void setData(List<GroupModeTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // setData needs a non-null list, because this count calls mList.size() with no null check.
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final CardView mCard;
        private final TextView mName;

        public Holder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.scene_group_mode_card);
            mName = itemView.findViewById(R.id.scene_group_mode_name);
        }
    }

    /**
     * Stays null until setListener is called, and taps before then are ignored.
     */
    private DeviceAdapterListener mListener;

    public void setListener(DeviceAdapterListener mListener) {
        this.mListener = mListener;
    }

    public interface DeviceAdapterListener {
        void onCardClick(int pos, String groupModeId);

        void onCardLongClick(int pos, String groupModeId);
    }
}
