/*
 * Shows one of several kinds of shareable rows (places, devices, groups, scenes, or scenes
 * followed by groups) in a RecyclerView and tracks which rows the user has ticked. A caller picks
 * the kind and supplies rows through setData or setMultiData. Both of these set mType, which then
 * drives getItemCount, onBindViewHolder and selectAll. Selection is one shared list of id strings,
 * mSelectList, changed by row clicks, selectAll, unSelectAll and the select* methods. After a
 * click, selectAll or unSelectAll the whole list is redrawn and the listener's onSelect is called,
 * so the caller can read getSeleceList.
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
import com.bumptech.glide.signature.StringSignature;
import com.norvitra.R;
import com.norvitra.db.table.GroupTable;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceTable> mDevices = new ArrayList<>();
    private List<GroupTable> mGroups = new ArrayList<>();
    private List<SceneTable> mScenes = new ArrayList<>();
    /**
     * Ids of ticked rows for whatever type is current. Device, group and scene ids all live in
     * this one list, so rows of different kinds that share an id string also share one tick state.
     */
    private List<String> mSelectList = new ArrayList<>();
    private List<PlaceTable> mPlace = new ArrayList<>();
    /**
     * May stay null; every call to it is guarded by a null check.
     */
    private DeviceAddListener listener;
    /**
     * Chooses which list is shown: 1 devices, 2 groups, 4 scenes, 5 places, 6 scenes followed by
     * groups. Any other value yields zero rows.
     */
    private int mType;
    /**
     * When true the tick box is hidden, and scene rows report taps through onSceneClick instead of
     * toggling selection.
     */
    private boolean mOnlyShow;

    public ShareItemAdapter(BaseActivity context) {
        this.mContext = context;
    }

    public void setListener(DeviceAddListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_add, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Holder mHolder = ((Holder) holder);
        // Set on every bind because holders are recycled; the place case below hides it again.
        mHolder.mChk.setVisibility(mOnlyShow ? View.GONE : View.VISIBLE);
        switch (mType) {
            case 5: {
                final PlaceTable place = mPlace.get(position);
                mHolder.mTvName.setText(place.placeName);
                mHolder.mTvDes.setText(place.descrip);
                mHolder.mIvHead.setVisibility(View.GONE);
                // Place rows are display only: no icon, no tick box and no click handler is set.
                mHolder.mChk.setVisibility(View.GONE);
            }
            break;

            case 1: {
                final DeviceTable device = mDevices.get(position);
                // The signature from SettingManager becomes part of Glide's cache key, so a
                // changed signature makes Glide reload the icon instead of serving the cached
                // copy.
                Glide.with(mContext)
                        .load(SettingManager.getManager().getIcon(device.deviceCategory, device.deviceType))
                        .signature(new StringSignature(SettingManager.getManager().getImgSigture() + ""))
                        .into(mHolder.mIvHead);
                mHolder.mTvName.setText(device.name);
                mHolder.mTvDes.setText(device.descrip);
                // The tick box's selected state mirrors membership in mSelectList. The click
                // handler below reads it back to decide whether to remove or add the id.
                mHolder.mChk.setSelected(mSelectList.contains(device.deviceId));
                ((Holder) holder).root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHolder.mChk.isSelected()) {
                            mSelectList.remove(device.deviceId);
                        } else {
                            mSelectList.add(device.deviceId);
                        }
                        // Rebinds all rows so every tick box matches the updated list before the
                        // listener reacts.
                        notifyDataSetChanged();
                        if (listener != null) listener.onSelect();
                    }
                });
            }
            break;

            case 2: {
                final GroupTable group = mGroups.get(position);
                mHolder.mIvHead.setImageResource(R.drawable.ic_scene_action_group);
                mHolder.mTvName.setText(group.name);
                // The description is the group's device count and mode count, filled into a
                // localized format string.
                mHolder.mTvDes.setText(mContext.getString(R.string.share_device_mode_count, group.deviceCount, group.groupModeCount));
                mHolder.mChk.setSelected(mSelectList.contains(group.groupId));
                ((Holder) holder).root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHolder.mChk.isSelected()) {
                            mSelectList.remove(group.groupId);
                        } else {
                            mSelectList.add(group.groupId);
                        }
                        notifyDataSetChanged();
                        if (listener != null) listener.onSelect();
                    }
                });
            }
            break;

            case 4: {
                final SceneTable scene = mScenes.get(position);
                mHolder.mTvName.setText(scene.name);
                mHolder.mTvDes.setText(scene.sceneDesc);
                // sceneType 0 gets the scene icon; any other value gets the click icon.
                mHolder.mIvHead.setImageResource(scene.sceneType == 0 ? R.drawable.ic_scene_action_scene : R.drawable.ic_scene_action_click);
                mHolder.mChk.setSelected(mSelectList.contains(scene.sceneId));
                ((Holder) holder).root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In show-only mode a tap hands the scene to the listener and leaves the
                        // selection unchanged.
                        if (mOnlyShow){
                            if (listener != null) listener.onSceneClick(scene);
                        }else {
                            if (mHolder.mChk.isSelected()) {
                                mSelectList.remove(scene.sceneId);
                            } else {
                                mSelectList.add(scene.sceneId);
                            }
                            notifyDataSetChanged();
                            if (listener != null) listener.onSelect();
                        }
                    }
                });
            }
            break;

            case 6: {
                // In the combined list, positions 0 to mScenes.size()-1 are scenes and the rest
                // are groups. With 3 scenes and 2 groups, position 2 is the last scene and
                // position 4 maps to group index 4-3=1.
                if (position <= mScenes.size() - 1) {
                    final SceneTable xScene = mScenes.get(position);
                    mHolder.mTvName.setText(xScene.name);
                    mHolder.mTvDes.setText(xScene.sceneDesc);
                    mHolder.mIvHead.setImageResource(xScene.sceneType == 0 ? R.drawable.ic_scene_action_scene : R.drawable.ic_scene_action_click);
                    mHolder.mChk.setSelected(mSelectList.contains(xScene.sceneId));
                    ((Holder) holder).root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnlyShow){
                                if (listener != null) listener.onSceneClick(xScene);
                            }else {
                                if (mHolder.mChk.isSelected()) {
                                    mSelectList.remove(xScene.sceneId);
                                } else {
                                    mSelectList.add(xScene.sceneId);
                                }
                                notifyDataSetChanged();
                                if (listener != null) listener.onSelect();
                            }
                        }
                    });
                } else {
                    final GroupTable xGroup = mGroups.get(position - mScenes.size());
                    mHolder.mIvHead.setImageResource(R.drawable.ic_scene_action_group);
                    mHolder.mTvName.setText(xGroup.name);
                    mHolder.mTvDes.setText(mContext.getString(R.string.share_device_mode_count, xGroup.deviceCount, xGroup.groupModeCount));
                    mHolder.mChk.setSelected(mSelectList.contains(xGroup.groupId));
                    ((Holder) holder).root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Group rows here toggle selection whatever mOnlyShow is.
                            if (mHolder.mChk.isSelected()) {
                                mSelectList.remove(xGroup.groupId);
                            } else {
                                mSelectList.add(xGroup.groupId);
                            }
                            notifyDataSetChanged();
                            if (listener != null) listener.onSelect();
                        }
                    });
                }
            }
            break;
        }
    }

    /**
     * Stores the raw, unchecked list for type 1, 2, 4 or 5. Its elements must match the type (for
     * example DeviceTable for 1), or binding fails with a ClassCastException. Type 6 is not stored
     * here and needs setMultiData. Every call ends with a redraw.
     */
    public void setData(int type, List parentList, boolean onlyShow) {
        mType = type;
        mOnlyShow = onlyShow;
        switch (type) {

            case 5: {
                // Places have no selection, so mSelectList is left as it is.
                this.mPlace = parentList;
            }
            break;

            case 1: {
                this.mDevices = parentList;
                // Drops selected ids that do not appear in the new device list, so earlier ticks
                // survive only for rows still shown. For example, selection [a, b] against devices
                // [b, c] leaves [b]. Each id is compared with every row, so cost grows with
                // selection size times list size.
                Iterator<String> it = mSelectList.iterator();
                while (it.hasNext()) {
                    String id = it.next();
                    boolean isExit = false;
                    for (int i = 0; i < mDevices.size(); i++) {
                        if (id.equals(mDevices.get(i).deviceId)) isExit = true;
                    }
                    if (!isExit) it.remove();
                }
            }
            break;

            case 2: {
                this.mGroups = parentList;
                Iterator<String> it = mSelectList.iterator();
                while (it.hasNext()) {
                    String id = it.next();
                    boolean isExit = false;
                    for (int i = 0; i < mGroups.size(); i++) {
                        if (id.equals(mGroups.get(i).groupId)) isExit = true;
                    }
                    if (!isExit) it.remove();
                }
            }
            break;

            case 4: {
                this.mScenes = parentList;
                Iterator<String> it = mSelectList.iterator();
                while (it.hasNext()) {
                    String id = it.next();
                    boolean isExit = false;
                    for (int i = 0; i < mScenes.size(); i++) {
                        if (id.equals(mScenes.get(i).sceneId)) isExit = true;
                    }
                    if (!isExit) it.remove();
                }
            }
            break;
        }
        notifyDataSetChanged();
    }

    /**
     * Only type 6 is handled. Element 0 becomes the scene list and element 1 the group list, and
     * any further elements are ignored. A null or empty outer list keeps the previous lists.
     * Unlike setData, this does not prune the selection.
     */
    public void setMultiData(int type, List<List> parentList, boolean onlyShow) {
        mType = type;
        mOnlyShow = onlyShow;
        switch (type) {
            case 6: {
                if (parentList != null && parentList.size() > 0) {
                    for (int i = 0; i < parentList.size(); i++) {
                        if (i == 0) {
                            this.mScenes = parentList.get(i);
                        } else if (i == 1) {
                            this.mGroups = parentList.get(i);
                        }
                    }
                }
            }
            break;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so any change the caller makes to it changes the selection
     * directly.
     */
    public List<String> getSeleceList() {
        return this.mSelectList;
    }

    @Override
    public int getItemCount() {
        switch (mType) {

            case 5:
                return mPlace != null ? mPlace.size() : 0;

            case 1:
                return mDevices != null ? mDevices.size() : 0;

            case 2:
                return mGroups != null ? mGroups.size() : 0;

            case 4:
                return mScenes != null ? mScenes.size() : 0;

            case 6:
                // Sum of both lists, matching the split by position in onBindViewHolder.
                return mScenes.size() + mGroups.size();

            default:
                return 0;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        public final ImageView mIvHead;
        public final TextView mTvName;
        public final TextView mTvDes;
        public ImageView mChk;
        public TextView mBtnBind;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mIvHead = itemView.findViewById(R.id.item_group_add_img);
            mTvName = itemView.findViewById(R.id.item_group_add_name);
            mTvDes = itemView.findViewById(R.id.item_group_add_des);
            mChk = itemView.findViewById(R.id.item_group_add_check);
        }
    }

    /**
     * onSelect fires after each selection change made by a click, selectAll or unSelectAll.
     * onSceneClick fires only for scene rows tapped in show-only mode.
     */
    public interface DeviceAddListener {
        void onSceneClick(SceneTable scene);
        void onSelect();
    }

    public void unSelectAll() {
        mSelectList.clear();
        notifyDataSetChanged();
        if (listener != null) listener.onSelect();
    }

    /**
     * Adds each id of the current list that is not yet selected, so repeated calls add no
     * duplicates. Types 5 and 6 add nothing but still redraw and notify.
     */
    public void selectAll() {
        switch (mType) {
            case 5:
                break;

            case 1:
                for (DeviceTable device : mDevices) {
                    if (mSelectList.contains(device.deviceId)) continue;
                    mSelectList.add(device.deviceId);
                }
                break;

            case 2:
                for (GroupTable group : mGroups) {
                    if (mSelectList.contains(group.groupId)) continue;
                    mSelectList.add(group.groupId);
                }
                break;

            case 4:
                for (SceneTable scene : mScenes) {
                    if (mSelectList.contains(scene.sceneId)) continue;
                    mSelectList.add(scene.sceneId);
                }
                break;
        }
        notifyDataSetChanged();
        if (listener != null) listener.onSelect();
    }

    /**
     * Replaces the whole selection with the given devices' ids. It neither redraws nor calls the
     * listener, so ticks appear on the next notifyDataSetChanged. For example, a following setData
     * also drops any id missing from its list.
     */
    public void selectDevice(List<DeviceTable> ids) {
        mSelectList.clear();
        for (int i = 0; i < ids.size(); i++) {
            mSelectList.add(ids.get(i).deviceId);
        }
    }

    /**
     * Same as selectDevice, using group ids.
     */
    public void selectGroup(List<GroupTable> ids) {
        mSelectList.clear();
        for (int i = 0; i < ids.size(); i++) {
            mSelectList.add(ids.get(i).groupId);
        }
    }

    /**
     * Same as selectDevice, using scene ids.
     */
    public void selectScene(List<SceneTable> ids) {
        mSelectList.clear();
        for (int i = 0; i < ids.size(); i++) {
            mSelectList.add(ids.get(i).sceneId);
        }
    }
}
