/*
 * Shows screensaver images as equally tall tiles that Glide loads from URLs. The constructor fixes
 * the tile height from the given height and scale, and clears Glide's memory cache. setData swaps
 * the list. Taps and drag moves are forwarded to the onItemClickListener, and the move does not
 * reorder mList.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvitra.R;
import com.norvitra.net.http.bean.result.screen_saver_data_res;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ScreenImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Public and replaced through setData, which stores the caller's list without copying it.
     */
    public List<screen_saver_data_res.SaverImg> mList = new ArrayList();
    private final int mHeight;
    private onItemClickListener mListener;

    public ScreenImageAdapter(BaseActivity activity, int h, float scal) {
        mContext = activity;
        // h / 3 is integer division done before scaling, and the cast truncates. For h = 1000 and
        // scal = 0.5: 1000 / 3 = 333, times 0.5 = 166.5, stored as 166.
        mHeight = (int) (h / 3 * scal);
        // Drops Glide's in-memory image cache each time an adapter is created, so images are
        // decoded again.
        Glide.get(activity).clearMemory();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen_image, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final screen_saver_data_res.SaverImg img = mList.get(position);
        Holder mHolder = (Holder) holder;
        ViewGroup.LayoutParams params = mHolder.mIvImage.getLayoutParams();
        // Each tile gets the fixed height whatever the image's own size; the width stays as the
        // layout defines it.
        params.height = mHeight;
        mHolder.mIvImage.setLayoutParams(params);

        // Shows the upload placeholder until the image loads, and turns off Glide's animation so
        // the image appears at once.
        Glide.with(mContext).load(img.imgUrl).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mHolder.mIvImage);

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(img);
                }
            }
        });
    }

    public void setData(List<screen_saver_data_res.SaverImg> list) {
        // A null list is ignored, and the current images stay.
        if (list == null) return;
        if (list.size() < 0) return;
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (mListener != null) {
            mListener.onCardMove(fromPosition, toPosition);
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView mIvImage;
        private final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mIvImage = itemView.findViewById(R.id.item_screen_image);
        }
    }

    public void setOnItemClickListener(onItemClickListener m) {
        this.mListener = m;
    }

    public interface onItemClickListener {
        void onCardMove(int fromPosition, int toPosition);

        void onItemClick(screen_saver_data_res.SaverImg img);
    }
}
