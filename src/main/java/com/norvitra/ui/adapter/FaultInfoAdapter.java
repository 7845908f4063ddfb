/*
 * Shows fault records as expandable cards. Each card has a header with name and reason, and a body
 * with device code, MAC, time, reason, advice and address. Tapping the header flips the record's
 * isBody flag in place and rebinds that row, so the expansion state lives on the FaultInfo objects
 * and survives scrolling. Records with uiType 2 get a sign button and one unsign label, and all
 * others get only the alternate label. Sign and unsign taps go to the DeviceAdapterListener with
 * the position captured at bind time.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.device.FaultInfo;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class FaultInfoAdapter extends BaseAdapter
{
    private Context mContext;
    private List<FaultInfo> mList = new ArrayList<>();
    private DeviceAdapterListener mListener;
    private boolean isOnlyShow;

    public FaultInfoAdapter(BaseActivity activity)
    {
        this.mContext = activity;
        this.isOnlyShow = false;
    }

    public FaultInfoAdapter(BaseActivity activity,boolean onlyShow)
    {
        this.mContext = activity;
        this.isOnlyShow = onlyShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_fault_info, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final FaultInfo faultInfo = mList.get(position);
        Holder mHolder = (Holder) holder;
        // Name and reason are joined with a hyphen, so name "Pump" with reasons "Overheat" shows
        // "Pump-Overheat".
        mHolder.mTvName.setText(faultInfo.name+"-"+faultInfo.reasons);
        mHolder.mTvCategory.setText(faultInfo.deviceCode);
        mHolder.mTvMac.setText(faultInfo.mac);
        // The long literal makes the multiplication by 1000 run in long arithmetic before TimeUtil
        // formats it, so 1500 becomes 1500000 without int overflow.
        mHolder.mTvTime.setText(TimeUtil.getTimedateShort(faultInfo.faultTime*1000l));
        mHolder.mTvReason.setText(faultInfo.reasons);
        mHolder.mTvAdvice.setText(faultInfo.advices);
        mHolder.mTvAddress.setText(faultInfo.adds);
        // Body visibility is set from the stored flag on every bind, so a recycled holder never
        // keeps another record's expanded state.
        mHolder.mBody.setVisibility(faultInfo.isBody?View.VISIBLE:View.GONE);
        // A uiType of 2 shows the sign button and uses the device_fault_unsign label. Any other
        // value hides the button and uses device_fault_nosign.
        mHolder.mTvSign.setVisibility(faultInfo.uiType==2?View.VISIBLE:View.GONE);
        mHolder.mTvUnsign.setText(faultInfo.uiType==2?mContext.getString(R.string.device_fault_unsign):mContext.getString(R.string.device_fault_nosign));

        mHolder.mHeader.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The flag is changed on the list's own object, and set writes that same reference
                // back at the captured position. notifyItemChanged then rebinds only this row to
                // apply it.
                faultInfo.isBody = !faultInfo.isBody;
                mList.set(position,faultInfo);
                notifyItemChanged(position);
            }
        });

        mHolder.mTvSign.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing happens without a listener, and the position passed is the one from bind
                // time.
                if(mListener!=null) mListener.onSign(position,faultInfo);
            }
        });

        mHolder.mTvUnsign.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The unsign label is clickable for every uiType, not just 2.
                if(mListener!=null) mListener.onUnSign(position,faultInfo);
            }
        });
    }

    public void setData(List<FaultInfo> list)
    {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows rather than an exception.
        return this.mList != null ? this.mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        private final CardView base;
        private final LinearLayout mHeader;
        private final LinearLayout mBody;
        private final TextView mTvName;
        private final TextView mTvCategory;
        private final TextView mTvMac;
        private final TextView mTvTime;
        private final TextView mTvReason;
        private final TextView mTvAdvice;
        private final TextView mTvAddress;
        private final TextView mTvSign;
        private final TextView mTvUnsign;

        public Holder(View itemView)
        {
            super(itemView);
            base = (CardView)itemView.findViewById(R.id.base_card);
            mHeader = (LinearLayout) base.findViewById(R.id.item_device_fault_header);
            mBody = (LinearLayout) base.findViewById(R.id.item_device_fault_body);

            mTvName = (TextView)base.findViewById(R.id.item_device_fault_name);
            mTvCategory = (TextView)base.findViewById(R.id.item_device_fault_category);
            mTvMac = (TextView)base.findViewById(R.id.item_device_fault_mac);
            mTvTime = (TextView)base.findViewById(R.id.item_device_fault_time);
            mTvReason = (TextView)base.findViewById(R.id.item_device_fault_reason);
            mTvAdvice = (TextView)base.findViewById(R.id.item_device_fault_advice);
            mTvAddress = (TextView)base.findViewById(R.id.item_device_fault_address);
            mTvSign = (TextView)base.findViewById(R.id.item_device_fault_sign);
            mTvUnsign = (TextView)base.findViewById(R.id.item_device_fault_unsign);
        }
    }

    public void setListener(DeviceAdapterListener listener){
        this.mListener = listener;
    }

    public interface DeviceAdapterListener{
        public void onSign(int position, FaultInfo faultInfo);
        public void onUnSign(int position, FaultInfo faultInfo);
    }
}
