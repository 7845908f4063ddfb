/*
 * Shows the devices of a group mode being added as cards and turns taps on a card into
 * single-click or double-click callbacks. setData swaps in the backing list and redraws.
 * onBindViewHolder fills each card with an icon, the device name, the gateway SSID and a status
 * text built from the first stored motion. Click timing lives in adapter-wide fields and one
 * shared Handler. A quick second tap on the same card cancels the pending single click, and a
 * quick tap on another card replaces it.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvitra.R;
import com.norvitra.db.table.DeviceMotionTable;
import com.norvitra.db.table.DeviceMotions;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组控制模式新增视图实现
 */
public class GroupModeAddAdapter extends BaseAdapter {

    /**
     * Receives either a delayed single tap or a fast repeated tap on the same card; both pass the
     * position and table entry captured at bind time.
     */
    public interface DeviceAdapterListener {
        void onCardClick(int position,DeviceMotionTable device);
        void onCardDoubleClick(int position,DeviceMotionTable device);
    }

    private Context mContext;
    private List<DeviceMotionTable> mList = new ArrayList<>();
    private DeviceAdapterListener mListener;

    public GroupModeAddAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_mode_edit,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceMotionTable deviceMotionTable = mList.get(position);
        DeviceStatus deviceStatus = new DeviceStatus();

        // A null motion list is replaced on the entry itself by an empty list, so this and later
        // binds can call size() on it.
        if (deviceMotionTable.motions == null) {
            deviceMotionTable.motions = new ArrayList<>();
            deviceStatus.setNone();
        }
        // Only the first motion is decoded for the status text; with no motions the status stays
        // none and the card shows the no-action string instead.
        if (deviceMotionTable.motions.size() > 0) {
            DeviceMotions motion = deviceMotionTable.motions.get(0);
            deviceStatus.decode(motion.function,motion.value);
        } else {
            deviceStatus.setNone();
        }

        Holder mHolder = (Holder) holder;

        // The icon is chosen by the setting manager from category and type and loaded through
        // Glide into the card image.
        Glide.with(mContext).load(SettingManager.getManager().getIcon(
                deviceMotionTable.deviceCategory,deviceMotionTable.deviceType
        )).into(mHolder.mImg);

        mHolder.mName.setText(deviceMotionTable.deviceName);
        mHolder.mDes.setText(deviceMotionTable.gateWaySsid);
        mHolder.mState.setText(deviceStatus.isHasNone() ?
                mContext.getString(R.string.public_none_action):
                deviceStatus.toString());

        // 单击延迟触发，300ms内再次点击同一项视为双击
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            // Each bound listener owns its own callback, which reports the single click and then
            // clears the shared timing state so the next tap starts over.
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onCardClick(position,deviceMotionTable);
                    }
                    last = -1;
                    lastPosition = -1;
                }
            };

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // A first tap records time and position and schedules the single-click report
                // after 400 ms, dropping any earlier post of this card's callback.
                if (last == -1) {
                    last = now;
                    lastPosition = position;
                    handler.removeCallbacks(callback);
                    handler.postDelayed(callback, 400);
                } else {
                    // A second tap counts only if it comes under 300 ms after the first; a tap
                    // between 300 and 400 ms changes nothing and the pending single click still
                    // fires. Example: taps at 0 ms and 250 ms on the same card give one double
                    // click and no single click.
                    if (now - last < 300) {
                        // Clears every pending callback on the shared handler, including one
                        // posted by a different card.
                        handler.removeCallbacksAndMessages(null);
                        if (position == lastPosition) {
                            if (mListener!= null) {
                                mListener.onCardDoubleClick(position,deviceMotionTable);
                            }
                            last = -1;
                            lastPosition = -1;
                        } else {
                            // A quick tap on a different card restarts the window for that card,
                            // so only its single click will be reported.
                            last = now;
                            lastPosition = position;
                            handler.postDelayed(callback, 400);
                        }
                    }
                }
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mName;
        private final TextView mDes;
        private final TextView mState;
        private final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mImg = (ImageView) itemView.findViewById(R.id.item_group_mode_img);
            mName = (TextView) itemView.findViewById(R.id.item_group_mode_name);
            mDes = (TextView) itemView.findViewById(R.id.item_group_mode_des);
            mState = (TextView) itemView.findViewById(R.id.item_group_mode_state);
        }

    }

    /**
     * Keeps the given list by reference and redraws every card.
     */
    public void setData(List<DeviceMotionTable> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setListener(DeviceAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Time of the first tap in milliseconds, or -1 when no tap is pending; shared by every card.
     */
    private long last = -1;
    /**
     * Position of the card that started the pending tap, or -1 when none.
     */
    private long lastPosition = -1;
    /**
     * Created on the thread that builds the adapter and runs the delayed single-click callbacks
     * there.
     */
    private Handler handler = new Handler();
}
