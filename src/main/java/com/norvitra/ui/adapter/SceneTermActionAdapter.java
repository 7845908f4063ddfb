/*
 * Renders either a scene's trigger conditions or its actions in one row layout with an icon, a
 * left text and two right texts. The type given to the constructor fixes which of the two lists is
 * used for the adapter's whole life. Binding picks the icon and texts from termType or actionType,
 * reading the linked device, scene, timing, group or mode object when present and falling back to
 * plain labels when it is null. Taps, drags and swipe deletes are only forwarded to the
 * SceneTermActionListener with positions; the lists change only through setData.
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
import com.norvitra.db.table.SceneActionTable;
import com.norvitra.db.table.SceneTermTable;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class SceneTermActionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * 0 selects the term list and 1 the action list; any other value gives zero rows.
     */
    private final int mType;
    private List<SceneTermTable> mTerms = new ArrayList<>();
    private List<SceneActionTable> mActions = new ArrayList<>();

    public SceneTermActionAdapter(BaseActivity activity, int type) {
        mContext = activity;
        this.mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_base, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder mHolder = (Holder) holder;
        // These defaults are what a row shows when its type value matches no case: icon resource 0
        // and empty texts. right2 is never set to anything else in this method.
        int res = 0;
        String left = "";
        String right1 = "";
        String right2 = "";
        switch (mType) {
            case 0:
                final SceneTermTable term = mTerms.get(position);
                switch (term.termType) {
                    case 1:
                        res = R.drawable.ic_scene_set_click;
                        left = mContext.getString(R.string.scene_term_click);
                        break;
                    case 2:
                        res = R.drawable.ic_scene_set_time;
                        left = mContext.getString(R.string.scene_term_delay);
                        break;
                    case 3:
                        res = R.drawable.ic_device_current_box;
                        // A device term with a first motion is labelled with that motion decoded
                        // to text. If the motion list is empty, the label comes from decoding "0"
                        // and "0". With no entity or no list, it falls back to the generic device
                        // label.
                        if (term.deviceMotionEntity != null && term.deviceMotionEntity.motions != null) {
                            DeviceStatus status;
                            if (term.deviceMotionEntity.motions.size() > 0) {
                                status = new DeviceStatus().decode(term.deviceMotionEntity.motions.get(0).function, term.deviceMotionEntity.motions.get(0).value);
                            } else {
                                status = new DeviceStatus().decode("0", "0");
                            }
                            left = status.toString();
                        } else {
                            left = mContext.getString(R.string.scene_term_device);
                        }
                        if (term.deviceMotionEntity != null) {
                            right1 = term.deviceMotionEntity.deviceName;
                            // Whenever the entity is present, the device's own icon, looked up by
                            // category and type, replaces the generic box icon.
                            res = SettingManager.getManager().getIcon(term.deviceMotionEntity.deviceCategory, term.deviceMotionEntity.deviceType);
                        }
                        break;
                }
                break;
            case 1:
                final SceneActionTable action = mActions.get(position);
                // A null entry returns before any view is set or any click listener is attached
                // for this row.
                if (action == null) return;
                switch (action.actionType) {
                    case 1:
                        res = R.drawable.ic_scene_action_scene;
                        // actionValue 1 means run and 3 means open; every other value, including
                        // 2, gives the close label.
                        String action1 = action.actionValue == 1 ?
                                mContext.getString(R.string.public_scene_run) :
                                action.actionValue == 3 ?
                                        mContext.getString(R.string.public_scene_open) :
                                        mContext.getString(R.string.public_scene_close);
                        left = action1 + ": " + (action.sceneEntity != null ? action.sceneEntity.name : "");
                        break;
                    case 2:
                        res = R.drawable.ic_scene_action_delay;
                        String str = "00:00:00";
                        if (action.timingEntity != null) {
                            // Splits triggerTiming seconds into hours, minutes and seconds,
                            // padding each part below 10 with a zero. For 3725: h = 1, m = 2, s =
                            // 5, giving 01:02:05. Hours do not wrap at 24, so 90000 gives
                            // 25:00:00.
                            long h = action.timingEntity.triggerTiming / 3600;
                            long m = action.timingEntity.triggerTiming % 3600 / 60;
                            long s = action.timingEntity.triggerTiming % 60;
                            str = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
                        }
                        left = mContext.getString(R.string.public_delay) + ": " + str;
                        break;
                    case 3:
                        res = R.drawable.ic_scene_action_mode;
                        String modeName = "";
                        if (action != null && action.groupModeEntity != null) {
                            modeName += action.groupModeEntity.groupName + ":" + action.groupModeEntity.modeName;
                        }
                        left = mContext.getString(R.string.public_group_mode) + ": " + modeName;
                        break;
                    case 4:
                        // Without a device entity the icon falls back to the generic box and the
                        // right text stays empty.
                        res = action.deviceMotionEntity != null ? SettingManager.getManager().getIcon(action.deviceMotionEntity.deviceCategory, action.deviceMotionEntity.deviceType) : R.drawable.ic_device_current_box;
                        right1 = action.deviceMotionEntity != null ? action.deviceMotionEntity.deviceName : "";
                        String _s;
                        _s = action.deviceMotionEntity != null && action.deviceMotionEntity.motions != null && action.deviceMotionEntity.motions.size() > 0 ? new DeviceStatus().decode(action.deviceMotionEntity.motions.get(0).function, action.deviceMotionEntity.motions.get(0).value).toString() : mContext.getString(R.string.scene_action_device);
                        left = _s;
                        break;
                    case 5:
                        res = R.drawable.ic_scene_action_alert;
                        left = mContext.getString(R.string.public_send_alert);
                        break;
                    case 6:
                        res = R.drawable.ic_scene_action_group;
                        String action2 = "";
                        if (action != null) {
                            if (action.groupEntity != null) {
                                action2 += action.groupEntity.name;
                            }
                            // The on/off suffix is added even when groupEntity is null, leaving
                            // only ":" and the label after the prefix.
                            action2 += ":" + (action.actionValue == 1 ?
                                    mContext.getString(R.string.public_on) :
                                    mContext.getString(R.string.public_off));
                        }
                        left = mContext.getString(R.string.public_group) + "：" + action2;
                        break;
                }
                break;
        }
        mHolder.mImage.setImageResource(res);
        mHolder.mTvLeft.setText(left);
        mHolder.mTvRight1.setText(right1);
        mHolder.mTvRight2.setText(right2);

        // The click carries the position captured at bind time.
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCardClick(position);
                }
            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (mListener != null) {
            mListener.onCardMove(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDelete(int position) {
        if (mListener != null) {
            mListener.onCardDelete(position);
        }
    }

    /**
     * The raw List is cast by mType without checking its elements, so a list of the wrong table
     * type fails only later, when onBindViewHolder reads an item. For an mType other than 0 or 1,
     * the list is dropped but the view is still refreshed.
     */
    public void setData(List data) {
        switch (mType) {
            case 0:
                mTerms = (List<SceneTermTable>) data;
                break;
            case 1:
                mActions = (List<SceneActionTable>) data;
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mType == 0)
            return mTerms != null ? mTerms.size() : 0;
        else if (mType == 1) {
            return mActions != null ? mActions.size() : 0;
        }
        return 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final TextView mTvLeft;
        private final TextView mTvRight1;
        private final TextView mTvRight2;
        public final View root;
        private final ImageView mImage;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvLeft = itemView.findViewById(R.id.scene_base_left);
            mTvRight1 = itemView.findViewById(R.id.scene_base_right1);
            mTvRight2 = itemView.findViewById(R.id.scene_base_right2);
            mImage = itemView.findViewById(R.id.scene_base_img);
        }
    }

    private SceneTermActionListener mListener;

    public void setSceneTermActionListener(SceneTermActionListener mListener) {
        this.mListener = mListener;
    }

    public interface SceneTermActionListener {
        void onCardClick(int pos);

        void onCardLongClick(int pos);

        void onCardMove(int fromPos, int toPos);

        void onCardDelete(int fromPos);
    }
}
