/*
 * Lists areas for picking against one floor. Each row shows whether the area is bound to this
 * floor, unbound, or bound to another floor, and owners get a bind or edit button. Binding to this
 * floor and clearing a binding elsewhere both call AreaManager.changeArea with a partial AreaTable
 * that holds only the areaId and the location ids. The list is not changed here, so a row shows
 * its new state only after setData is called again. setData needs a non-null floor, because every
 * bind compares against mFloor.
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

import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.FloorTable;
import com.norvitra.manager.AreaManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerAdapter extends BaseAdapter {
    private Context mContext;
    private List<AreaTable> mList = new ArrayList<>();
    /**
     * The floor each row is compared against; it is set together with the list in setData, which
     * refuses a null floor.
     */
    private FloorTable mFloor;

    public AreaPickerAdapter(BaseActivity context) {
        mContext = context;
    }

    public void setCallback(OnAreaClickListener callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuse_area_picker, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder mHolder = (Holder) holder;
        final AreaTable area = mList.get(position);

        mHolder.mTvName.setText(area.name);

        // floorId is checked for null before equals, so an area with no floor counts as not bound
        // here.
        final boolean isBind = area.floorId != null && area.floorId.equals(mFloor.floorId);

        String bindName;
        // Three cases: bound here shows a fixed label; a null or empty floorId, or the id "0",
        // shows unbound; any other floorId shows that area's floorName.
        if (isBind) {
//            绑定在本楼层
            bindName = mContext.getString(R.string.public_binding);
        } else if (TextUtils.isEmpty(area.floorId) | "0".equals(area.floorId)) {
//            未绑定
            bindName = mContext.getString(R.string.public_unbinding);
        } else {
//            绑定别的楼层
            bindName = area.floorName;
        }

        mHolder.mTvDes.setText(bindName);

        // Only roleType 0 gets the button, so other roles see the binding but cannot change it;
        // visibility is set on every bind so recycled rows stay correct.
        mHolder.mBtnBind.setVisibility(area.roleType == 0 ? View.VISIBLE : View.GONE);
        mHolder.mBtnBind.setText(isBind ? R.string.public_edit : R.string.public_bind);
        mHolder.mBtnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a row bound to this floor the button reads edit and only hands the area to
                // the callback; no change request is sent.
                if (isBind) {
                    if (callback != null) {
                        callback.onEdit(area);
                    }
                    return;
                }

                // An area bound to another floor needs confirmation first; confirming sends floor,
                // building and place ids of "0", which clears the binding instead of moving it to
                // this floor.
                if (!"0".equals(area.floorId)) {
                    new CommomDialog(mContext, R.style.dialog, mContext.getString(R.string.fuse_area_has_other), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();

                                AreaTable table = new AreaTable();
                                table.areaId = area.areaId;
                                table.floorId = "0";
                                table.buildingId = "0";
                                table.placeId = "0";
                                AreaManager.getManager().changeArea(table);
                            }
                        }
                    }).setTitle(mContext.getString(R.string.public_please_sure)).show();
                    // Returning here stops the dialog path from falling through to the bind
                    // request below; the binding is cleared only if the user confirms.
                    return;
                }

                // Reached for an area whose floorId is "0": it is bound to this floor by copying
                // the floor, building and place ids from mFloor.
                AreaTable table = new AreaTable();
                table.areaId = area.areaId;
                table.floorId = mFloor.floorId;
                table.buildingId = mFloor.buildingId;
                table.placeId = mFloor.placeId;
//                当前状态为未绑定，则需要拿到当前楼层的楼层ID和楼栋ID、场所ID
                AreaManager.getManager().changeArea(table);
            }
        });
//        点击跳转到区域详情页面
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbound rows and rows bound to other floors ignore taps; only a row bound to
                // this floor opens through onEnter.
                if (isBind && callback != null) {
                    callback.onEnter(area);
                }
            }
        });
    }

    /***************************************供设置回调进来的数据*****************************************/
    public void setData(List parentList, FloorTable floor) {
        // A null floor leaves the previous list and floor in place.
        if (floor == null) {
            return;
        }

        this.mList = parentList;
        this.mFloor = floor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView mTvName;
        public final TextView mTvDes;
        public TextView mBtnBind;
        public ImageView mChk;

        public Holder(View item) {
            super(item);
            root = item;

            mTvName = item.findViewById(R.id.item_group_edit_name);
            mTvDes = item.findViewById(R.id.item_group_edit_des);
            mBtnBind = item.findViewById(R.id.item_group_edit_bind);
        }
    }

    /**********************************************点击回调接口***********************************/
    private OnAreaClickListener callback;

    public interface OnAreaClickListener {
        void onEnter(AreaTable area);

        void onEdit(AreaTable area);
    }
}
