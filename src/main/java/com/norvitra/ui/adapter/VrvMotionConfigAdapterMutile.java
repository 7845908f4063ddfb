/*
 * Edits one shared set of VRV motion settings and lets the user choose, through a multi-select
 * spinner, which machines it applies to, including an "ALL" entry. The list shows itemCount
 * editing rows, here one, followed by a footer whose tap calls onAddItem. setData seeds the row's
 * status from the first stored motion and checks the spinner entries whose machines appear among
 * the stored motions. Confirming the spinner saves its choices in multiSpinners under the row
 * position. getStatusList then turns that single status into one copy per checked machine.
 */
package com.norvitra.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.DeviceMotions;
import com.norvitra.db.table.FunctionTable;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.zjj.spinnerlibrary.model.SpinnerModel;
import com.zjj.spinnerlibrary.views.MySpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VrvMotionConfigAdapterMutile extends BaseAdapter {
    public static final int TYPE_FOOTER_VIEW = 1;
    private List<VrvNodeTable> mNodeList = new ArrayList<>();
    private List<FunctionTable> mFunctionList = new ArrayList<>();
    private BaseActivity mContext;
    private ArrayList<DeviceStatus> mStatusList = new ArrayList<>();
    /**
     * Spinner choices per editing row, keyed by the row position as a string, for example "0".
     */
    private Map<String, List<SpinnerModel>> multiSpinners = new HashMap<>();
    /**
     * Set once setData sees a non-empty node list; after that setData only refreshes.
     */
    private boolean hasInit = false;

    public VrvMotionConfigAdapterMutile(BaseActivity context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With itemCount 1, position 0 is the editing row and position 1 the footer.
        if (position == itemCount) {
            return TYPE_FOOTER_VIEW;
        }
        return super.getItemViewType(position);
    }

    /**
     * Number of editing rows; getItemCount adds one for the footer.
     */
    private int itemCount = 1;

    private VrvMotionConfigMutileListener listener;

    public void setListener(VrvMotionConfigMutileListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER_VIEW) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_motion_config_vrv_mutile_footer, parent, false);
            // The footer reuses Holder, and its bind touches only root.
            return new Holder(footerView);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_motion_config_vrv_mutile, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder mHolder = (Holder) holder;
        // Footer tap: onAddItem receives whether there are no editing rows, which with itemCount 1
        // is false.
        if (position == itemCount) {
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddItem(itemCount == 0);
                    }
                }
            });
            return;
        }
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
        mHolder.mRecycler.setLayoutManager(mGridLayoutManager);
        VrvMotionSonAdapter vrvMotionSonAdapter = new VrvMotionSonAdapter(mContext);
        vrvMotionSonAdapter.setData(mFunctionList, mStatusList.get(position));
        vrvMotionSonAdapter.setOnUpdateListener(new VrvMotionSonAdapter.OnUpdateListener() {
            @Override
            public void onUpdate(DeviceStatus status) {
                // Edits are written back to this row's status, which getStatusList later reads at
                // index 0.
                mStatusList.set(position, status);
            }
        });
        mHolder.mRecycler.setAdapter(vrvMotionSonAdapter);

        // The spinner's popup content is inflated anew on each bind and filled from the models
        // saved for this row.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_mutile_spinner, null);
        mHolder.mSpinner.setContentView(contentView);
        List<SpinnerModel> spinnerModels = multiSpinners.get("" + position);
        final MutilSpinner mutilSpinnerAdapter = new MutilSpinner(mContext, spinnerModels, true);
        ListView mList = contentView.findViewById(R.id.listview_sp);
        mList.setAdapter(mutilSpinnerAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mutilSpinnerAdapter.click(position);
            }
        });
        // Cancel only closes the popup; multiSpinners is not written.
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.mSpinner.dismiss();
            }
        });
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.mSpinner.dismiss();
                // Confirm saves the popup's models for this row, then relabels the spinner from
                // them.
                List<SpinnerModel> data = mutilSpinnerAdapter.getData();
                multiSpinners.put("" + position, data);

                String machineNos = "";
                int count = 0;
                // Checked texts are joined with "、". When more than one entry is checked, "ALL、"
                // is stripped, so ALL, Hall and Bed checked give "Hall、Bed", while ALL alone stays
                // "ALL".
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isChecked()) {
                        count++;
                        if (machineNos.length() > 0) {
                            machineNos += "、";
                        }
                        machineNos += data.get(i).getText();
                    }
                }
                if (count > 1) {
                    if (machineNos.contains("ALL")) {
                        machineNos = machineNos.replace("ALL、", "");
                    }
                }
                mHolder.mSpinner.setText(machineNos);
            }
        });
        // Applies the same label rule to the stored models, so the spinner shows the current
        // choice as soon as the row binds.
        String machineNos = "";
        int count = 0;
        for (int i = 0; i < spinnerModels.size(); i++) {
            if (spinnerModels.get(i).isChecked()) {
                count++;
                if (machineNos.length() > 0) {
                    machineNos += "、";
                }
                machineNos += spinnerModels.get(i).getText();
            }
        }
        if (count > 1) {
            if (machineNos.contains("ALL")) {
                machineNos = machineNos.replace("ALL、", "");
            }
        }
        mHolder.mSpinner.setText(machineNos);
    }

    /**
     * Empties the node and status lists but keeps multiSpinners and hasInit, so once initialised a
     * later setData call only refreshes.
     */
    public void clearData() {
        if (mStatusList != null) {
            mStatusList.clear();
        }
        if (mNodeList != null) {
            mNodeList.clear();
        }
        notifyDataSetChanged();
    }

    public void setData(List<VrvNodeTable> nodeList, List<FunctionTable> functionList,
                        DeviceMotionTable mDeviceMotion) {
        if (!hasInit) {
            if(nodeList.size()>0){
                hasInit = true;
            }
            mNodeList = nodeList;
            mFunctionList = functionList;
            // One spinner model list per editing row: "ALL" first, then one entry per node built
            // from its name and machineNo.
            for (int i = 0; i < itemCount; i++) {
                List<SpinnerModel> models = new ArrayList<>();
                models.add(new SpinnerModel("255", "ALL", false));

                // "ALL" starts checked when the first stored motion decodes to machineNo 255.
                if (mDeviceMotion.motions.size() > 0) {
                    if ("255".equals("" + new DeviceStatus().decode(mDeviceMotion.motions.get(0).function, mDeviceMotion.motions.get(0).value).getMachineNo())) {
                        models.get(0).setChecked(true);
                    }
                }
                int selectCount = 0;
                for (int j = 0; j < mNodeList.size(); j++) {
                    SpinnerModel model = new SpinnerModel(mNodeList.get(j).name, mNodeList.get(j).machineNo);
                    if (mDeviceMotion.motions != null) {
                        for (int t = 0; t < mDeviceMotion.motions.size(); t++) {
                            DeviceStatus statu = new DeviceStatus();
                            DeviceMotions fuc = mDeviceMotion.motions.get(t);
                            statu.decode(fuc.function, fuc.value);
                            // A node is checked when any stored motion decodes to its machineNo,
                            // and selectCount counts these matches.
                            if (("" + statu.getMachineNo()).equals(mNodeList.get(j).machineNo)) {
                                model.setChecked(true);
                                selectCount++;
                            }
                        }
                    }
                    models.add(model);
                }
                // If the matches equal the node count, ALL is checked too: three nodes with
                // motions for all three give selectCount 3. An empty node list gives 0 == 0 and
                // also checks ALL.
                if (selectCount == mNodeList.size()) {
                    models.get(0).setChecked(true);
                }
                multiSpinners.put("" + i, models);
            }
            // Each row starts from the first stored motion, since getStatusList gives every
            // checked machine the same settings; with no motions the row gets a "none"
            // placeholder.
            for (int i = 0; i < itemCount; i++) {
                boolean flag = false;
                if (mDeviceMotion.motions != null) {
                    if (mDeviceMotion.motions.size() > 0) {
                        DeviceStatus statu = new DeviceStatus();
                        DeviceMotions fuc = mDeviceMotion.motions.get(0);
                        statu.decode(fuc.function, fuc.value);
                        mStatusList.add(statu);
                        flag = true;
                    }
                }
                if (!flag) {
                    DeviceStatus sta = new DeviceStatus();
                    sta.setNone();
                    mStatusList.add(sta);
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
            return;
        }
    }

    @Override
    public int getItemCount() {
        // Editing rows plus the footer.
        return itemCount + 1;
    }

    public void setMachineNo(String data) {
    }

    //多选
    public ArrayList<DeviceStatus> getStatusList() {
        final ArrayList<DeviceStatus> motions = new ArrayList<>();
        // Reads only row 0: its spinner models and its status.
        List<SpinnerModel> models = multiSpinners.get("0");
        DeviceStatus deviceStatus = mStatusList.get(0);
        String[] keyVlues = deviceStatus.encode();
        // An unset status yields an empty list, whatever machines are checked.
        if (deviceStatus.isHasNone()) {
            return motions;
        }
        // Each checked entry, ALL included, gets its own status decoded from the shared encoded
        // pair and retargeted to that entry's value, so ALL plus two checked nodes give three
        // statuses.
        for (int i = 0; i < models.size(); i++) {
            SpinnerModel spinnerModel = models.get(i);
            if (spinnerModel.isChecked()) {
                DeviceStatus status = new DeviceStatus();
                status.decode(keyVlues[0], keyVlues[1]);
                status.setMachineNo(spinnerModel.getValue());
                motions.add(status);
            }
        }

        return motions;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final RecyclerView mRecycler;
        private final MySpinner mSpinner;
        private final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mRecycler = itemView.findViewById(R.id.item_device_motion_config_vrv_recycle);
            mSpinner = itemView.findViewById(R.id.ms_selected_machine_nos);
        }
    }


    /**
     * The flag passed to onAddItem is true only when there are no editing rows.
     */
    public interface VrvMotionConfigMutileListener {
        void onAddItem(boolean first);
    }
}
