/*
 * Shows the home scenes as cards, each with a name, a run button and a back icon. The run button
 * hands the scene captured at bind time to the scene manager, and the back icon shows a short
 * toast naming the scene.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.SceneTable;
import com.norvitra.manager.SceneManager;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景小区域视图实现
 */
public class HomeSceneAdapter extends BaseAdapter {

    public interface OutColorListener {
        void onPickColor(String hexColor);
        void onLongColor(String hexColor);
    }

    private Context mContext;
    private HomeSceneAdapter.OutColorListener mListener;
    private List<SceneTable> mList = new ArrayList<>();

    public HomeSceneAdapter(BaseActivity activity) {
        mContext = activity;
    }

    public void setListener(HomeSceneAdapter.OutColorListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position, never across scenes.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_scene_card,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SceneTable sceneEntity = mList.get(position);
        Holder mHolder = (Holder) holder;


        // Each view is null-checked because findViewById returns null when the inflated layout has
        // no view with that id; a missing view is then simply skipped.
        if (mHolder.mTvName != null) {
            mHolder.mTvName.setText(sceneEntity.name);
        }

        if (mHolder.mBtnRun != null) {
            mHolder.mBtnRun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the scene captured at bind time, passing true as the second argument.
                    SceneManager.getManager().runScene(sceneEntity,true);
                }
            });
        }

        if (mHolder.mBack != null) {
            mHolder.mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext,"撤回场景：" + sceneEntity.name,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void setData(List<SceneTable> list){
        // Keeps the list by reference and redraws; getItemCount treats a null list as empty.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (mList != null ? mList.size() : 0);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        private final TextView mTvName;
        private final Button mBtnRun;
        private final ImageView mBack;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mBack = itemView.findViewById(R.id.home_group_back);
            mTvName = itemView.findViewById(R.id.home_group_name);
            mBtnRun = itemView.findViewById(R.id.home_group_run);
        }

    }
}
