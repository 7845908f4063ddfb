/*
 * Shows a list of SwitchButtonTable rows with a name, a description and an optional extra value.
 * It passes delete and move events to an edit listener. setData swaps in the list and redraws
 * every row, and onBindViewHolder reads each row from that same list. Delete and move first run
 * the BaseAdapter handling, then notify the OnBindItemEditListener if one is set.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.SwitchButtonTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SwitchBindAdapter extends BaseAdapter {
    private Context mContext;
    private List<SwitchButtonTable> mList = new ArrayList<>();
    private UserTable userInfo;

    public SwitchBindAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_bind, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SwitchButtonTable bean = mList.get(position);
        Holder mHolder = ((Holder) holder);
        mHolder.mTvName.setText(bean.objectName);
        mHolder.mTvDes.setText(bean.objectDesc);
        // The extra line shows only when objectExt is non-empty and is not the text "0". A value
        // of "3" shows the formatted switch_bind_ext_key string, while "", null or "0" hide the
        // view with GONE so it takes no space. Both branches set visibility because holders are
        // recycled and keep their last state.
        if (!TextUtils.isEmpty(bean.objectExt) && !"0".equals(bean.objectExt)) {
            mHolder.mTvSize.setVisibility(View.VISIBLE);
            mHolder.mTvSize.setText(mContext.getString(R.string.switch_bind_ext_key, bean.objectExt));
        } else {
            mHolder.mTvSize.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the given list itself, not a copy, and redraws every row. A null list is accepted,
     * because getItemCount reports 0 for it.
     */
    public void setData(List<SwitchButtonTable> list) {
        userInfo = LoginManager.getManager().readUserInfo();
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final TextView mTvName;
        private final TextView mTvDes;
        private final TextView mTvSize;
        private final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvName = itemView.findViewById(R.id.switch_bind_list_name);
            mTvDes = itemView.findViewById(R.id.switch_bind_list_des);
            mTvSize = itemView.findViewById(R.id.switch_bind_list_size);
        }
    }

    @Override
    public void onItemDelete(int position) {
        // The base handling runs first, then the listener gets the same position.
        super.onItemDelete(position);
        if (mListener != null) {
            mListener.onDelete(position);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The base handling runs first, then the listener gets the same pair of positions.
        super.onItemMove(fromPosition, toPosition);
        if (mListener != null) {
            mListener.onMove(fromPosition, toPosition);
        }
    }

    public void setOnBindItemEditListener(OnBindItemEditListener listener) {
        mListener = listener;
    }

    /**
     * Optional; while it is null, delete and move events reach only BaseAdapter.
     */
    private OnBindItemEditListener mListener;

    public interface OnBindItemEditListener {
        public void onDelete(int position);

        public void onMove(int source, int target);
    }
}
