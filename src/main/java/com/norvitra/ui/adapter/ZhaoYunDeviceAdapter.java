/*
 * Shows one of four kinds of records (devices, groups, scenes or group modes) in a RecyclerView,
 * one kind at a time, with each row giving an icon, a name, a description and a bind/unbind
 * button. Calling setDevice, setGroup, setScene or setMode swaps in a list and sets mType, and
 * every later count, bind, selection and id lookup branches on mType. In check mode (isViewCheck)
 * the button is hidden, a check mark is shown, and taps toggle row positions in the shared selects
 * list. getSelects turns those positions back into ids of the list shown at that moment.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvitra.R;
import com.norvitra.db.table.GroupModeTable;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.SettingManager;
import com.norvitra.util.PxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses one layout; only its content, its icon and its icon size change with mType.
 */
public class ZhaoYunDeviceAdapter extends BaseAdapter {
    /**
     * The four TYPE_ values are the only values that mType takes, and each one picks one of the
     * four lists below.
     */
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_SCENE = 2;
    public static final int TYPE_GROUP_MODE = 3;
    /**
     * Zero-based positions of checked rows in the current list. A tap adds a position in tap
     * order, or removes it if it is already present, so it holds no duplicates. selectAll fills it
     * in ascending order instead.
     */
    public List<Integer> selects = new ArrayList<>();
    /**
     * When true, rows hide the bind button and show the check mark, and row taps toggle the
     * selection. When false, the check listener ignores taps.
     */
    public boolean isViewCheck = false;
    /**
     * Bind and unbind clicks reach only the listener that matches the row's type. Long clicks and
     * check changes go to every listener that is non-null.
     */
    private ItemDeviceListener itemDeviceListener;
    private ItemGroupListener itemGroupListener;
    private ItemSceneListener itemSceneListener;
    private ItemModeListener itemModeListener;
    //当前类型 默认为设备
    private int mType = TYPE_DEVICE;
    /**
     * Each list is held by reference as passed. A setter replaces only its own list, and the
     * others stay stored but are not shown until their own setter runs.
     */
    private List<DeviceTable> mDevices = new ArrayList<>();
    private List<GroupTable> mGroups = new ArrayList<>();
    private List<SceneTable> mScenes = new ArrayList<>();
    private List<GroupModeTable> mGroupModes = new ArrayList<>();
    /**
     * Used for dp-to-px conversion, string lookup and as the Glide context.
     */
    private Context context;

    public ZhaoYunDeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Switches to device mode and redraws every row. selects is left untouched, so any positions
     * already in it now index into the new list. The other three setters work the same way for
     * their own types.
     */
    public void setDevice(List<DeviceTable> newDatas) {
        mType = TYPE_DEVICE;
        mDevices = newDatas;
        notifyDataSetChanged();
    }

    public void setGroup(List<GroupTable> newDatas) {
        mType = TYPE_GROUP;
        mGroups = newDatas;
        notifyDataSetChanged();
    }

    public void setScene(List<SceneTable> newDatas) {
        mType = TYPE_SCENE;
        mScenes = newDatas;
        notifyDataSetChanged();
    }

    public void setMode(List<GroupModeTable> newDatas) {
        mType = TYPE_GROUP_MODE;
        mGroupModes = newDatas;
        notifyDataSetChanged();
    }

    /**
     * 清空选中
     */
    public void clearSelect() {
        // Empties the selection without redrawing, so check marks on screen change only when rows
        // are next bound.
        selects.clear();
    }

    /**
     * 获取选中的数据
     */
    public List<String> getSelects() {
        // Maps each selected position to the id field of the current list, in the order of
        // selects. For example, with selects [2,0] in device mode, it returns the deviceId of row
        // 2 and then of row 0. A position at or past the list size makes get throw
        // IndexOutOfBoundsException.
        List<String> temp = new ArrayList<>();
        switch (mType) {
            case TYPE_DEVICE:
                for (int i = 0; i < selects.size(); i++) {
                    temp.add(mDevices.get(selects.get(i)).deviceId);
                }
                break;
            case TYPE_GROUP:
                for (int i = 0; i < selects.size(); i++) {
                    temp.add(mGroups.get(selects.get(i)).groupId);
                }
                break;
            case TYPE_SCENE:
                for (int i = 0; i < selects.size(); i++) {
                    temp.add(mScenes.get(selects.get(i)).sceneId);
                }
                break;
            case TYPE_GROUP_MODE:
                for (int i = 0; i < selects.size(); i++) {
                    temp.add(mGroupModes.get(selects.get(i)).groupModeId);
                }
                break;
        }
        return temp;
    }

