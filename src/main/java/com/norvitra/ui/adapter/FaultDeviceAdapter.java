/*
 * Lists fault devices by name in card rows. A tap on a card reports its position and FaultDevice
 * to a DeviceAdapterListener. setData replaces the list and redraws everything, and the time field
 * is hidden on every row. With no listener set, taps do nothing.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.device.FaultDevice;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FaultDeviceAdapter extends BaseAdapter
{
    private Context mContext;
    private List<FaultDevice> mList = new ArrayList<>();
    private DeviceAdapterListener mListener;
    private boolean isOnlyShow;

    public FaultDeviceAdapter(BaseActivity activity)
    {
        this.mContext = activity;
        this.isOnlyShow = false;
    }

    public FaultDeviceAdapter(BaseActivity activity,boolean onlyShow)
    {
        this.mContext = activity;
        this.isOnlyShow = onlyShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_fault_device, parent, false);
        return new FaultDeviceAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final FaultDevice faultDevice = mList.get(position);
        FaultDeviceAdapter.Holder mHolder = (FaultDeviceAdapter.Holder) holder;
        mHolder.mTvName.setText(faultDevice.name);
        mHolder.mTvTime.setVisibility(View.GONE);//设备故障时间

        mHolder.base.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(mListener!=null){
                    // The position is the one captured at bind time, so it matches mList only
                    // until the list changes without a rebind.
                    mListener.onItemClick(position,faultDevice);
                }
            }
        });
    }

    public void setData(List<FaultDevice> list)
    {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // A null list set through setData shows zero rows instead of failing here.
        return this.mList != null ? this.mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        private final CardView base;
        private final TextView mTvName;
        private final TextView mTvTime;

        public Holder(View itemView)
        {
            super(itemView);
            // The name and time views are looked up inside the base_card CardView, so the layout
            // must nest them there.
            base = (CardView)itemView.findViewById(R.id.base_card);
            mTvName = (TextView)base.findViewById(R.id.item_device_fault_device_name);
            mTvTime = (TextView)base.findViewById(R.id.item_device_fault_device_time);
        }
    }

    public void setListener(DeviceAdapterListener listener){
        this.mListener = listener;
    }

    public interface DeviceAdapterListener{
        public void onItemClick(int position, FaultDevice faultDevice);
    }
}
