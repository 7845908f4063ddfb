/*
 * Shows one row per share target, a UserTable with avatar and nickname, and reports long presses
 * to a DeviceAdapterListener. The adapter keeps the caller's list itself, so removeItem edits that
 * same list.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvitra.R;
import com.norvitra.db.table.UserTable;
import com.norvitra.ui.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareTargetAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserTable> mList = new ArrayList<>();
    private DeviceAdapterListener mListener;

    public ShareTargetAdapter(BaseActivity context) {
        this.mContext = context;
    }

    //填充holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_target, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final UserTable friend = mList.get(position);
        Holder mHolder = ((Holder) holder);
        // Type 1 loads the user's avatar, preferring the thumbnail when it is non-empty, with
        // dontAnimate so Glide sets the image without its fade. Type 2 shows a fixed logo, and
        // other types set no image.
        if (friend.type == 1) {
            Glide.with(mContext).load(TextUtils.isEmpty(friend.avatarThumb) ? friend.avatar : friend.avatarThumb)
                    .placeholder(R.drawable.ic_avatar_upload)
                    .dontAnimate()
                    .into(mHolder.mIvHead);
        } else if (friend.type == 2) {
            Glide.with(mContext).load(R.drawable._ic_xpad_logo).into(mHolder.mIvHead);
        }
        mHolder.mTvName.setText(friend.nick);
        mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mListener != null) mListener.onCardLongClick(position, friend);
                // Returning true consumes the long press, so it does not also count as a click.
                return true;
            }
        });
    }

    public void setData(List<UserTable> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void removeItem(UserTable userTable) {
        // Removes every entry equal to the argument. The i-- re-checks the index that the next
        // element shifted into, so two adjacent matches are both removed.
        for (int i = 0; i < mList.size(); i++) {
            if (userTable.equals(mList.get(i))) {
                mList.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final View root;
        private final CircleImageView mIvHead;
        private final TextView mTvName;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mIvHead = itemView.findViewById(R.id.share_target_head);
            mTvName = itemView.findViewById(R.id.share_target_name);
        }
    }

    public interface DeviceAdapterListener {
        void onCardLongClick(final int position, final UserTable userTable);

        void onCardSetting(final int position, final UserTable userTable);

        void onCardClick(final int position, final UserTable userTable);
    }

    public void setListener(DeviceAdapterListener mListener) {
        this.mListener = mListener;
    }
}
