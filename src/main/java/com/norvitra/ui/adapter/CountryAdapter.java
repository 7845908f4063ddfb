/*
 * Lists countries as single-line rows and keeps one selected index, shown as the selected state of
 * that row's text. A tap stores the row as the selection and redraws all rows so the old one is
 * cleared. It then reports the new index to the listener. setSelection changes the index from
 * outside without calling the listener.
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
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.CountryEntity;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter {
    private Context mContext;
    private List<CountryEntity> mList = new ArrayList<>();
    /**
     * Index into mList; it starts at 0, so the first row shows selected by default, and setData
     * leaves it unchanged.
     */
    private int selection = 0;

    public CountryAdapter(BaseActivity context) {
        mContext = context;
    }

    private CountrySelectListener mListener;

    public void setListener(CountrySelectListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CountryEntity country = mList.get(position);
        Holder mHolder = (Holder) holder;

        mHolder.name.setText(country.getName());
        // Selected is set on every bind, true or false, so a recycled row never keeps an old
        // highlight.
        mHolder.name.setSelected(selection == position);

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection = position;
                // A full redraw is needed because two rows change: the old selection and the new
                // one.
                notifyDataSetChanged();

                if (mListener != null) {
                    // Called after the redraw is requested, with only the index, not the
                    // CountryEntity.
                    mListener.onSelect(selection);
                }
            }
        });
    }

    public void setData(List<CountryEntity> mList) {
        // Stored by reference; a null list gives zero rows.
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView name;

        public Holder(View item) {
            super(item);
            root = item;
            name = item.findViewById(R.id.country_tv);
        }
    }

    /**
     * No range check: an index outside the list leaves every row unselected.
     */
    public void setSelection(int position) {
        this.selection = position;
        notifyDataSetChanged();
    }

    public int getSelection() {
        return selection;
    }

    public interface CountrySelectListener {
        void onSelect(int position);
    }
}
