/*
 * Shows a single-choice list of either gateways or devices and tracks the chosen row in
 * seleceIndex. isGateway is set together with the list in setData and decides whether elements are
 * cast to GatewayTable or DeviceTable during binding, clicks and setSelece lookups. In only-show
 * mode the check mark is hidden, and a tap reports the row's id through FilterPickListener.onPick
 * instead of moving the selection.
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

import com.norvitra.R;
import com.norvitra.db.table.GatewayTable;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilterAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A raw list holding only GatewayTable elements when isGateway is true and only DeviceTable
     * elements otherwise; an element of the other type fails the casts.
     */
    private List mList = new ArrayList();
    private FilterPickListener mListener;
    /**
     * -1 means no row is selected; setData with a list and clearData both reset it to 0.
     */
    private int seleceIndex = -1;
    private boolean isGateway;
    private boolean mIsOnlyShow = false;

    public DeviceFilterAdapter(BaseActivity activity) {
        mContext = activity;
    }

    public DeviceFilterAdapter(BaseActivity activity, boolean isOnlyShow) {
        mContext = activity;
        mIsOnlyShow = isOnlyShow;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_filter, parent, false);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Holder mHolder = (Holder) holder;
        // In only-show mode the check mark is hidden, although its selected state is still set
        // below.
        mHolder.mChk.setVisibility(mIsOnlyShow ? View.GONE : View.VISIBLE);
        if (isGateway) {
            GatewayTable ge = (GatewayTable) mList.get(position);
            mHolder.mIvHead.setImageResource(SettingManager.getManager().getIcon(ge.gateWayCategory, ge.gateWayType));
            mHolder.mTvName.setText(ge.name);
            mHolder.mTvDes.setText(ge.descrip);
        } else {
            DeviceTable eg = (DeviceTable) mList.get(position);
            mHolder.mIvHead.setImageResource(SettingManager.getManager().getIcon(eg.deviceCategory, eg.deviceType));
            mHolder.mTvName.setText(eg.name);
            mHolder.mTvDes.setText(eg.descrip);
        }
        if (position == seleceIndex) {
            mHolder.mChk.setSelected(true);
        } else {
            mHolder.mChk.setSelected(false);
        }
        if (mIsOnlyShow) {
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read at tap time from the element at the position captured when
                    // the row was bound.
                    if (mListener != null) {
                        String id;
                        if (isGateway) {
                            id = ((GatewayTable) mList.get(position)).gatWayId;
                        } else {
                            id = ((DeviceTable) mList.get(position)).deviceId;
                        }
                        mListener.onPick(id, isGateway);
                    }
                }
            });
        } else {
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection takes the bound position, and every row is redrawn so that the
                    // previous check mark clears.
                    seleceIndex = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setData(boolean isGateway, List list) {
        // A null list only sets the selection to -1; the old rows and isGateway stay, and no
        // refresh happens.
        if (list == null) {
            seleceIndex = -1;
            return;
        }
        // A new list starts with its first row selected; for example, a three-gateway list reports
        // index 0 until the user taps another row.
        seleceIndex = 0;
        mList = list;
        this.isGateway = isGateway;
        notifyDataSetChanged();
    }

    /**
     * Each element's gateway or device id is compared with keyId using equals. If several match, the last match
     * wins. With no match the selection stays unchanged.
     */
    public void setSelece(String keyId) {
        if (keyId == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (keyId.equals(isGateway ? ((GatewayTable) mList.get(i)).gatWayId : ((DeviceTable) mList.get(i)).deviceId)) {
                seleceIndex = i;
            }
        }
        notifyDataSetChanged();
    }

    public int getSeleceIndex() {
        return seleceIndex;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    public void clearData() {
        // After clearing, the index is 0 even though there are no rows, so callers should check
        // the item count before using it.
        seleceIndex = 0;
        mList = new ArrayList();
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView mIvHead;
        public final TextView mTvName;
        public final TextView mTvDes;
        public final ImageView mChk;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mIvHead = (ImageView) itemView.findViewById(R.id.item_device_filter_img);
            mTvName = (TextView) itemView.findViewById(R.id.item_device_filter_name);
            mTvDes = (TextView) itemView.findViewById(R.id.item_device_filter_des);
            mChk = (ImageView) itemView.findViewById(R.id.item_device_filter_check);
        }
    }

    public void setListener(FilterPickListener mListener) {
        this.mListener = mListener;
    }

    public interface FilterPickListener {
        /**
         * 被选中触发
         *
         * @param id        设备ID或者网关ID
         * @param isGateway 是否为网关
         */
        public void onPick(String id, boolean isGateway);
    }
}
