/*
 * Lists VRV nodes as selectable tiles and tracks which ones the user has picked, by machineNo.
 * Each bind decodes the node's stored functions into a DeviceStatus, which drives the on/off
 * background, the temperature text and the mode icon. Tapping a tile toggles its machineNo in the
 * selection and reports the change through onSelectChange. setData and setSelect rebuild or
 * reconcile that selection from outside, and getSelectNode exposes it.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class VrvAdapter extends BaseAdapter {
    /**
     * Held by reference: setData stores the caller's list rather than copying it.
     */
    private List<VrvNodeTable> mList = new ArrayList<>();
    /**
     * Selected nodes are kept as machineNo strings rather than positions, and each machineNo
     * appears at most once.
     */
    private List<String> mSelect = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;

    public VrvAdapter(BaseActivity act) {
        mContext = act;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bottom_vrv_node, parent, false);
        return new VrvAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VrvNodeTable node = mList.get(position);
        VrvAdapter.Holder mHolder = (VrvAdapter.Holder) holder;
        // The status is decoded afresh on every bind and cached on the node, so it matches the
        // node's functions and functionValues at bind time.
        node.mStatus = new DeviceStatus().decode(node.functions, node.functionValues);
        mHolder.mBg.setSelected(mSelect.contains(node.machineNo));
        mHolder.mBgStatus.setSelected(node.mStatus.isOpen());
        // For machineNo "3" and name "Hall" the label reads "3#Hall".
        mHolder.mTvName.setText(node.machineNo+"#"+node.name);
        mHolder.mTvValue.setText(String.valueOf(node.mStatus.getTempure()));
        // Cold is the fallback icon, so a mode outside 0 to 5, say 7, still shows the cold
        // picture.
        int res = R.drawable.ic_device_air_con_clod_selected;
        switch (node.mStatus.getMode()) {
            case 0://cold冷
                res = R.drawable.ic_device_air_con_clod_selected;
                break;
            case 1://dry干
                res = R.drawable.ic_device_air_con_dry_selected;
                break;
            case 2://warm热
                res = R.drawable.ic_device_air_con_warm_selected;
                break;
            case 3://wind风
                res = R.drawable.ic_device_air_wind_selected;
                break;
            case 4://auto自
                res = R.drawable.ic_device_air_auto_selected;
                break;
            case 5://lock
                res = R.drawable.ic_device_air_lock_selected;
                break;
        }
        mHolder.mIvImg.setImageResource(res);
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap removes the machineNo again; only this item is redrawn before the
                // listener hears of the change.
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
     * A null list empties the current list in place, which also empties any list a previous call
     * handed in, and drops the selection. An empty list also drops the selection, while a
     * non-empty one keeps it, even for machineNos no longer present.
     */
    public void setData(List<VrvNodeTable> list) {
        if (list != null) {
            this.mList = list;
        } else {
            this.mList.clear();
        }
        if(list==null){
            this.mSelect.clear();
        }else if(this.mList.size()<=0){
            this.mSelect.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Returns the live list, so changes made by the caller show up on the next refresh.
     */
    public List<VrvNodeTable> getList() {
        return mList;
    }

    /**
     * Rebuilds the selection as the machineNos found both in mList and in vrvSelectList, and a
     * null argument leaves it empty. A null machineNo in the argument is compared as "", so it
     * matches only a node whose machineNo is "". Duplicates collapse to one entry.
     */
    public void setSelect(List<VrvNodeTable> vrvSelectList) {
        mSelect.clear();

        if (vrvSelectList != null) {
            for (int i = 0; i < mList.size(); i++) {
                for (int t = 0; t < vrvSelectList.size(); t++) {
                    String node = vrvSelectList.get(t).machineNo;
                    if(node==null)node="";
                    if (node.equals(mList.get(i).machineNo)) {
                        if (!mSelect.contains(node)) {
                            mSelect.add(node);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Live selection list; changing it changes what the tiles show on their next bind.
     */
    public List<String> getSelectNode() {
        return mSelect;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final LinearLayout mBg;
        private final LinearLayout mBgStatus;
        private final TextView mTvValue;
        private final TextView mTvName;
        private final ImageView mIvImg;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mBg = itemView.findViewById(R.id.item_bottom_vrv_node_background);
            mBgStatus = itemView.findViewById(R.id.item_bottom_vrv_node_status);
            mTvValue = itemView.findViewById(R.id.item_bottom_vrv_node_value);
            mTvName = itemView.findViewById(R.id.item_bottom_vrv_node_name);
            mIvImg = itemView.findViewById(R.id.item_bottom_vrv_node_img);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Of these callbacks, only onSelectChange is called by this adapter.
     */
    public interface OnItemClickListener {
        void onSelectChange();
        void onItemClick(int position,VrvNodeTable node);
        void onItemLongClick(int position,VrvNodeTable node);
    }
}
