/*
 * Builds one row per VRV node, where the user edits that node's motion settings through a nested
 * three-column VrvMotionSonAdapter grid. setData pairs each node with a DeviceStatus decoded from
 * the stored motion that carries the same machineNo, or with a "none" placeholder. This keeps
 * mStatusList index-aligned with mNodeList. Edits come back through onUpdate and replace the
 * status of that row, and getStatusList stamps each status with its node's machineNo and returns
 * only those holding settings.
 */
package com.norvitra.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.DeviceMotions;
import com.norvitra.db.table.FunctionTable;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class VrvMotionConfigAdapter extends BaseAdapter {
    private List<VrvNodeTable> mNodeList = new ArrayList<>();
    private List<FunctionTable> mFunctionList = new ArrayList<>();
    private BaseActivity mContext;
    /**
     * Index i holds the status edited in row i, for node i of mNodeList.
     */
    private ArrayList<DeviceStatus> mStatusList = new ArrayList<>();
    /**
     * Set only once a non-empty node list arrives, so empty calls made before data loads do not
     * lock the adapter.
     */
    private boolean hasInit = false;

    public VrvMotionConfigAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_motion_config_vrv, parent, false);
        return new VrvMotionConfigAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder mHolder = (Holder) holder;
        final VrvNodeTable node = mNodeList.get(position);
        mHolder.mTvName.setText(node.name);
        // A fresh grid and child adapter are built on every bind; the child edits this row's entry
        // in mStatusList and reports each change.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
        mHolder.mRecycler.setLayoutManager(mGridLayoutManager);
        VrvMotionSonAdapter adapter = new VrvMotionSonAdapter(mContext);
        adapter.setData(mFunctionList, mStatusList.get(position));
        adapter.setOnUpdateListener(new VrvMotionSonAdapter.OnUpdateListener() {
            @Override
            public void onUpdate(DeviceStatus status) {
                // The name is highlighted whenever the row holds settings, that is, when its
                // status is not the "none" placeholder.
                mHolder.mTvName.setSelected(!status.isHasNone());
                mStatusList.set(position, status);
            }
        });
        mHolder.mRecycler.setAdapter(adapter);
    }

    public void setData(List<VrvNodeTable> nodeList, List<FunctionTable> functionList,
                        DeviceMotionTable mDeviceMotion) {
        // Only the first call that brings nodes does any work; later calls just refresh and ignore
        // their arguments.
        if (!hasInit) {
            if(nodeList.size()>0){
                hasInit = true;
            }
            mMotion = mDeviceMotion;
            mNodeList = nodeList;
            mFunctionList = functionList;
            if (nodeList != null) {
                for (int i = 0; i < mNodeList.size(); i++) {
                    boolean flag = false;
                    if (mDeviceMotion != null && mDeviceMotion.motions != null) {
                        for (int t = 0; t < mDeviceMotion.motions.size(); t++) {
                            DeviceStatus statu = new DeviceStatus();
                            DeviceMotions fuc = mDeviceMotion.motions.get(t);
                            statu.decode(fuc.function, fuc.value);
                            // Machine numbers are compared as strings, so a decoded machineNo 2
                            // matches a node whose machineNo is "2"; the first matching motion
                            // wins.
                            if (("" + statu.getMachineNo()).equals(mNodeList.get(i).machineNo)) {
                                mStatusList.add(statu);
                                flag = true;
                                break;
                            }
                        }
                    }
                    // A node with no stored motion gets a "none" placeholder so that indices stay
                    // aligned with mNodeList.
                    if (!flag) {
                        DeviceStatus sta = new DeviceStatus();
                        sta.setNone();
                        mStatusList.add(sta);
                    }
                }
            }
            notifyDataSetChanged();
        }else{
            notifyDataSetChanged();
            return;
        }
    }

    @Override
    public int getItemCount() {
        return mNodeList != null ? mNodeList.size() : 0;
    }

    private DeviceMotionTable mMotion = new DeviceMotionTable();

    public void setMachineNo(String data) {
    }

    public ArrayList<DeviceStatus> getStatusList() {
        // Writes each node's machineNo into its status first, so every returned status names the
        // right target machine.
        for (int i = 0; i < mStatusList.size(); i++) {
            mStatusList.set(i, mStatusList.get(i).setMachineNo(mNodeList.get(i).machineNo));
        }
        final ArrayList<DeviceStatus> motions = new ArrayList<>();
        for (int i = 0; i < mStatusList.size(); i++) {
            String[] keyVlues = mStatusList.get(i).encode();
            // A status is kept only if its first encoded string contains "|" and it is not the
            // "none" placeholder, so placeholder rows drop out.
            if (keyVlues.length > 0) {
                if (keyVlues[0].indexOf("|") != -1 && !mStatusList.get(i).isHasNone()) {
                    motions.add(mStatusList.get(i));
                }
            }
        }

        return motions;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final RecyclerView mRecycler;
        private final TextView mTvName;
        private final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mRecycler = itemView.findViewById(R.id.item_device_motion_config_vrv_recycle);
            mTvName = itemView.findViewById(R.id.item_device_motion_config_vrv_name);
        }
    }

}
