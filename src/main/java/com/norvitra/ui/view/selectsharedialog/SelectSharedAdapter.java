/*
 * Shows a list of local shares in a RecyclerView, one row per entry with its name and a short end
 * date, and reports a tapped row's entity to an optional listener. The list is set and replaced
 * through setList, and every row uses the same holder type.
 */
package com.norvitra.ui.view.selectsharedialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.util.TimeUtil;

import java.util.List;

public class SelectSharedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LocalShareEntity> sharedList;
    private Context mContext;
    private OnItemClickLinstener mClick;


    /**
     * Replaces the whole backing list and redraws every row; a null list shows no rows because
     * getItemCount then returns 0.
     */
    public void setList(List<LocalShareEntity> list) {
        sharedList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClickLinstener onItemClick) {
        this.mClick = onItemClick;
    }

    public SelectSharedAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder made here is a SharedHolder, which is what lets onBindViewHolder cast
        // without checking the view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_share_select_shared, parent, false);
        return new SelectSharedAdapter.SharedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectSharedAdapter.SharedHolder sharedHolder = (SelectSharedAdapter.SharedHolder) holder;
        LocalShareEntity bean = sharedList.get(position);
        sharedHolder.tvShareName.setText(bean.name);
        // The end time is multiplied by 1000 before formatting, and the L suffix makes that
        // product long arithmetic rather than int.
        sharedHolder.tvShareEnd.setText(TimeUtil.getTimedateShort(bean.endTime*1000L));
        sharedHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is looked up when the tap happens, and a tap with no listener set
                // does nothing.
                if(mClick != null) mClick.onClick(sharedList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return sharedList != null ? sharedList.size() : 0;
    }


    public class SharedHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvShareName;
        public TextView tvShareEnd;

        public SharedHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tvShareName = (TextView) itemView.findViewById(R.id.item_share_name);
            tvShareEnd = (TextView) rootView.findViewById(R.id.item_share_end);
        }
    }

    /**
     * Receives the entity of the tapped row.
     */
    public interface OnItemClickLinstener {
        void onClick(LocalShareEntity localShareEntity);

    }
}
