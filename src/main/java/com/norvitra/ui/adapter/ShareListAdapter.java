/*
 * Lists share records in a RecyclerView, one row per LocalShareEntity, showing what was shared,
 * with whom, its end time and its status. Each bind works out from the logged-in user's id whether
 * the record was sent or received. It then picks the label and icon from shareType. Only rows
 * whose status is 1 report taps to the OnItemClickListener.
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

import com.bumptech.glide.Glide;
import com.norvitra.R;
import com.norvitra.db.table.LocalShareEntity;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends BaseAdapter {

    private Context mContext;
    private UserTable userInfo;
    private List<LocalShareEntity> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public ShareListAdapter(BaseActivity context) {
        this.mContext = context;
    }

    //填充holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final LocalShareEntity share = mList.get(position);
        Holder mHolder = ((Holder) holder);
        // Writes the direction back into the entity. roleType is 0 when the current user is the
        // source (the sender) and 1 otherwise. Later lines use it to pick the avatar and the
        // to/from wording.
        if (share.sourceUserId.equals(LoginManager.getManager().readUserInfo().userId)) {
            share.roleType = 0;
        } else {
            share.roleType = 1;
        }
        String rule = "";
        // A shareType outside 1, 2, 4, 5 and 6 leaves the label empty and loads no image.
        switch (share.shareType) {
            case 5: {
                rule = mContext.getString(R.string.location_transmit_local);
                Glide.with(mContext).load(R.drawable.ic_map_location).into(mHolder.mIvHead);
            }
            break;
            case 1: {
                rule = mContext.getString(R.string.public_device);
                if (share.roleType == 0) {
                    // As sender the user sees the receiver's avatar; as receiver, the sender's
                    // avatar.
                    Glide.with(mContext).load(share.receiverUserAvatar).placeholder(R.drawable.ic_tab_me_selected).into(mHolder.mIvHead);
                } else {
                    Glide.with(mContext).load(share.sourceUserAvatar).placeholder(R.drawable.ic_tab_me_selected).into(mHolder.mIvHead);
                }
            }
            break;
            case 2: {
                rule = mContext.getString(R.string.public_group);
                Glide.with(mContext).load(R.drawable._ic_xpad_logo).into(mHolder.mIvHead);
            }
            break;
            case 4: {
                rule = mContext.getString(R.string.public_scene);
                Glide.with(mContext).load(R.drawable._ic_xpad_logo).into(mHolder.mIvHead);
            }
            break;

            case 6: {
                rule = mContext.getString(R.string.share_pad);
                Glide.with(mContext).load(R.drawable._ic_xpad_logo).into(mHolder.mIvHead);
            }
            break;
        }
        if (share.roleType == 0) {
            mHolder.mTvName.setText(rule + " to " + share.receiverUserContact);
        } else {
            mHolder.mTvName.setText(rule + " from " + share.sourceUserContact);
        }
        // endTime is in seconds, and multiplying by 1000 gives the milliseconds the formatter
        // expects, so 90 becomes 90000.
        mHolder.mTvTime.setText(getTime(share.endTime * 1000l));
        // This default text stays for any status other than 0 to 5.
        String status = mContext.getString(R.string.share_manager_unless);
        switch (share.status) {
            case 0:
                status = mContext.getString(R.string.share_manager_noaccept);
                break;
            case 1:
                status = mContext.getString(R.string.share_manager_ing);
                break;
            case 2:
                status = mContext.getString(R.string.share_manager_ed);
                break;
            case 3:
                status = mContext.getString(R.string.share_manager_cancel);
                break;
            case 4:
                status = mContext.getString(R.string.share_manager_return);
                break;
            case 5:
                status = mContext.getString(R.string.share_manager_unless);
                break;
        }
        mHolder.mTvState.setText(status);
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 rows react to taps. The position captured at bind time is passed
                // along with the record.
                if (share.status == 1) if (mListener != null) mListener.onItemClick(position, share);
            }
        });
    }

    /**
     * Builds a pattern that places localized unit labels after the year, month, day, hour and
     * minute fields. It then formats the millisecond value in the default time zone. A new
     * formatter is created on each call.
     */
    private String getTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + mContext.getString(R.string.public_time_year)
                + "MM" + mContext.getString(R.string.public_time_month)
                + "dd" + mContext.getString(R.string.public_time_day)
                + " "
                + "HH" + mContext.getString(R.string.public_time_hour)
                + "mm" + mContext.getString(R.string.public_time_min_end));
        return sdf.format(time);
    }

    /**
     * Caches the logged-in user in userInfo and keeps a reference to the given list rather than a
     * copy.
     */
    public void setData(List<LocalShareEntity> list) {
        this.userInfo = LoginManager.getManager().readUserInfo();
        this.mList = list;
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
        public final TextView mTvTime;
        public final TextView mTvState;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mIvHead = itemView.findViewById(R.id.item_share_list_head);
            mTvName = itemView.findViewById(R.id.item_share_list_name);
            mTvTime = itemView.findViewById(R.id.item_share_list_time);
            mTvState = itemView.findViewById(R.id.item_share_list_state);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the bound position and the tapped record.
         */
        void onItemClick(int position, LocalShareEntity item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
