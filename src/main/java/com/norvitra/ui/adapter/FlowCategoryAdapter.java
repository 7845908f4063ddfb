/*
 * Lists device categories as selectable cards, showing categoryName but tracking the selection by
 * the deviceCategory code. setData sets the list and the initial selection together. A tap stores
 * the tapped category's code, redraws every row so only the matching card looks selected, and
 * passes the position to onFlowSelectListener.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.DeviceCategoryTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FlowCategoryAdapter extends BaseAdapter
{
    private Context mContext;
    private List<DeviceCategoryTable> mList = new ArrayList<>();
    /**
     * Null means nothing is selected, and then bind leaves each card's selected state untouched.
     */
    private String selectCategory = null;
    private onFlowSelectListener mListener;

    public FlowCategoryAdapter(BaseActivity activity)
    {
        this.mContext = activity;
    }

    public void setListener(onFlowSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_card, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final DeviceCategoryTable category = mList.get(position);
        final Holder mHolder = (Holder) holder;

        if(selectCategory!=null){
            // Matching is by code, not by label, so two categories with the same code would both
            // appear selected.
            mHolder.mTv.setSelected(selectCategory.equals(category.deviceCategory));
        }

        mHolder.mTv.setText(category.categoryName);
        mHolder.mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCategory = category.deviceCategory;
                // A full redraw clears the selected look of the previously chosen card.
                notifyDataSetChanged();

                // The position passed is the one captured at bind time.
                if(mListener!=null) mListener.onSelect(position);
            }
        });
    }

    public void setData(List<DeviceCategoryTable> list, String deviceCategory)
    {
        this.mList = list;
        // A code that matches no item in the list leaves no card selected on rebind.
        selectCategory = deviceCategory;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows.
        return this.mList!=null ? this.mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        public final View root;
        public final TextView mTv;

        public Holder(View itemView)
        {
            super(itemView);
            root = itemView;
            mTv = (TextView)itemView.findViewById(R.id.bottom_value_select);
        }
    }

    public interface onFlowSelectListener{
        void onSelect(int position);
    }
}
