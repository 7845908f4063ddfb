/*
 * Lists GroupTable groups by name, each with an edit button shown only when the current role is
 * owner. Both callbacks hand back the bound GroupTable rather than a position: a row tap calls
 * onEnter and the button calls onEdit. isOwner starts true, and setRoleType makes it true only for
 * roleType 0.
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
import com.norvitra.db.table.GroupTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 融合分组适配器
 *
 */
public class FuseGrouprAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 分组列表
     */
    private List<GroupTable> mList = new ArrayList<>();

    /**
     * 角色类型
     */
    private boolean isOwner;
    private OnGroupClickListener callback;

    public FuseGrouprAdapter(BaseActivity activity) {
        mContext = activity;
        isOwner = true;

    }

    public void setCallback(OnGroupClickListener listener) {
        callback = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuse_group, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        Holder holder = (Holder) h;
        final GroupTable area = mList.get(position);
        holder.mTvName.setText(area.name);
        // The button is set visible or gone on every bind so that recycled rows follow the current
        // isOwner value. Its label is set here to the edit string.
        holder.mBtnBind.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        holder.mBtnBind.setText(R.string.public_edit);
        holder.mBtnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // area is final and captured per row, so each button edits the group it was bound
                // to.
                if (callback != null) callback.onEdit(area);
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onEnter(area);
            }
        });
    }

    /**
     * Takes a raw List, so an element that is not a GroupTable only fails with a
     * ClassCastException when its row is bound. A null list gives zero rows.
     */
    public void setData(List parentList) {
        mList = parentList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setRoleType(int roleType) {
        // No refresh is triggered here, so the new role applies only to rows bound after the next
        // setData or rebind.
        isOwner = roleType == 0;
    }

    /**
     * 注入holder
     */
    public class Holder extends RecyclerView.ViewHolder {

        public ImageView mChk;
        public final View root;
        public final TextView mTvName;
        public TextView mBtnBind;

        public Holder(View root) {
            super(root);
            this.root = root;
            mTvName = root.findViewById(R.id.item_group_edit_name);
            mBtnBind = root.findViewById(R.id.item_group_edit_bind);
        }
    }

    public interface OnGroupClickListener {

        void onEnter(GroupTable category);

        void onEdit(GroupTable category);


    }
}
