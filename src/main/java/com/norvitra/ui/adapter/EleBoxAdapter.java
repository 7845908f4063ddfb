/*
 * Shows VRV nodes as switch tiles whose selected state follows each node's decoded open status. A
 * tap asks onEleBoxListener to switch power to the opposite state, and a long press forwards the
 * node. The adapter does not change the tile itself; the tile updates when setData supplies new
 * rows.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class EleBoxAdapter extends BaseAdapter {
    private List<VrvNodeTable> mList = new ArrayList<>();
    private Context mContext;
    private boolean isEditor = false;
    private onEleBoxListener mListener;

    public void setListener(onEleBoxListener listener) {
        this.mListener = listener;
    }

    public EleBoxAdapter(BaseActivity activity) {
        this.mContext = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView never recycles
        // a holder into a different position; onCreateViewHolder ignores the type and inflates the
        // same layout.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ele_box, parent, false);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VrvNodeTable nodeEntity = mList.get(position);
        final Holder mHolder = (Holder) holder;
        // The status is decoded again from functions and functionValues on every bind, not cached
        // on the node.
        DeviceStatus status = new DeviceStatus().decode(nodeEntity.functions, nodeEntity.functionValues);
        if (mHolder.mTvName != null) {
            mHolder.mTvName.setText(nodeEntity.name);
        }
        if (mHolder.root != null) {
            mHolder.root.setSelected(status.isOpen());
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Sends the requested state: a node decoded as open yields false and a
                        // closed one yields true.
                        mListener.onPowerChange(nodeEntity, !status.isOpen());
                    }
                }
            });
            mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        mListener.onLongClick(nodeEntity);
                    }
                    // Consumes the long press so the tap's power change does not also fire.
                    return true;
                }
            });
        }
    }


    public void setData(List<VrvNodeTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final TextView mTvName;
        private final TextView mTvRun;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvName = (TextView) itemView.findViewById(R.id.item_ele_box_name);
            mTvRun = (TextView) itemView.findViewById(R.id.item_ele_box_switch);
        }
    }

    public interface onEleBoxListener {
        void onLongClick(VrvNodeTable nodeEntity);

        void onPowerChange(VrvNodeTable nodeEntity, boolean open);
    }
}
