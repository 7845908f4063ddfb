/*
 * Lists devices for a group in one of two layouts fixed at construction. TYPE_ADD shows a checkbox
 * per device and collects the selected device ids. TYPE_EDIT shows a bind or unbind button that
 * moves a device into or out of the group through DeviceManager. A device already in another
 * group, and unbinding when only one device is listed, go through a CommomDialog confirmation
 * first. setData supplies both the devices and the group id that TYPE_EDIT compares against, so it
 * must run before rows bind in that mode.
 */
package com.norvitra.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.DeviceManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupEditAdapter extends BaseAdapter {
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;

    private Context mContext;
    private List<DeviceTable> mList = new ArrayList<>();
    /**
     * Fixed at construction; it decides the layout in onCreateViewHolder and which views Holder
     * looks up, so a holder has only one of mChk or mBtnBind set.
     */
    private int mType;
    /**
     * Group id compared with each device's groupId in TYPE_EDIT; only setData sets it.
     */
    private String mGroupId;

    /**
     * Device ids picked in TYPE_ADD; they survive setData and are only emptied by clearSelect.
     */
    private List<String> mSelectList = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (mType == TYPE_ADD) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_add, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_edit, parent, false);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder mHolder = (Holder) holder;
        DeviceTable device = mList.get(position);
        Glide.with(mContext)
                .load(SettingManager.getManager().getIcon(device.deviceCategory, device.deviceType))
                .into(mHolder.mIvHead);
        mHolder.mTvName.setText(device.name);
        if (mType == TYPE_ADD) {
            mHolder.mTvDes.setText(device.descrip);
            // The check state mirrors mSelectList, and the tap handler reads it back to decide
            // whether to remove or add.
            mHolder.mChk.setSelected(mSelectList.contains(device.deviceId));
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mHolder.mChk.isSelected()) {
                        mSelectList.remove(device.deviceId);
                        if (mListener != null) {
                            mListener.onSelectChange();
                        }
                    } else {
                        // A device whose groupId is anything but "0", null or empty included, is
                        // taken as belonging to another group and is added only after
                        // confirmation; the early return leaves the redraw to the dialog callback.
                        if (!"0".equals(device.groupId)) {
                            new CommomDialog(mContext, R.style.dialog, mContext.getString(R.string.group_info_has_other),
                                    new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                                mSelectList.add(device.deviceId);
                                                if (mListener != null) {
                                                    mListener.onSelectChange();
                                                }
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }).setTitle(mContext.getString(R.string.public_please_sure)).show();
                            return;
                        }
                        mSelectList.add(device.deviceId);
                        if (mListener != null) {
                            mListener.onSelectChange();
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // This replaces the description set above: an empty or "0" groupId shows the unbinding
            // label, and any other shows the device's group name.
            mHolder.mTvDes.setText((TextUtils.isEmpty(device.groupId) | "0".equals(device.groupId)) ? mContext.getString(R.string.public_unbinding) : device.groupName);
        } else {
            // This calls equals on mGroupId, so setData must have supplied a non-null group id
            // before TYPE_EDIT rows bind.
            boolean isBind = mGroupId.equals(device.groupId);
            String str = mContext.getString(R.string.public_unbinding);

            // Label: this group gives the binding text, another non-"0" group gives that group's
            // name, and an empty or "0" groupId falls back to unbinding.
            if (isBind) {
                str = mContext.getString(R.string.public_binding);
            } else if (!TextUtils.isEmpty(device.groupId) &&
                    !"0".equals(device.groupId)) {
                str = device.groupName;

            }
            mHolder.mTvDes.setText(str);
            mHolder.mBtnBind.setText(isBind ? R.string.public_unbind : R.string.public_bind);
            mHolder.mBtnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String groupId = mGroupId;

                    if (isBind) {
                        // Unbinding moves the device to group "0".
                        groupId = "0";
                        // When the list holds just this one device, the unbind waits for
                        // confirmation in a dialog.
                        if (mList.size() == 1) {
                            // groupId is reassigned above, so it is copied into an effectively
                            // final local that the anonymous dialog listener can capture.
                            String unbindGroupId = groupId;
                            new CommomDialog(mContext, R.style.dialog, mContext.getString(R.string.group_info_delete_last),
                                    new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                                DeviceManager.getManager().changeDeviceGroup(device.areaId, device.deviceId, unbindGroupId);
                                            }
                                        }
                                    }).setTitle(mContext.getString(R.string.public_please_sure)).show();
                            return;
                        }
                    } else {
                        // Binding a device whose groupId is anything other than "0" moves it out
                        // of that group, so the move to mGroupId waits for confirmation.
                        if (!"0".equals(device.groupId)) {
                            new CommomDialog(mContext, R.style.dialog, mContext.getString(R.string.group_info_has_other),
                                    new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                                DeviceManager.getManager().changeDeviceGroup(device.areaId, device.deviceId, mGroupId);
                                            }
                                        }
                                    }).setTitle(mContext.getString(R.string.public_please_sure)).show();
                            return;
                        }
                    }

                    // This is the path that needs no dialog. The adapter does not redraw here;
                    // rows change only when setData is called with new data.
                    DeviceManager.getManager().changeDeviceGroup(device.areaId, device.deviceId, groupId);
                }
            });
        }
    }

    /**
     * Takes a raw List that is expected to hold DeviceTable items, since onBindViewHolder reads
     * each element as that type.
     */
    public void setData(List list, String groupId) {
        mList = list;
        mGroupId = groupId;
        notifyDataSetChanged();
    }

    /**
     * Empties the selection without notifying, so check marks update only on the next bind.
     */
    public void clearSelect() {
        mSelectList.clear();
    }

    /**
     * Returns the live selection list rather than a copy.
     */
    public List<String> getSeleceList() {
        return mSelectList;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final ImageView mIvHead;
        public final TextView mTvName;
        public final TextView mTvDes;
        public ImageView mChk;
        public TextView mBtnBind;
        public final View root;

        /**
         * As an inner class, Holder reads the adapter's mType to match the layout inflated in
         * onCreateViewHolder.
         */
        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            if (mType == TYPE_ADD) {
                mIvHead = itemView.findViewById(R.id.item_group_add_img);
                mTvName = itemView.findViewById(R.id.item_group_add_name);
                mTvDes = itemView.findViewById(R.id.item_group_add_des);
                mChk = itemView.findViewById(R.id.item_group_add_check);
            } else {
                mIvHead = itemView.findViewById(R.id.item_group_edit_img);
                mTvName = itemView.findViewById(R.id.item_group_edit_name);
                mTvDes = itemView.findViewById(R.id.item_group_edit_des);
                mBtnBind = itemView.findViewById(R.id.item_group_edit_bind);
            }
        }
    }

    public GroupEditAdapter(BaseActivity activity, int type) {
        this.mContext = activity;
        this.mType = type;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    private GroupEditListener mListener;

    public void setListener(GroupEditListener listener) {
        mListener = listener;
    }

    public interface GroupEditListener {
        public void onSelectChange();
    }
}
