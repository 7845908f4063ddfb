/*
 * Shows scenes as cards with name, description and three controls (back, settings and run), each
 * forwarding the bound position and scene to a SceneCardListener. Cards can be reordered:
 * onItemMove reorders the backing list and animates the move, and clearView then reports
 * onMoveFinish, so the listener can read the final order through getItems. The list passed to
 * setData is kept by reference, so moves also reorder the caller's list.
 */
package com.norvitra.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.SceneTable;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends BaseAdapter {
    private List<SceneTable> mList = new ArrayList<>();

    private SceneCardListener mListener;

    /**
     * The listener is optional; every click handler checks it for null, so the card buttons do
     * nothing until one is set.
     */
    public void setListener(SceneCardListener listener) {
        this.mListener = listener;
    }

    public void setData(List<SceneTable> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, in its current and possibly reordered order.
     */
    public List<SceneTable> getItems() {
        return mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_manual, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder mHolder = (ViewHolder) holder;
        final SceneTable scene = mList.get(position);
        mHolder.mTvName.setText(scene.name);
        mHolder.mTvDes.setText(scene.sceneDesc);
        // Each handler captures the bound scene object, so the listener receives that scene
        // together with the position it had when the card was bound.
        mHolder.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBack(position, scene);
                }
            }
        });
        mHolder.mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSetting(position, scene);
                }
            }
        });
        mHolder.mBtnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRun(position, scene);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView mIvBack;
        private final ImageView mIvSetting;
        private final TextView mTvName;
        private final TextView mTvDes;
        private final Button mBtnActive;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            mIvBack = itemView.findViewById(R.id.card_back);
            mIvSetting = itemView.findViewById(R.id.card_setting);
            mTvName = itemView.findViewById(R.id.card_name);
            mTvDes = itemView.findViewById(R.id.card_des);
            mBtnActive = itemView.findViewById(R.id.card_activity);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition, toPosition);
        // Removing and then inserting shifts the items between the two positions by one. Example:
        // [a, b, c, d, e] moved from 1 to 3 becomes [a, c, d, e] and then [a, c, d, b, e];
        // notifyItemMoved animates the same change without rebinding rows.
        SceneTable temp = mList.remove(fromPosition);
        mList.add(toPosition, temp);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The listener is told only here, after super.clearView has run, which gives it a single
        // point to act on the finished order.
        if (mListener != null) {
            mListener.onMoveFinish();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Callbacks for card actions: onMoveFinish is raised from clearView, and onBack, onSetting and
     * onRun from the card's buttons.
     */
    public interface SceneCardListener {
        void onMove(int fromPosition, int toPosition);

        void onMoveFinish();

        void onBack(int position, SceneTable scene);

        void onSetting(int position, SceneTable scene);

        void onRun(int position, SceneTable scene);
    }
}
