/*
 * Shows scene groups as a RecyclerView list, one row per GroupTable with its name and a
 * description built from its device and mode counts. The activity passes rows in through setData,
 * which replaces the shown list and redraws every row. It registers a Callback through setOnclick
 * to learn which row was tapped.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneGroupAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list show only
     * after the next setData or notify call.
     */
    private List<GroupTable> mList = new ArrayList<>();

    private Callback onclick;


    public SceneGroupAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_group, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GroupTable table = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.name.setText(table.name);
        // The format string gets two arguments in this order: deviceCount, then groupModeCount.
        mHolder.des.setText(mContext.getString(R.string.group_manager_item_des, table.deviceCount, table.groupModeCount));
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    // Passes the position captured when this row was bound, together with that
                    // row's GroupTable.
                    onclick.onItemClick(position, table);
                }
            }
        });
    }

    public void setData(List<GroupTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list given to setData shows as zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView des;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            name = itemView.findViewById(R.id.scene_group_name);
            des = itemView.findViewById(R.id.scene_group_des);
        }
    }

    public void setOnclick(Callback onclick) {
        this.onclick = onclick;
    }

    public interface Callback {
        void onItemClick(int position, GroupTable entity);
    }
}
