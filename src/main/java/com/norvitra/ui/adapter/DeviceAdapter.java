/*
 * Renders device cards in a RecyclerView and forwards card taps, long presses, settings taps,
 * regroup taps, drag moves and deletes to a DeviceAdapterListener. onBindViewHolder derives each
 * card's badges from the DeviceTable fields and shows a spinner for every id held in
 * updatingDevices. DeviceEvent code 34 adds an id with its start time and PushEvent code 7 removes
 * it. While the map is non-empty, Handle re-posts runnable every second so that entries older than
 * 7800 ms expire. Each row refresh goes through focusPosition, which maps a device id to its row
 * index.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.DeviceEvent;
import com.norvitra.ottobus.event.PushEvent;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends BaseAdapter {
    /**
     * setData keeps the caller's list itself, so onItemMove's swaps also reorder that list, while
     * setGroupData holds a private copy.
     */
    private List<DeviceTable> mList = new ArrayList<>();
    private Context mContext;
    private DeviceAdapterListener mListener;
    /**
     * Maps a device id to System.currentTimeMillis() at the moment its update began; a row shows
     * its spinner only while its id is a key here and its category is not "AC".
     */
    private Map<String, Long> updatingDevices = new ArrayMap<>();
    /**
     * Created on the thread that builds the adapter, so runnable and the row refreshes it triggers
     * run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * When true, cards never reflect the on/off selection and the settings icon is hidden.
     */
    private boolean isOnlyShow;
    private boolean isShowReGroup = true;

    public DeviceAdapter(BaseActivity activity) {
        mContext = activity;
        isOnlyShow = false;
    }

    public DeviceAdapter(BaseActivity activity, boolean isOnly) {
        mContext = activity;
        isOnlyShow = isOnly;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_device, parent, false);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceTable deviceEntity = mList.get(position);
        // The decoded status is cached on the entity, so decode runs once per object rather than
        // on every rebind.
        if (deviceEntity.mStatus == null) {
            deviceEntity.mStatus = new DeviceStatus().decode(deviceEntity.funtion, deviceEntity.funtionValue);
        }
        Holder mHolder = (Holder) holder;
        int status = SettingManager.getManager().getIcon(deviceEntity.deviceCategory, deviceEntity.deviceType);
        // linkStatus 0 shows the outline badge and 2 shows the grouping badge, and either value
        // shows the regroup action when isShowReGroup is set; the fault badge appears only for
        // linkStatus 1 with status 0xfe or 0xff.
        mHolder.mIvOutline.setVisibility(deviceEntity.linkStatus == 0 ? View.VISIBLE : View.GONE);
        mHolder.mIvGrouping.setVisibility(deviceEntity.linkStatus == 2 ? View.VISIBLE : View.GONE);
        mHolder.mTvReGroup.setVisibility((isShowReGroup && (deviceEntity.linkStatus == 0 || deviceEntity.linkStatus == 2)) ? View.VISIBLE : View.GONE);
        mHolder.mIvFault.setVisibility(deviceEntity.linkStatus == 1 && (deviceEntity.status == 0xfe || deviceEntity.status == 0xff) ? View.VISIBLE : View.GONE);
        // The signature string comes from getImgSigture, so changing that value gives Glide a new
        // cache key and makes it reload the icon.
        Glide.with(mContext).load(status).signature(new StringSignature("" + SettingManager.getManager().getImgSigture())).into(mHolder.mImage);
        if (!isOnlyShow) {
            mHolder.base.setSelected(deviceEntity.mStatus.isOpen());
            mHolder.mDes.setSelected(deviceEntity.mStatus.isOpen());
        }
        mHolder.mName.setText(deviceEntity.name);
        mHolder.mDes.setText(deviceEntity.descrip);
        // Devices whose category is "AC" never show the spinner, even while they are tracked.
        mHolder.mIvUpdating.setVisibility(updatingDevices.containsKey(deviceEntity.deviceId)
                && !deviceEntity.deviceCategory.equals("AC") ? View.VISIBLE : View.GONE);
        // The animation is started or cleared on every bind because holders are recycled and would
        // otherwise keep a previous row's rotation.
        if (mHolder.mIvUpdating.getVisibility() == View.VISIBLE) {
            mHolder.mIvUpdating.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_progress_rotate));
        } else {
            mHolder.mIvUpdating.clearAnimation();
        }
        if (isOnlyShow) {
            mHolder.mIvSetting.setVisibility(View.GONE);
        }
        // The settings icon is hidden whenever verify, called with 4 and {2}, returns true.
        if (SettingManager.getManager().verify((BaseActivity) mContext, 4, new Integer[]{2})) {
            mHolder.mIvSetting.setVisibility(View.GONE);
        }
        //VRV分控器
        boolean isVrv = "AM007".equals(deviceEntity.deviceCategory + deviceEntity.deviceType);
        mHolder.mLiVrvFrame.setVisibility(isVrv ? View.VISIBLE : View.GONE);
        // A VRV card is drawn selected whatever its decoded open state, and the tip shows
        // vrvNodeOnCount through the device_vrv_count string.
        if (isVrv) {
            mHolder.base.setSelected(true);
            mHolder.mDes.setSelected(true);
            mHolder.mTvVrvTip.setText(mContext.getString(R.string.device_vrv_count, deviceEntity.vrvNodeOnCount));
        }
        // The listeners report getAdapterPosition() at click time, so after drags they send the
        // current row index together with the entity captured at bind.
        mHolder.mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from verify with 5 stops the settings callback.
                if (SettingManager.getManager().verify((BaseActivity) mContext, 5, null)) {
                    return;
                }
                if (mListener != null) {
                    mListener.onCardSetting(mHolder.getAdapterPosition(), deviceEntity);
                }

            }
        });
        mHolder.mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCardClick(mHolder.getAdapterPosition(), deviceEntity);
                }
            }
        });
        mHolder.mCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mListener != null) {
                    mListener.onCardLongClick(mHolder.getAdapterPosition(), deviceEntity);
                }
                // Returning true consumes the long press so the card's click listener does not
                // also fire.
                return true;
            }
        });
        mHolder.mTvReGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onCardReGroup(mHolder.getAdapterPosition(), deviceEntity);
                }
            }
        });
    }

    public void setData(List<DeviceTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into a new list, so later changes to the caller's list do not reach the
     * adapter without another call.
     */
    public void setGroupData(List<DeviceTable> data) {
        List<DeviceTable> lst = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            lst.add(data.get(i));
        }
        mList = lst;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in step with a drag; for example, moving row 2 to 3 exchanges
        // those elements, then RecyclerView and the listener are told the same two indices.
        Collections.swap(mList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (mListener != null) {
            mListener.onCardMove(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDelete(int pos) {
        if (mListener != null) {
            mListener.onCardDelete(pos, mList.get(pos));
        }
    }

    /**
     * Takes effect on the next bind, since no refresh is triggered here.
     */
    public void showReGroup(boolean isShow) {
        this.isShowReGroup = isShow;
    }

    public void setListener(DeviceAdapterListener mListener) {
        this.mListener = mListener;
    }

    /**
     * base and mCard are both looked up from base_card, so the selected state and the click
     * listeners act on the same card view.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private final CardView base;
        private final CardView mCard;
        private final ImageView mImage;
        private final TextView mName;
        private final TextView mDes;
        private final ImageView mIvSetting;
        private final ImageView mIvOutline;
        private final TextView mIvGrouping;
        private final LinearLayout mLiVrvFrame;
        private final TextView mTvVrvTip;
        private final ProgressBar mIvUpdating;
        private final ImageView mIvFault;
        private final TextView mTvReGroup;

        public Holder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.item_device_image);
            base = (CardView) itemView.findViewById(R.id.base_card);
            mCard = (CardView) itemView.findViewById(R.id.base_card);
            mName = (TextView) itemView.findViewById(R.id.card_name);
            mDes = (TextView) itemView.findViewById(R.id.card_des);
            mIvSetting = (ImageView) itemView.findViewById(R.id.card_setting);
            mIvOutline = (ImageView) itemView.findViewById(R.id.item_device_outline);
            mIvGrouping = (TextView) itemView.findViewById(R.id.item_device_grouping);
            mIvFault = (ImageView) itemView.findViewById(R.id.item_device_fault);
            mIvUpdating = (ProgressBar) itemView.findViewById(R.id.item_device_updating);
            mLiVrvFrame = (LinearLayout) itemView.findViewById(R.id.item_device_vrv_frame);
            mTvVrvTip = (TextView) itemView.findViewById(R.id.item_device_vrv_tip);
            mTvReGroup = (TextView) itemView.findViewById(R.id.item_device_regroup);
        }
    }

    public interface DeviceAdapterListener {
        void onCardClick(int pos, DeviceTable deviceEntity);

        void onCardMove(int from, int to);

        void onCardDelete(int pos, DeviceTable deviceEntity);

        void onCardLongClick(int pos, DeviceTable deviceEntity);

        void onCardSetting(int pos, DeviceTable deviceEntity);

        void onCardReGroup(int pos, DeviceTable deviceEntity);

    }

    /**
     * Code 34 starts tracking: the id is timestamped, its row is redrawn with the spinner if it is
     * shown, and Handle schedules the expiry check; other codes are ignored.
     */
    public void DeviceEvent(DeviceEvent msg) {
        switch (msg.getCode()) {
            case 34:
                updatingDevices.put(msg.getDeviceId(), System.currentTimeMillis());
                int pos = focusPosition(msg.getDeviceId());
                if (pos >= 0) {
                    notifyItemChanged(pos);
                }
                Handle();
                break;
        }
    }

    /**
     * Code 7 ends tracking early for an id that is already tracked; untracked ids and other codes
     * change nothing.
     */
    public void PushEvent(PushEvent msg) {
        switch (msg.getCode()) {
            case 7:
                if (!updatingDevices.containsKey(msg.getDeviceId())) {
                    break;
                }
                updatingDevices.remove(msg.getDeviceId());
                int pos = focusPosition(msg.getDeviceId());
                if (pos >= 0) {
                    notifyItemChanged(pos);
                }
                break;
        }
    }

    /**
     * Returns the index of the first row whose deviceId equals the given id, or -1 for null or no
     * match, so callers refresh only rows that exist.
     */
    private int focusPosition(String deviceId) {
        int ff = -1;
        if (deviceId == null) {
            return ff;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (deviceId.equals(mList.get(i).deviceId)) {
                ff = i;
                break;
            }
        }
        return ff;
    }

    /**
     * Posts runnable after 1000 ms while any id is tracked and removes pending posts once the map
     * is empty, which ends the loop.
     */
    private void Handle() {
        if (updatingDevices.size() > 0) {
            handler.postDelayed(runnable, 1000);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example: an id tracked at t=0 is checked about once a second, and the first check
            // past 7800 ms elapsed, near t=8000, drops it and redraws its row.
            long times = System.currentTimeMillis();
            // Iterates over a copy of the keys so that removing entries inside the loop does not
            // disturb iteration over the map.
            for (String s : new ArrayList<>(updatingDevices.keySet())) {
                // A missing timestamp counts as 0, which makes the elapsed time huge and expires
                // the entry at once.
                long value = updatingDevices.get(s) != null ? updatingDevices.get(s) : 0;
                long over = times - value;
                if (over > 7800) {
                    updatingDevices.remove(s);
                    int pos = focusPosition(s);
                    if (pos >= 0) {
                        notifyItemChanged(pos);
                    }
                }
            }
            // Re-arms the check only while entries remain.
            Handle();
        }
    };
}
