/*
 * Shows devices as expandable groups and each device's VrvNodeTable entries as checkbox rows
 * beneath them. Callers first pass the device list to setParent, then attach each device's nodes
 * with setSon, matched by deviceId; both refresh the list. Ticking a checkbox writes straight into
 * the node's isCheck field, and isChildSelectable reads that same field back, so the node objects
 * hold all selection state. getSelectSons walks that state to build the node entries of a
 * bind_controller_member_req.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.net.http.bean.request.bind_controller_member_req;

import java.util.ArrayList;
import java.util.List;

public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order; setParent keeps the caller's list by reference, so the adapter and
     * the caller share the same device objects and their vrvNodes.
     */
    private List<DeviceTable> listParent = new ArrayList<>();
    private Context mcontext;

    public DeviceTable getParent(int position) {
        return listParent.get(position);
    }

    /**
     * The group must already have nodes from setSon, because vrvNodes is read here without a null
     * check.
     */
    public VrvNodeTable getSon(int groupPosition, int childPosition) {
        return listParent.get(groupPosition).vrvNodes.get(childPosition);
    }


    static class GroupViewHolder {
        TextView tvTitle;
    }

    static class ChildViewHolder {
        CheckBox chkTitle;
    }


    /**
     * Builds one entry per checked node, except that a group whose nodes are all checked becomes a
     * single entry carrying "255" in place of a machine number. Example: a device with nodes 1, 2
     * and 3 all ticked yields one entry (deviceId, "255"); with only 1 and 3 ticked it yields
     * (deviceId, "1") and (deviceId, "3"). Groups whose node list is null add nothing.
     */
    public List<bind_controller_member_req.Nodes> getSelectSons() {
        List<bind_controller_member_req.Nodes> list = new ArrayList<>();
        for (int i = 0; i < listParent.size(); i++) {
            DeviceTable parent = listParent.get(i);
            if (parent.vrvNodes != null) {
                // The first pass only counts checked nodes, which decides between the single "255"
                // entry and one entry per node.
                int size = 0;
                for (int j = 0; j < parent.vrvNodes.size(); j++) {
                    if (this.isChildSelectable(i, j)) {
                        size++;
                    }
                }
                if (size >= parent.vrvNodes.size()) {
                    list.add(new bind_controller_member_req.Nodes(parent.deviceId, "255"));
                } else {
                    for (int j = 0; j < parent.vrvNodes.size(); j++) {
                        VrvNodeTable childItem = parent.vrvNodes.get(j);
                        if (this.isChildSelectable(i, j)) {
                            list.add(new bind_controller_member_req.Nodes(parent.deviceId, childItem.machineNo));
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public int getGroupCount() {
        return listParent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int res = 0;
        // A device whose nodes were never loaded reports zero children, so it shows as an empty
        // group instead of failing on a null list.
        if (listParent != null && listParent.get(groupPosition) != null && listParent.get(groupPosition).vrvNodes != null) {
            res = listParent.get(groupPosition).vrvNodes.size();
        }
        return res;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listParent.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listParent.get(groupPosition).vrvNodes.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mViewHolder;
        // New rows are inflated and their title view is cached in a holder stored in the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_parent, parent, false);
            mViewHolder = new GroupViewHolder();
            mViewHolder.tvTitle = convertView.findViewById(R.id.item_parent_text);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (GroupViewHolder) convertView.getTag();
        }
        mViewHolder.tvTitle.setText(listParent.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_son, parent, false);
            mViewHolder = new ChildViewHolder();
            mViewHolder.chkTitle = convertView.findViewById(R.id.item_son_text);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ChildViewHolder) convertView.getTag();
        }
        mViewHolder.chkTitle.setText(listParent.get(groupPosition).vrvNodes.get(childPosition).machineNo);
        // The old listener is removed before setChecked because a recycled row still carries the
        // listener of the node it showed before; without this, restoring this node's state would
        // write it into that other node's isCheck.
        mViewHolder.chkTitle.setOnCheckedChangeListener(null);
        mViewHolder.chkTitle.setChecked(listParent.get(groupPosition).vrvNodes.get(childPosition).isCheck);
        // The listener captures this row's group and child positions, so a tap updates the node
        // this row is currently showing.
        mViewHolder.chkTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ((VrvNodeTable) getChild(groupPosition, childPosition)).isCheck = b;
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return ((VrvNodeTable) getChild(groupPosition, childPosition)).isCheck;
    }

    public void setParent(List<DeviceTable> list) {
        listParent = list;
        notifyDataSetChanged();
    }

    /**
     * Every device whose deviceId equals parentId receives this same child list instance; if none
     * matches, nothing is attached but the list still refreshes.
     */
    public void setSon(String parentId, List<VrvNodeTable> childitem) {
        //遍历父列表，找到deviceId与parentId相同的项
        for (int i = 0; i < listParent.size(); i++) {
            DeviceTable parentItem = listParent.get(i);
            String _groupName = parentId;
            if (_groupName.equals(parentItem.deviceId)) {
                parentItem.vrvNodes = childitem;// 填充子级数据
            }
        }
        notifyDataSetChanged();
    }
}
