/*
 * Lists scenes that can be linked, each row showing a fixed scene icon and the scene's name.
 * setData replaces the list and redraws every row. setOnItemClickListener registers the receiver
 * of taps, which gets the bind-time position and the row's SceneTable.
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
import com.norvitra.db.table.SceneTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneLinkAdapter extends BaseAdapter {
    private Context mContext;
    private List<SceneTable> mList = new ArrayList<>();

    /**
     * Receives row taps; it is set through setOnItemClickListener.
     */
    private OnItemClickListener mListener;

    public SceneLinkAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_link, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SceneTable scene = mList.get(position);
        Holder mHolder = (Holder) holder;

        // Every row uses the same drawable, so the icon does not depend on the scene.
        mHolder.mIvImg.setImageResource(R.drawable.ic_scene_action_scene);
        mHolder.mTvText.setText(scene.name);
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Nothing happens on a tap until a listener is set, since mListener starts
                    // null.
                    mListener.onItemClick(position, scene);
                }
            }
        });
    }

    /**
     * Stores the given list without copying it. Passing null empties the view, because
     * getItemCount treats null as zero rows.
     */
    public void setData(List<SceneTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView mIvImg;
        private final TextView mTvText;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mIvImg = itemView.findViewById(R.id.scene_link_img);
            mTvText = itemView.findViewById(R.id.scene_link_text);
        }
    }


    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, SceneTable scene);
    }
}
