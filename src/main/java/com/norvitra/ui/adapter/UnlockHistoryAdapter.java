/*
 * Lists unlock records with their time, the unlock method and whether the unlock succeeded.
 * setData swaps the list and redraws, and each bind turns the record's string fields into display
 * text using the context's resources.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.net.http.bean.result.unlock_res;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class UnlockHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<unlock_res.UnlockHistory> mList = new ArrayList<>();

    public UnlockHistoryAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_unlock_history, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final unlock_res.UnlockHistory bean = mList.get(position);
        Holder mHolder = (Holder) holder;
        // unlockTime holds seconds as a decimal string, and multiplying by 1000 gives the
        // milliseconds TimeUtil receives, so "5" becomes 5000.
        mHolder.mTvTime.setText(TimeUtil.getTimedateShort_Day(Long.parseLong(bean.unlockTime) * 1000L));
        // Stays null for codes outside "0" to "7". TextView shows null as empty text, so the type
        // label is blank in that case.
        String type = null;
        switch (bean.unlockType) {
            case "0":
                type = mContext.getString(R.string.unlock_farway);
                break;
            case "1":
                type = mContext.getString(R.string.unlock_key);
                break;
            case "2":
                type = mContext.getString(R.string.unlock_iccard);
                break;
            case "3":
                type = mContext.getString(R.string.unlock_password);
                break;
            case "4":
                type = mContext.getString(R.string.unlock_cpad);
                break;
            case "5":
                type = mContext.getString(R.string.unlock_vcode);
                break;  
            case "6":
                type = mContext.getString(R.string.unlock_finger);
                break; 
            case "7":
                type = mContext.getString(R.string.unlock_face);
                break; 
            default:
                break;
        }
        mHolder.mTvType.setText(type);
        // Only the status "0" counts as success; any other value, including null, shows the error
        // text. The selected state mirrors the same test so the layout can style the two outcomes
        // differently.
        mHolder.mTvState.setText("0".equals(bean.status) ? mContext.getString(R.string.unlock_success) : mContext.getString(R.string.unlock_error));
        mHolder.mTvState.setSelected("0".equals(bean.status));
    }

    /**
     * Stores the list itself, not a copy; a null list shows as empty because getItemCount returns
     * 0.
     */
    public void setData(List<unlock_res.UnlockHistory> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView mTvTime;
        public final TextView mTvType;
        public final TextView mTvState;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvTime = itemView.findViewById(R.id.item_unlock_history_time);
            mTvType = itemView.findViewById(R.id.item_unlock_history_type);
            mTvState = itemView.findViewById(R.id.item_unlock_history_state);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Set through setOnItemClickListener and may be null.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, unlock_res.UnlockHistory info);
    }
}
