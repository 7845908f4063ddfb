/*
 * Shows the name of each AreaTable in a list and reports a tapped row's position and area to an
 * ItemClickListener. updateOwnerLocations replaces the data and redraws the list. The listener is
 * read when a row is tapped, so it can be set before or after the data.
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
import com.norvitra.db.table.AreaTable;

import java.util.ArrayList;
import java.util.List;

public class ZhaoYunAdapter extends BaseAdapter {

    private ItemClickListener itemClickListener;

    private List<AreaTable> mDatas = new ArrayList<>();
    private Context context;

    public ZhaoYunAdapter(Context context) {

        this.context = context;
    }

    /**
     * Keeps the given list reference. A null list is allowed because getItemCount then returns 0.
     */
    public void updateOwnerLocations(List<AreaTable> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View hostedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhaoyun_roomlist, parent, false);
        return new ZhaoYunHolder(hostedView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Any holder that is not a ZhaoYunHolder is left unbound.
        if (!(viewHolder instanceof ZhaoYunHolder)) {
            return;
        }

        ZhaoYunHolder holder = (ZhaoYunHolder) viewHolder;

        final AreaTable roomEntity = mDatas.get(position);
        holder.mTvRoomName.setText(roomEntity.name);

        // position and roomEntity are captured at bind time, so a click reports the row as it was
        // last bound.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, roomEntity);
                }
            }
        });


    }

    /**
     * Caches the row root, used as the click target, and the name view.
     */
    private class ZhaoYunHolder extends RecyclerView.ViewHolder {

        private final View root;
        private final TextView mTvRoomName;

        ZhaoYunHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            mTvRoomName = itemView.findViewById(R.id.zhaoyun_tv_loation_name);
        }


    }


    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, AreaTable roomEntity);
    }


}