    /**
     * Returns the size of the list for mType. A null list counts as zero rows, and an unknown type
     * also gives zero.
     */
    @Override
    public int getItemCount() {
        if (mType == TYPE_DEVICE)
            return mDevices != null ? mDevices.size() : 0;
        else if (mType == TYPE_GROUP)
            return mGroups != null ? mGroups.size() : 0;
        else if (mType == TYPE_SCENE)
            return mScenes != null ? mScenes.size() : 0;
        else if (mType == TYPE_GROUP_MODE)
            return mGroupModes != null ? mGroupModes.size() : 0;
        else
            return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not read, because every row inflates the same layout. The view is not
        // attached to the parent here; RecyclerView attaches it.
        View hostedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhaoyun_devicelist, parent, false);
        return new ZhaoYunHolder(hostedView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ZhaoYunHolder) {
            ZhaoYunHolder yunHolder = (ZhaoYunHolder) holder;
            // The button and the check mark are made mutually exclusive on every bind, so a
            // recycled row always matches the current mode.
            yunHolder.btnBind.setVisibility(isViewCheck ? View.GONE : View.VISIBLE);//如果是选中状态 就隐藏绑定
            yunHolder.checkBind.setVisibility(isViewCheck ? View.VISIBLE : View.GONE);
            // Reports the position captured at bind time to every non-null listener. Returning
            // true consumes the long press, so the row's click listener set below does not also
            // fire for it.
            yunHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemDeviceListener != null)
                        itemDeviceListener.onLongClick(v, position);
                    if (itemSceneListener != null)
                        itemSceneListener.onLongClick(v, position);
                    if (itemGroupListener != null)
                        itemGroupListener.onLongClick(v, position);
                    if (itemModeListener != null)
                        itemModeListener.onLongClick(v, position);
                    return true;
                }
            });

            // A holder may last have shown another type, so the icon size is set again on every
            // bind: 50 dp for devices and 22 dp for the other three types.
            ViewGroup.LayoutParams params = yunHolder.mIvIcon.getLayoutParams();
            switch (mType) {
                case TYPE_DEVICE:
                    DeviceTable deviceEntity = mDevices.get(position);
                    params.height = PxUtil.dip2px(context, 50);
                    params.width = PxUtil.dip2px(context, 50);
                    yunHolder.mIvIcon.setLayoutParams(params);
                    // The device icon comes from SettingManager by category and type. The other
                    // types load fixed drawables.
                    Glide.with(context).load(SettingManager.getManager().getIcon(deviceEntity.deviceCategory, deviceEntity.deviceType)).into(yunHolder.mIvIcon);
                    yunHolder.mTvRoomName.setText(deviceEntity.name);
                    yunHolder.mTvRoomDes.setText(deviceEntity.descrip);
                    // The tag records the current state, not the action. "bind" means the item is
                    // already bound (isYunBind == 1), so the button reads as unbind. Any other
                    // value tags it "unbind", and the button reads as bind. Groups, scenes and
                    // modes repeat this rule.
                    if (deviceEntity.isYunBind == 1) {
                        yunHolder.btnBind.setTag("bind");
                        yunHolder.btnBind.setText(context.getString(R.string.public_unbind));
                    } else {
                        yunHolder.btnBind.setTag("unbind");
                        yunHolder.btnBind.setText(context.getString(R.string.public_bind));
                    }
                    yunHolder.btnBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the tag from the clicked view, so the path always matches the
                            // label set at bind time. Tag "unbind" (not yet bound) calls
                            // onBindClick, and tag "bind" calls onUnBindClick. With no listener
                            // set, the click does nothing.
                            if ("unbind".equals(v.getTag())) {
                                if (itemDeviceListener != null)
                                    itemDeviceListener.onBindClick(v, position, deviceEntity);
                            } else if ("bind".equals(v.getTag())) {
                                if (itemDeviceListener != null)
                                    itemDeviceListener.onUnBindClick(v, position, deviceEntity);
                            }

                        }
                    });

                    break;
                case TYPE_GROUP:
                    GroupTable groupEntity = mGroups.get(position);
                    params.height = PxUtil.dip2px(context, 22);
                    params.width = PxUtil.dip2px(context, 22);
                    yunHolder.mIvIcon.setLayoutParams(params);
                    Glide.with(context).load(R.drawable.ic_scene_action_group_mode).into(yunHolder.mIvIcon);
                    yunHolder.mTvRoomName.setText(groupEntity.name);
                    // The description is built from the string resource with the group's
                    // deviceCount as its format argument, instead of a stored text.
                    yunHolder.mTvRoomDes.setText(context.getString(R.string.home_group_count, groupEntity.deviceCount));
                    if (groupEntity.isYunBind == 1) {
                        yunHolder.btnBind.setTag("bind");
                        yunHolder.btnBind.setText(context.getString(R.string.public_unbind));
                    } else {
                        yunHolder.btnBind.setTag("unbind");
                        yunHolder.btnBind.setText(context.getString(R.string.public_bind));
                    }
                    yunHolder.btnBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("unbind".equals(v.getTag())) {
                                if (itemGroupListener != null)
                                    itemGroupListener.onBindClick(v, position, groupEntity);
                            } else if ("bind".equals(v.getTag())) {
                                if (itemGroupListener != null)
                                    itemGroupListener.onUnBindClick(v, position, groupEntity);
                            }

                        }
                    });
                    break;
                case TYPE_SCENE:
                    SceneTable sceneEntity = mScenes.get(position);
                    params.height = PxUtil.dip2px(context, 22);
                    params.width = PxUtil.dip2px(context, 22);
                    yunHolder.mIvIcon.setLayoutParams(params);
                    // sceneType 1 gets one icon, and every other scene type gets the other.
                    if (sceneEntity.sceneType == 1) {
                        Glide.with(context).load(R.drawable.ic_scene_set_click).into(yunHolder.mIvIcon);
                    } else {
                        Glide.with(context).load(R.drawable.ic_scene_action_scene).into(yunHolder.mIvIcon);
                    }
                    yunHolder.mTvRoomName.setText(sceneEntity.name);
                    yunHolder.mTvRoomDes.setText(sceneEntity.sceneDesc);
                    if (sceneEntity.isYunBind == 1) {
                        yunHolder.btnBind.setTag("bind");
                        yunHolder.btnBind.setText(context.getString(R.string.public_unbind));
                    } else {
                        yunHolder.btnBind.setTag("unbind");
                        yunHolder.btnBind.setText(context.getString(R.string.public_bind));
                    }
                    yunHolder.btnBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("unbind".equals(v.getTag())) {
                                if (itemSceneListener != null)
                                    itemSceneListener.onBindClick(v, position, sceneEntity);
                            } else if ("bind".equals(v.getTag())) {
                                if (itemSceneListener != null)
                                    itemSceneListener.onUnBindClick(v, position, sceneEntity);
                            }

                        }
                    });
                    break;

                case TYPE_GROUP_MODE:
                    GroupModeTable groupMode = mGroupModes.get(position);
                    params.height = PxUtil.dip2px(context, 22);
                    params.width = PxUtil.dip2px(context, 22);
                    yunHolder.mIvIcon.setLayoutParams(params);
                    Glide.with(context).load(R.drawable.ic_scene_action_group_mode).into(yunHolder.mIvIcon);
                    yunHolder.mTvRoomName.setText(groupMode.modeName);
                    yunHolder.mTvRoomDes.setText(groupMode.modeDesc);
                    if (groupMode.isYunBind == 1) {
                        yunHolder.btnBind.setTag("bind");
                        yunHolder.btnBind.setText(context.getString(R.string.public_unbind));
                    } else {
                        yunHolder.btnBind.setTag("unbind");
                        yunHolder.btnBind.setText(context.getString(R.string.public_bind));
                    }
                    yunHolder.btnBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("unbind".equals(v.getTag())) {
                                if (itemModeListener != null)
                                    itemModeListener.onBindClick(v, position, groupMode);
                            } else if ("bind".equals(v.getTag())) {
                                if (itemModeListener != null)
                                    itemModeListener.onUnBindClick(v, position, groupMode);
                            }

                        }
                    });
                    break;
            }

            // Shows the check mark as selected when this position is in selects. contains boxes
            // the int and compares by value.
            yunHolder.checkBind.setSelected(selects.contains(position));
            // One listener is shared by the check mark and the whole row, so tapping either
            // toggles the same position.
            View.OnClickListener check = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside check mode a tap changes nothing and notifies no one.
                    if (!isViewCheck) return;
                    // The explicit Integer makes remove call remove(Object), which deletes the
                    // value. Calling remove with an int would delete by index instead. For
                    // example, with selects [3,0], tapping row 0 gives [3], whereas removal by
                    // index 0 would drop the 3.
                    Integer itg = position;
                    if (!selects.contains(itg)) {
                        selects.add(itg);
                    } else {
                        selects.remove(itg);
                    }
                    // Listeners are called after selects is updated, so they can read the new
                    // state, for example through isSelectAll or getSelects.
                    if (itemDeviceListener != null)
                        itemDeviceListener.onCheckChange(v, position);
                    if (itemSceneListener != null)
                        itemSceneListener.onCheckChange(v, position);
                    if (itemGroupListener != null)
                        itemGroupListener.onCheckChange(v, position);
                    if (itemModeListener != null)
                        itemModeListener.onCheckChange(v, position);

                    // Redraws only this row so its check mark picks up the new state.
                    notifyItemChanged(position);
                }
            };
            yunHolder.checkBind.setOnClickListener(check);
            yunHolder.root.setOnClickListener(check);

        }
    }

    /**
     * Entering or leaving check mode always empties the selection. No redraw is requested here, so
     * rows show the new mode only when they are next bound.
     */
    public void setViewCheck(boolean viewCheck) {
        this.isViewCheck = viewCheck;
        selects.clear();
    }

    /**
     * Always clears first. With isAll true, it then adds 0 to n-1 for the current list; for
     * example, three scenes give [0,1,2]. With false, the selection stays empty. Either way, every
     * row is redrawn.
     */
    public void selectAll(boolean isAll) {
        selects.clear();
        if (isAll)
            switch (mType) {
                case TYPE_DEVICE:
                    for (int i = 0; i < mDevices.size(); i++) {
                        selects.add(i);
                    }
                    break;
                case TYPE_GROUP:
                    for (int i = 0; i < mGroups.size(); i++) {
                        selects.add(i);
                    }
                    break;
                case TYPE_SCENE:
                    for (int i = 0; i < mScenes.size(); i++) {
                        selects.add(i);
                    }
                    break;
                case TYPE_GROUP_MODE:
                    for (int i = 0; i < mGroupModes.size(); i++) {
                        selects.add(i);
                    }
                    break;

            }
        notifyDataSetChanged();
    }

    /**
     * Compares counts only. It returns true when at least as many positions are selected as the
     * current list has rows, so an empty list gives true because 0 >= 0. An unknown mType reaches
     * the final false.
     */
    public boolean isSelectAll() {
        switch (mType) {
            case TYPE_DEVICE:
                if (selects.size() >= mDevices.size())
                    return true;
                break;
            case TYPE_GROUP:
                if (selects.size() >= mGroups.size())
                    return true;
                break;
            case TYPE_SCENE:
                if (selects.size() >= mScenes.size())
                    return true;
                break;
            case TYPE_GROUP_MODE:
                if (selects.size() >= mGroupModes.size())
                    return true;
                break;

        }
        return false;
    }

    /**
     * Each listener setter replaces the earlier listener of its kind. Passing null silences that
     * kind, because every call site checks for null.
     */
    public void setDeviceListener(ItemDeviceListener itemClickListener) {
        this.itemDeviceListener = itemClickListener;
    }

    public void setGroupListener(ItemGroupListener itemClickListener) {
        this.itemGroupListener = itemClickListener;
    }

    public void setSceneListener(ItemSceneListener itemClickListener) {
        this.itemSceneListener = itemClickListener;
    }

    public void setModeListener(ItemModeListener itemClickListener) {
        this.itemModeListener = itemClickListener;
    }

    /**
     * Callbacks for device rows. onBindClick fires for a row that is not bound yet, and
     * onUnBindClick fires for a bound one. Both receive the row's entity as it was at bind time.
     */
    public interface ItemDeviceListener {
        void onLongClick(View view, int position);

        void onBindClick(View view, int position, DeviceTable deviceEntity);

        void onUnBindClick(View view, int position, DeviceTable deviceEntity);

        void onCheckChange(View view, int position);

    }

    /**
     * Same callbacks as the device listener, carrying a GroupTable for group rows.
     */
    public interface ItemGroupListener {
        void onLongClick(View view, int position);

        void onBindClick(View view, int position, GroupTable entity);

        void onUnBindClick(View view, int position, GroupTable entity);

        void onCheckChange(View view, int position);
    }

    /**
     * Same callbacks, carrying a SceneTable for scene rows.
     */
    public interface ItemSceneListener {
        void onLongClick(View view, int position);

        void onBindClick(View view, int position, SceneTable entity);

        void onUnBindClick(View view, int position, SceneTable entity);

        void onCheckChange(View view, int position);
    }

    /**
     * Same callbacks, carrying a GroupModeTable for group-mode rows.
     */
    public interface ItemModeListener {
        void onLongClick(View view, int position);

        void onBindClick(View view, int position, GroupModeTable entity);

        void onUnBindClick(View view, int position, GroupModeTable entity);

        void onCheckChange(View view, int position);

    }

    /**
     * Looks up the row's child views once per inflated row, so each bind reuses them without
     * calling findViewById again.
     */
    private class ZhaoYunHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvIcon;
        private final TextView mTvRoomName;
        private final View root;
        private final TextView mTvRoomDes;
        private final TextView btnBind;
        private final ImageView checkBind;


        ZhaoYunHolder(View itemView) {
            super(itemView);
            // root is the whole row view. It receives the long-click listener and the shared check
            // listener.
            root = itemView;
            mIvIcon = itemView.findViewById(R.id.zhaoyun_ic_role_icon);
            mTvRoomName = itemView.findViewById(R.id.zhaoyun_tv_loation_name);
            mTvRoomDes = itemView.findViewById(R.id.zhaoyun_tv_loation_des);
            btnBind = itemView.findViewById(R.id.zhaoyun_tv_bind);
            checkBind = itemView.findViewById(R.id.zhaoyun_chk_bind);
        }
    }
}
