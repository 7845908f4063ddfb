/*
 * Shows time zones with a name and a GMT label, and highlights one row as the current choice. The
 * chosen index is held in selection. setData picks it by matching a zone's gmt offset in seconds,
 * taps and setSelection change it, and getSelection returns the zone at that index. Every change
 * redraws all rows, so only one row shows as selected.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.TimeZone;

public class TimeZoneAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SettingManager.TimeZoneBean> mList = new ArrayList<>();
    /**
     * Index into mList, starting at 0; it is never checked against the list size.
     */
    private int selection = 0;

    public TimeZoneAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_zone, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SettingManager.TimeZoneBean zone = mList.get(position);
        Holder mHolder = ((Holder) holder);
        mHolder.name.setText(zone.name);
        mHolder.sub.setText(zone.GMT);
        // Only the row whose index equals selection gets the selected state on both texts, which
        // the layout can style.
        mHolder.name.setSelected(selection == position);
        mHolder.sub.setSelected(selection == position);
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position was captured when this row was bound; redrawing all rows rebinds them
                // with fresh positions.
                selection = position;
                notifyDataSetChanged();
            }
        });
    }

    public void setData(ArrayList<SettingManager.TimeZoneBean> list, int bean) {
        // A value of 0 means none was given, and the device's raw offset, without daylight saving,
        // is used instead, in seconds like gmt. A zone that really is at +0 is replaced the same way.
        if (bean == 0) {
            bean = TimeZone.getDefault().getRawOffset() / 1000;
        }

        mList = list;
        // The last zone whose gmt equals the target wins. With no match, selection keeps its
        // previous value, which is 0 at first.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).gmt == bean) {
                selection = i;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView sub;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            name = itemView.findViewById(R.id.time_zone_tv);
            sub = itemView.findViewById(R.id.time_zone_sub);
        }
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-empty list and an index inside it, otherwise List.get throws.
     */
    public SettingManager.TimeZoneBean getSelection() {
        return mList.get(selection);
    }

    public interface CountrySelectListener {
        public void onSelect(SettingManager.TimeZoneBean bean);
    }
}
