/*
 * Shows a list of GroupTable entries as selectable text tags and tracks one selected group by its
 * groupId. setData replaces the list and the selected id together. Binding marks a tag selected
 * when its groupId equals the stored id. A tap stores the tapped group's id, rebinds every row so
 * the highlight moves, then reports the position to the listener.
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

/**
 * 分组标签的布局适配器
 */
public class FlowGroupAdapter extends BaseAdapter {

    /**
     * 保存展示的分组标签列表
     */
    private List<GroupTable> mList = new ArrayList<>();
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 点击监听对象
     */
    private onFlowSelectListener mListener;
    /**
     * 当前选中的组id 默认是null
     */
    private String selectGroupId = null;

    public FlowGroupAdapter(BaseActivity activity) {
        this.mContext = activity;
    }

    public void setListener(onFlowSelectListener listener) {
        this.mListener = listener;
    }

    public interface onFlowSelectListener {

        void onSelect(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_card, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        GroupTable categoryTable = mList.get(position);
        Holder holder = (Holder) h;
        // With no selected id, the tag's selected state is left as it was. Otherwise equals is
        // called on the stored id, so a row with a null groupId simply reads as not selected.
        if (selectGroupId != null) {
            holder.mTv.setSelected(selectGroupId.equals(categoryTable.groupId));
        }
        holder.mTv.setText(categoryTable.name);
        holder.mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before notifyDataSetChanged so that the rebind highlights the
                // new tag. The position passed on is the one captured when this row was bound.
                selectGroupId = categoryTable.groupId;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onSelect(position);
                }
            }
        });
    }

    /**
     * groupId may be null to start with nothing selected, and list may be null, which getItemCount
     * reports as zero rows.
     */
    public void setData(List<GroupTable> list, String groupId) {
        mList = list;
        this.selectGroupId = groupId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * 注入holder
     */
    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        public final TextView mTv;

        public Holder(View root) {
            super(root);
            this.root = root;
            mTv = root.findViewById(R.id.bottom_value_select);
        }
    }
}
