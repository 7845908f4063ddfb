/*
 * Lists areas with a check mark and keeps the ids of ticked areas in mSelectList, which
 * getSeleceList hands out directly. A tap toggles one id and notifies the TransmitListener.
 * selectAll adds every id, and setData replaces the areas and empties the selection. With onlyShow
 * set, the check marks are hidden.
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
import com.norvitra.db.table.AreaTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TransmitAdapter extends BaseAdapter {
    
    private Context mContext;
    private List<AreaTable> areaList = new ArrayList<>();
    private TransmitListener listener;
    private boolean mOnlyShow;
    /**
     * areaId values of the ticked areas. setData clears it, and selectAll adds no duplicates.
     */
    private List<String> mSelectList = new ArrayList<>();

    public TransmitAdapter(BaseActivity context) {
        mContext = context;
    }

    public void setListener(TransmitListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transmit, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Holder mHolder = (Holder) holder;
        mHolder.mChk.setVisibility(mOnlyShow ? View.GONE : View.VISIBLE);
        final AreaTable areaTable = areaList.get(position);
        mHolder.mTvName.setText(areaTable.name);
        mHolder.mTvDes.setText(areaTable.descrip);
        // The mark is worked out from mSelectList on every bind, so recycled rows show the right
        // state.
        mHolder.mChk.setSelected(mSelectList.contains(areaTable.areaId));
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice to add or remove uses the mark's selected state, which matches
                // mSelectList as of the last bind. remove drops the first equal id.
                if (!mHolder.mChk.isSelected()) {
                    mSelectList.add(areaTable.areaId);
                } else {
                    mSelectList.remove(areaTable.areaId);
                }
                notifyDataSetChanged();
                if (TransmitAdapter.this.listener != null) {
                    TransmitAdapter.this.listener.onSelect();
                }
            }
        });
    }

    /**
     * The raw list must hold AreaTable items, since binding reads them as AreaTable. Clearing the
     * selection keeps ids from an earlier list from carrying over.
     */
    public void setData(List parentList, boolean onlyShow) {
        mOnlyShow = onlyShow;
        areaList = parentList;
        mSelectList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change the marks on the next
     * redraw.
     */
    public List<String> getSeleceList() {
        return mSelectList;
    }

    @Override
    public int getItemCount() {
        return areaList != null ? areaList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView mTvName;
        public final TextView mTvDes;
        public ImageView mChk;
        public TextView mBtnBind;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;

            mTvName = itemView.findViewById(R.id.item_group_add_name);
            mTvDes = itemView.findViewById(R.id.item_group_add_des);
            mChk = itemView.findViewById(R.id.item_group_add_check);
        }
    }

    /**
     * Only missing ids are added, so calling it twice still leaves one entry per area; the
     * listener is not called.
     */
    public void selectAll() {
        for (AreaTable item : areaList) {
            if (!mSelectList.contains(item.areaId)) {
                mSelectList.add(item.areaId);
            }
        }
        notifyDataSetChanged();
    }

    public interface TransmitListener {
        public void onSelect();
    }
}
