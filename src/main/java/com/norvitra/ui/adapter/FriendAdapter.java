/*
 * Lists friend entries from a friends_get_res response, showing a nickname, a second line of
 * contact text and an avatar loaded with Glide. setData swaps in the list and refreshes every row.
 * Each bound row forwards taps and long presses, with the row's position and bean, to the single
 * FriendAdapterListener if one is set.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvitra.R;
import com.norvitra.net.http.bean.result.friends_get_res;
import com.norvitra.ui.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 适配器的数据
     */
    private List<friends_get_res.FriendBean> mList = new ArrayList<>();
    /**
     * 点击监听
     */
    private FriendAdapterListener mListener;

    public FriendAdapter(BaseActivity activity) {
        this.mContext = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        friends_get_res.FriendBean friendEntity = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.mTvName.setText(friendEntity.nick);
        // When relationType is 3 the second line shows relatedUserId; for any other value it shows
        // phone.
        mHolder.mTvPhone.setText(friendEntity.relationType == 3 ? friendEntity.relatedUserId : friendEntity.phone);
        // An empty or null avatar URL falls back to a bundled drawable. Both branches load into
        // the image view, so a recycled row never keeps the previous friend's picture.
        if (TextUtils.isEmpty(friendEntity.avatar)) {
            Glide.with(mContext).load(R.drawable._ic_xpad_logo).into(mHolder.mImgHead);
        } else {
            Glide.with(mContext).load(friendEntity.avatar).into(mHolder.mImgHead);
        }

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, friendEntity);
                }
            }
        });

        mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(position, friendEntity);
                }
                // Returning true consumes the long press even when no listener is set, so Android
                // does not follow it with a normal click on the row.
                return true;
            }
        });
    }

    /**
     * The list is kept by reference, not copied. It must not be null, because getItemCount reads
     * its size directly.
     */
    public void setData(List<friends_get_res.FriendBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setListener(FriendAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Both callbacks receive the position captured at bind time along with the bean bound to that
     * row.
     */
    public interface FriendAdapterListener {

        void onItemClick(int position, friends_get_res.FriendBean friend);

        void onItemLongClick(int position, friends_get_res.FriendBean friend);
    }

    /**
     * 注入holder
     */
    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        public final CircleImageView mImgHead;
        public final TextView mTvName;
        private final TextView mTvPhone;

        public Holder(View root) {
            super(root);
            this.root = root;
            mImgHead = (CircleImageView) root.findViewById(R.id.item_friend_head);
            mTvName = (TextView) root.findViewById(R.id.item_friend_name);
            mTvPhone = (TextView) root.findViewById(R.id.item_friend_phone);
        }
    }
}
