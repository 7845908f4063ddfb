/*
 * Lists transmit history records, each with a location type label, location name, receiver phone
 * and formatted time. Row taps are reported to an OnItemClickListener with the position and the
 * record. setData swaps the list and redraws, and each bind reads its record and the shared date
 * format.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.net.http.bean.result.bean.transmit_history_res;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.X2Application;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TransmitHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<transmit_history_res.TransmitHistory> mList = new ArrayList<>();
    /**
     * The pattern puts the localized year, month and day strings after their fields, followed by
     * the time of day. Those strings are read from application resources once, when the adapter is
     * created.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + X2Application.getApp().getResources().getString(R.string.public_time_year) + "MM" + X2Application.getApp().getResources().getString(R.string.public_time_month) + "dd" + X2Application.getApp().getResources().getString(R.string.public_time_day) + " HH:mm:ss");

    public TransmitHistoryAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transmit_history, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final transmit_history_res.TransmitHistory bean = mList.get(position);
        Holder mHolder = (Holder) holder;
        // objectType values 1 to 4 choose the local, building, floor or area label. Other values
        // set nothing, so a recycled row keeps its earlier text.
        switch (bean.objectType) {
            case 1:
                mHolder.mTransmitType.setText(X2Application.getApp().getResources().getString(R.string.location_transmit_local));
                break;
            case 2:
                mHolder.mTransmitType.setText(X2Application.getApp().getResources().getString(R.string.location_transmit_building));
                break;
            case 3:
                mHolder.mTransmitType.setText(X2Application.getApp().getResources().getString(R.string.location_transmit_floor));
                break;
            case 4:
                mHolder.mTransmitType.setText(X2Application.getApp().getResources().getString(R.string.location_transmit_area));
                break;
        }
        mHolder.mTvLocationName.setText(bean.objectName);

        mHolder.mReceiverContact.setText(mContext.getString(R.string.location_transmit_receiver, bean.phone));
        // time is a string of seconds. Long.decode parses it, also accepting 0x, # or leading-zero
        // octal forms, and multiplying by 1000 gives milliseconds, so "90" becomes 90000 before
        // formatting.
        mHolder.mTransmitTime.setText(mContext.getString(R.string.location_transmit_time, sdf.format(Long.decode(bean.time) * 1000L)));

        // The listener receives the position and record captured when this row was bound, not
        // re-read at tap time.
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, bean);
                }
            }
        });
    }

    /**
     * Stores the list itself, not a copy; a null list shows as empty because getItemCount returns
     * 0.
     */
    public void setData(List<transmit_history_res.TransmitHistory> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView mTvLocationName;
        public final TextView mTransmitType;
        public final TextView mReceiverContact;
        public final TextView mTransmitTime;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvLocationName = itemView.findViewById(R.id.item_transmit_location_name);
            mTransmitType = itemView.findViewById(R.id.item_transmit_type);
            mReceiverContact = itemView.findViewById(R.id.item_transmit_receiver);
            mTransmitTime = itemView.findViewById(R.id.item_transmit_timestamp);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, transmit_history_res.TransmitHistory info);
    }
}
