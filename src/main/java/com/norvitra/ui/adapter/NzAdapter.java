/*
 * Lists VrvNodeTable nodes as selectable tiles showing name, temperature, on or off state and a
 * mode icon. Each bind decodes the node's functions and functionValues into a DeviceStatus stored
 * on the node. Selection is kept as a list of machine numbers, not positions: taps toggle a number
 * in and out, setSelect rebuilds it from another node list, and setData keeps it across reloads
 * unless the new list is null or empty. After each tap toggle the listener's onSelectChange runs
 * so the owner can read getSelectNode.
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
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class NzAdapter extends BaseAdapter {

    private Context mContext;
    private List<VrvNodeTable> mList = new ArrayList<>();
    /**
     * Holds the machine numbers of selected nodes; nodes that share a machineNo are selected or
     * cleared together.
     */
    private List<String> mSelect = new ArrayList<>();

    public NzAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_vrv_node, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VrvNodeTable node = mList.get(position);
        Holder mHolder = (Holder) holder;
        // Decoded on every bind, so the tile follows the node's latest function values, and
        // node.mStatus is refreshed as a side effect.
        node.mStatus = new DeviceStatus().decode(node.functions, node.functionValues);
        mHolder.mBg.setSelected(mSelect.contains(node.machineNo));
        mHolder.mBgStatus.setSelected(node.mStatus.isOpen());
        mHolder.mTvName.setText(node.machineNo + "#" + node.name);
        mHolder.mTvValue.setText(String.valueOf(node.mStatus.getTempure()));
        // A mode value outside 0 to 5 falls through the switch and keeps this cool-mode icon.
        int res = R.drawable.ic_device_air_con_clod_selected;
        // mode: 0 cool, 1 dry, 2 heat, 3 fan, 4 auto, 5 lock
        switch (node.mStatus.getMode()) {
            case 0:
                res = R.drawable.ic_device_air_con_clod_selected;
                break;
            case 1:
                res = R.drawable.ic_device_air_con_dry_selected;
                break;
            case 2:
                res = R.drawable.ic_device_air_con_warm_selected;
                break;
            case 3:
                res = R.drawable.ic_device_air_wind_selected;
                break;
            case 4:
                res = R.drawable.ic_device_air_auto_selected;
                break;
            case 5:
                res = R.drawable.ic_device_air_lock_selected;
                break;
            default:
                break;
        }
        mHolder.mIvImg.setImageResource(res);
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles membership by machine number, then redraws just this tile before telling
                // the listener.
                if (mSelect.contains(node.machineNo)) {
                    mSelect.remove(node.machineNo);
                } else {
                    mSelect.add(node.machineNo);
                }
                notifyItemChanged(position);
                if (mListener != null) {
                    mListener.onSelectChange();
                }
            }
        });
    }

    /**
     * A null list empties the list already held instead of replacing it. The selection is dropped
     * when the new data is null or empty; otherwise it is kept, even for machine numbers absent
     * from the new list.
     */
    public void setData(List<VrvNodeTable> list) {
        if (list != null) {
            this.mList = list;
        } else {
            this.mList.clear();
        }
        if (list == null) {
            this.mSelect.clear();
        } else {
            if (this.mList.size() <= 0) {
                this.mSelect.clear();
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public List<VrvNodeTable> getList() {
        return mList;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        private final LinearLayout mBg;
        private final LinearLayout mBgStatus;
        private final TextView mTvValue;
        private final TextView mTvName;
        private final ImageView mIvImg;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            mBg = itemView.findViewById(R.id.item_bottom_vrv_node_background);
            mBgStatus = itemView.findViewById(R.id.item_bottom_vrv_node_status);
            mTvValue = itemView.findViewById(R.id.item_bottom_vrv_node_value);
            mTvName = itemView.findViewById(R.id.item_bottom_vrv_node_name);
            mIvImg = itemView.findViewById(R.id.item_bottom_vrv_node_img);
        }
    }

    /**
     * Rebuilds the selection from vrvSelectList, keeping only machine numbers that also appear in
     * the current list, each once. Example: current nodes 1, 2, 3 and a selection list of 2, 2, 5
     * leave mSelect as [2]. A null machineNo is compared as an empty string; a null list just
     * clears the selection.
     */
    public void setSelect(List<VrvNodeTable> vrvSelectList) {
        mSelect.clear();
        if (vrvSelectList != null) {
            for (int i = 0; i < mList.size(); i++) {
                for (int t = 0; t < vrvSelectList.size(); t++) {
                    String node = vrvSelectList.get(t).machineNo;
                    if (node == null) {
                        node = "";
                    }
                    if (node.equals(mList.get(i).machineNo)) {
                        if (!mSelect.contains(node)) {
                            mSelect.add(node);
                        }
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live selection list rather than a copy, so changes made by the caller alter what
     * the tiles show after the next refresh.
     */
    public List<String> getSelectNode() {
        return mSelect;
    }


    public interface OnItemClickListener {
        void onSelectChange();

        void onItemClick(int position, VrvNodeTable node);

        void onItemLongClick(int position, VrvNodeTable node);
    }

    /**
     * May stay null; the tap handler checks it before calling onSelectChange.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

}
