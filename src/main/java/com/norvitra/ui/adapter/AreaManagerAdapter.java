/*
 * Shows a list of AreaTable rows, each with an owner or sharer icon, the area name and a line
 * built from its device and group counts, and forwards taps and long presses to a listener.
 * setData replaces the list by reference and redraws every row. The listener can be set before or
 * after the data, because each click checks for it only when it fires. Each row's click handlers
 * hold the position and AreaTable from that row's latest bind.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AreaManagerAdapter extends BaseAdapter {
    /**
     * Used only for string lookup in onBindViewHolder; it is the BaseActivity passed to the
     * constructor, so resources resolve against that activity.
     */
    private Context mContext;
    private List<AreaTable> mList = new ArrayList<>();

    public AreaManagerAdapter(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_manager_list, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final AreaTable areaTable = mList.get(position);
        Holder mHolder = (Holder) holder;

        // roleType 0 picks the owner icon; any other value falls back to the sharer icon, and both
        // branches set an image so a recycled row never keeps the old one.
        if (areaTable.roleType == 0) {
            mHolder.mIvHead.setImageResource(R.drawable.ic_icon_area_owner);
        } else {
            mHolder.mIvHead.setImageResource(R.drawable.ic_icon_area_sharer);
        }

        mHolder.mTvName.setText(areaTable.name);
        // The format string receives deviceCount first and groupCount second, so its placeholders
        // must follow that order.
        mHolder.mTvDes.setText(mContext.getString(R.string.area_manager_count_des, areaTable.deviceCount, areaTable.groupCount));

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, areaTable);
                }
            }
        });
        mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(position, areaTable);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for the same gesture.
                return true;
            }
        });
    }

    /***************************************供外部调用*****************************************/
    public void setData(List<AreaTable> mList) {
        // A null list is accepted; getItemCount then reports zero instead of throwing.
        this.mList = mList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;

        public final ImageView mIvHead;
        public final TextView mTvName;
        public final TextView mTvDes;

        public Holder(View item) {
            super(item);
            root = item;

            mIvHead = item.findViewById(R.id.area_manager_item_head);
            mTvName = item.findViewById(R.id.area_manager_item_name);
            mTvDes = item.findViewById(R.id.area_manager_item_des);
        }
    }

    /*****************************************点击回调************************************/
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Both callbacks get the adapter position and the AreaTable exactly as they were at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion, AreaTable areaTable);

        void onItemLongClick(int postion, AreaTable areaTable);
    }
}
