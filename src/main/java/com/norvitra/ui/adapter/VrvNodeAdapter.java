/*
 * Lists VrvNodeTable nodes with a selection kept as machineNo strings and an editor flag that
 * changes what clicks do. In normal mode, a click toggles one node's membership. Nodes whose
 * category and type together equal one fixed code instead select every node from the first up to
 * the clicked one. Those same nodes show a two-sided switch that flips keyType between 0 and 1.
 * getKeyTypes reads keyType back for the selected nodes. In editor mode, the check is hidden and
 * row clicks go to onEdit.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VrvNodeAdapter extends BaseAdapter {

    private List<VrvNodeTable> mList = new ArrayList<>();
    /**
     * Identity is by machineNo alone, so nodes sharing a machineNo share one selected state.
     */
    private List<String> mSelect = new ArrayList<>();

    private boolean isEditor = false;

    private Context mContext;
    private OnItemClickListener mListener;

    public VrvNodeAdapter(BaseActivity context) {
        super();
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vrv_node, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        VrvNodeTable node = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.mTvName.setText(node.machineNo);
        mHolder.mTvSub.setText(node.name);
        mHolder.mIvCheck.setVisibility(isEditor ? View.GONE : View.VISIBLE);
        // Selected state comes from mSelect, not from the node, so it survives rebinds and
        // setData.
        mHolder.mIvCheck.setSelected(mSelect.contains(node.machineNo));

        if ("BA002".equals(node.deviceCategory + node.deviceType)) {
            mHolder.mSwitch.setVisibility(View.VISIBLE);
            // keyType 0 highlights the left side and 1 the right; any other value highlights
            // neither.
            mHolder.mSwitchLeft.setSelected(node.keyType == 0);
            mHolder.mSwitchRight.setSelected(node.keyType == 1);
        } else {
            mHolder.mSwitch.setVisibility(View.GONE);
        }

        mHolder.mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any keyType other than 0 becomes 0. The listener is attached even when the
                // switch is hidden.
                if (node.keyType == 0) {
                    node.keyType = 1;
                } else {
                    node.keyType = 0;
                }
                // node is the object already at this position, so set only stores it again;
                // notifyItemChanged rebinds just this row.
                mList.set(position, node);
                notifyItemChanged(position);
            }
        });

        mHolder.mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the whole selection with positions 0..position. For example, clicking
                // position 2 selects nodes 0, 1 and 2, so every row must be rebound.
                if ("BA002".equals(node.deviceCategory + node.deviceType)) {
                    mSelect.clear();
                    for (int i = 0; i <= position; i++) {
                        VrvNodeTable nod = mList.get(i);
                        mSelect.add(nod.machineNo);
                    }
                    notifyDataSetChanged();
                    mListener.onSelect(mSelect);
                } else {
                    // Reads the view's selected state, set from mSelect at bind, to decide whether
                    // to remove or add.
                    if (mHolder.mIvCheck.isSelected()) {// 已选择
                        mSelect.remove(node.machineNo);
                    } else {// 待选中
                        mSelect.add(node.machineNo);
                    }
                    notifyItemChanged(position);
                    if (mListener != null) {
                        mListener.onSelect(mSelect);
                    }
                }
            }
        });
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a row click changes nothing, unlike a click on the check
                // itself.
                if (mListener != null) {
                    if (!isEditor) {
                        if ("BA002".equals(node.deviceCategory + node.deviceType)) {
                            mSelect.clear();
                            for (int i = 0; i <= position; i++) {
                                VrvNodeTable nod = mList.get(i);
                                mSelect.add(nod.machineNo);
                            }
                            notifyDataSetChanged();
                            mListener.onSelect(mSelect);
                        } else {
                            if (mHolder.mIvCheck.isSelected()) {// 已选择
                                mSelect.remove(node.machineNo);
                            } else {// 待选中
                                mSelect.add(node.machineNo);
                            }
                            notifyItemChanged(position);
                            mListener.onSelect(mSelect);
                        }
                    } else {
                        mListener.onEdit(node);
                    }
                }
            }
        });
    }

    /**
     * Returns mSelect itself, so changes made by the caller alter the adapter's selection.
     */
    public List<String> getSelectList() {
        return mSelect;
    }

    /**
     * Collects machineNo to keyType for nodes in mSelect. A repeated machineNo keeps the keyType
     * of its last node.
     */
    public Map<String, Integer> getKeyTypes() {
        Map<String, Integer> list = new HashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            VrvNodeTable node = mList.get(i);
            if (mSelect.contains(node.machineNo)) {
                list.put(node.machineNo, node.keyType);
            }
        }
        return list;
    }

    /**
     * A null list becomes empty. mSelect is not cleared, so machineNos from earlier data can
     * remain selected.
     */
    public void setData(List<VrvNodeTable> list) {
        mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
        notifyDataSetChanged();
    }

    public boolean isEditor() {
        return isEditor;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public boolean isSelectAll() {
        // Compares counts, not contents: an empty list returns true, and stale entries in mSelect
        // can make this true as well.
        return mSelect.size() >= mList.size();
    }

    public void selectAll(boolean isSelect) {
        mSelect.clear();
        if (isSelect) {
            for (int i = 0; i < mList.size(); i++) {
                mSelect.add(mList.get(i).machineNo);
            }
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSelect(mSelect);
        }
    }

    /**
     * Adds only machineNos not yet present and never removes any, so repeated calls merge without
     * duplicates.
     */
    public void setSelect(List<VrvNodeTable> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            boolean has = false;
            if (mSelect.contains(list.get(i).machineNo)) {
                has = true;
            }
            if (!has) {
                mSelect.add(list.get(i).machineNo);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * nodeList must be non-null. Every entry in mList with a matching machineNo takes that node's
     * keyType, and entries with no match keep their own.
     */
    public void setKeyType(List<VrvNodeTable> nodeList) {
        for (int i = 0; i < nodeList.size(); i++) {
            for (int t = 0; t < mList.size(); t++) {
                if (nodeList.get(i).machineNo.equals(mList.get(t).machineNo)) {
                    VrvNodeTable temp = mList.get(t);
                    temp.keyType = nodeList.get(i).keyType;
                    mList.set(t, temp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onEdit(VrvNodeTable node);

        void onSelect(List<String> selects);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final View root;
        private final TextView mTvName;
        private final TextView mTvSub;
        private final ImageView mIvCheck;

        private final LinearLayout mSwitch;
        private final TextView mSwitchLeft;
        private final TextView mSwitchRight;

        public Holder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            mIvCheck = itemView.findViewById(R.id.item_vrv_node_check);
            mTvName = itemView.findViewById(R.id.item_vrv_node_name);
            mTvSub = itemView.findViewById(R.id.item_vrv_node_sub);
            mSwitch = itemView.findViewById(R.id.item_vrv_node_switch);
            mSwitchLeft = itemView.findViewById(R.id.item_vrv_node_switch_left);
            mSwitchRight = itemView.findViewById(R.id.item_vrv_node_switch_right);
        }

    }

}
