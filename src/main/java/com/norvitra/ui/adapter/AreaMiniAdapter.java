/*
 * Shows a compact list of areas and marks the one the logged-in user is in by comparing each
 * areaId with the user's inAreaId. setData reads the user record from LoginManager before it
 * stores the list. The highlight therefore reflects the user as of the last setData call, and
 * later changes show only after setData runs again. Taps go to an optional listener with the row
 * position and AreaTable.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.AreaTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AreaMiniAdapter extends BaseAdapter {
    private Context mContext;
    private List<AreaTable> mList = new ArrayList<>();

    /**
     * Set only in setData and dereferenced in onBindViewHolder; the initial empty list keeps
     * getItemCount at zero, so no row is bound before the first setData call.
     */
    private UserTable userInfo;

    public AreaMiniAdapter(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_mini_list, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final AreaTable areaTable = mList.get(position);
        Holder mHolder = (Holder) holder;

        if (areaTable.roleType == 0) {
            mHolder.mIvHead.setImageResource(R.drawable.ic_icon_area_owner);
        } else {
            mHolder.mIvHead.setImageResource(R.drawable.ic_icon_area_sharer);
        }

        // The current area's icon is shown selected; areaId is the receiver of equals, so a null
        // inAreaId simply gives false.
        mHolder.mIvHead.setSelected(areaTable.areaId.equals(userInfo.inAreaId));

        mHolder.mTvName.setText(areaTable.name);
        // The current area's name takes the primary color and every other row the dark gray
        // literal; both branches set a color, so a recycled row never keeps a stale highlight.
        mHolder.mTvName.setTextColor(areaTable.areaId.equals(userInfo.inAreaId) ? mContext.getResources().getColor(R.color.colorPrimary) : Color.parseColor("#333333"));

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, areaTable);
                }
            }
        });
    }

    /***************************************供外部调用*****************************************/
    public void setData(List<AreaTable> mList) {
        // Read before notifyDataSetChanged so that the rebind that follows compares against fresh
        // user data.
        userInfo = LoginManager.getManager().readUserInfo();
        this.mList = mList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;

        public final ImageView mIvHead;
        public final TextView mTvName;

        public Holder(View item) {
            super(item);
            root = item;

            mIvHead = item.findViewById(R.id.area_mini_item_head);
            mTvName = item.findViewById(R.id.area_mini_item_name);
        }
    }

    /*****************************************点击回调************************************/
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int postion, AreaTable areaTable);
    }
}
