/*
 * Shows a list of names, each with a fixed owner icon and an edit button whose visibility depends
 * on role. Row taps and edit taps go to one OnItemClickListener as positions. When no place list
 * is set, one isOwner flag decides the button for every row. When a place list is set, the
 * roleType of the PlaceTable at the same position decides it, so that list must line up with the
 * name list.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.PlaceTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 融合界面的列表适配器页面
 */
public class FuseAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 列表的数据集
     */
    private List<String> mList = new ArrayList<>();
    /**
     * 监听对象
     */
    private OnItemClickListener mListener;
    /**
     * 当前角色是否是拥有者
     */
    private boolean isOwner = true;
    /**
     * 各位置对应的场所，不为空时按其角色决定是否可编辑
     */
    private List<PlaceTable> mPlaceList;

    public FuseAdapter(BaseActivity activity) {
        this.mContext = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuse_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        String name = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.mIvHead.setImageResource(R.drawable.ic_icon_area_owner);
        mHolder.mTvName.setText(name);
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });

        // Example: with no place list and setRoleType(1), isOwner is false and every edit button
        // is hidden. With a place list, a row whose place has roleType 0 shows the button whatever
        // isOwner holds.
        if (mPlaceList == null) {
            mHolder.mTvEdit.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        } else {
            //获取对应位置的数据
            PlaceTable place = mPlaceList.get(position);
            // The place list is indexed by the same position as the names, so it must hold at
            // least as many entries as mList.
            mHolder.mTvEdit.setVisibility(place.roleType == 0 ? View.VISIBLE : View.GONE);
        }

        mHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemEdit(position);
                }
            }
        });
    }

    public void setData(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 设置当前 是否是拥有者
     */
    public void setRoleType(int roleType) {
        // Neither setRoleType overload calls notifyDataSetChanged, so call them before setData or
        // the change shows only on the next rebind.
        isOwner = roleType == 0;
    }

    /**
     * 设置 场所列表
     */
    public void setRoleType(List<PlaceTable> placeList) {
        // Passing null switches every row back to the single isOwner flag.
        mPlaceList = placeList;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemEdit(int position);
    }

    /**
     * 注入holder
     */
    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        public final ImageView mIvHead;
        public final TextView mTvName;
        public final TextView mTvEdit;

        public Holder(View root) {
            super(root);
            this.root = root;
            mIvHead = root.findViewById(R.id.fuse_item_head);
            mTvName = root.findViewById(R.id.fuse_item_name);
            mTvEdit = root.findViewById(R.id.fuse_item_edit);
        }
    }
}
