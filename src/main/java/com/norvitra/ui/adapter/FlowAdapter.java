/*
 * Shows a row of selectable text cards, with one string selected at a time. setData makes the
 * first string the selection. A tap stores the tapped string, redraws every row so only matching
 * cards look selected, and passes the position to onFlowSelectListener.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FlowAdapter extends BaseAdapter
{
    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private String selectItem;
    private onFlowSelectListener mListener;

    public FlowAdapter(BaseActivity activity)
    {
        this.mContext = activity;
    }

    public void setListener(onFlowSelectListener mListener) {
        this.mListener = mListener;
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
        final String text = mList.get(position);
        final Holder mHolder = (Holder) holder;

        if(selectItem!=null){
            // Selection is matched by text, so duplicate strings are highlighted together. When
            // nothing is selected, the view's selected state is left as it was.
            mHolder.mTv.setSelected(selectItem.equals(text));
        }

        mHolder.mTv.setText(text);
        mHolder.mTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectItem = text;
                // A full redraw is needed because the previously selected row must be cleared as
                // well.
                notifyDataSetChanged();
                // The position passed is the one captured at bind time.
                if(mListener!=null) mListener.onSelect(position);
            }
        });
    }

    public void setData(List<String> list)
    {
        this.mList = list;
        // An empty list keeps the earlier selection unchanged.
        if(this.mList.size()>0) selectItem = this.mList.get(0);
        notifyDataSetChanged();
    }

    public void setSelectItem(String text){
        // Doesn't notify, so the change only appears after the caller refreshes or the rows
        // rebind.
        selectItem = text;
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows.
        return this.mList != null ? this.mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        public final View root;
        public final TextView mTv;

        public Holder(View itemView)
        {
            super(itemView);
            root = itemView;
            mTv = (TextView) itemView.findViewById(R.id.bottom_value_select);
        }
    }

    public interface onFlowSelectListener{
        void onSelect(int position);
    }
}
