/*
 * Shows a list of VrvNodeTable nodes as tappable cards, each one reflecting an on/off state.
 * setData swaps in the list and redraws it. onBindViewHolder decodes each node's functions and
 * functionValues into a DeviceStatus, then fills in the name and the fault icon. A tap on the card
 * reports the opposite power state to the registered onEleBoxListener. The adapter never changes
 * the node itself, so the new state only shows once the caller supplies fresh data.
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
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class EleBoxAdapterSmart extends BaseAdapter
{
    private Context mContext;
    private List<VrvNodeTable> mList = new ArrayList<>();
    private onEleBoxListener mListener;
    private boolean isEditor = false;

    public EleBoxAdapterSmart(BaseActivity activity)
    {
        this.mContext = activity;
    }

    public void setListener(onEleBoxListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ele_box_smart, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final VrvNodeTable nodeEntity = mList.get(position);
        Holder mHolder = (Holder) holder;
        // Status is decoded once per bind, and the click handler below captures it, so the toggle
        // is computed from the state as it was at bind time.
        final DeviceStatus status = new DeviceStatus().decode(nodeEntity.functions, nodeEntity.functionValues);

        if (mHolder.mTvName != null) {
            mHolder.mTvName.setText(nodeEntity.name);
        }
        if(mHolder.mIvFault != null){
            // A status of 0 hides the fault icon, and any other value, such as 3, shows it.
            mHolder.mIvFault.setVisibility(nodeEntity.status==0 ? View.GONE:View.VISIBLE);
        }

        if(mHolder.root!=null) {
            // The selected flag mirrors the decoded open state, so an open node draws as selected.
            mHolder.root.setSelected(status.isOpen());
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Sends the inverse of the bound state, so an open node requests false.
                        // Nothing is sent when no listener is set.
                        mListener.onPowerChange(nodeEntity, !status.isOpen());
                    }
                }
            });
        }
    }

    public void setData(List<VrvNodeTable> list)
    {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // A null list passed to setData gives zero rows here instead of failing.
        return this.mList!=null ? this.mList.size():0;
    }

    public boolean isEditor(){
        return isEditor;
    }

    public void setEditor(boolean editor){
        isEditor = editor;
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        public final View root;
        private final TextView mTvName;
        private final TextView mTvRun;
        private final ImageView mIvFault;

        public Holder(View itemView)
        {
            super(itemView);
            root = itemView;
            mTvName = (TextView)itemView.findViewById(R.id.item_ele_box_name);
            mTvRun = (TextView)itemView.findViewById(R.id.item_ele_box_switch);
            mIvFault = (ImageView)itemView.findViewById(R.id.item_ele_box_fault);
        }
    }

    public interface onEleBoxListener{
        void onPowerChange(VrvNodeTable node, boolean open);
    }
}
