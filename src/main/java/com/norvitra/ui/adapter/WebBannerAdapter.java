/*
 * RecyclerView adapter for a banner: each URL in the list becomes a full-size, centre-cropped
 * ImageView that Glide loads. A click reports the item's current adapter position to the listener,
 * if one has been set.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvitra.ui.view.banner.BannerLayout;

import java.util.List;

/**
 * 横幅的网络图片：每张图铺满一页，点击回调所在位置。
 */
public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.Holder> {

    private final Context mContext;
    private final List<String> mImages;
    /**
     * May stay null, and clicks are then ignored.
     */
    private BannerLayout.OnBannerItemClickListener mListener;

    public WebBannerAdapter(Context context, List<String> images) {
        this.mContext = context;
        this.mImages = images;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(mContext);
        // Fills the whole RecyclerView, so with BannerLayout's horizontal layout one image takes
        // exactly one page.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // Glide is tied to the context passed to the constructor, and the same holder is loaded
        // again with a new URL when it is recycled.
        Glide.with(mContext).load(mImages.get(position)).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after the list changes. It is
                    // RecyclerView.NO_POSITION (-1) if the holder is being removed.
                    mListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mImages == null ? 0 : mImages.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
