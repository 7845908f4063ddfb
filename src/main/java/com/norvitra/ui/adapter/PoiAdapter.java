/*
 * Shows Baidu map PoiInfo search results as single-choice rows with name and address, marking the
 * chosen row with a location image. A tap moves selectPosition and redraws all rows;
 * getSelectAddress then turns the chosen result into one dash-separated address string.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.norvitra.R;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

    private List<PoiInfo> mList = new ArrayList<>();
    private int selectPosition = 0;
    private Context mContext;

    public PoiAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_poi, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PoiInfo poi = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.name.setText(poi.getName());
        mHolder.des.setText(poi.getAddress());
        // INVISIBLE rather than GONE keeps the image's space, so row text lines up whether or not
        // the row is selected.
        mHolder.image.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public void setData(List<PoiInfo> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }


    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView name;
        public final TextView des;
        public final ImageView image;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            name = itemView.findViewById(R.id.item_map_name);
            des = itemView.findViewById(R.id.item_map_des);
            image = itemView.findViewById(R.id.item_map_location);
        }
    }

    public int getSelectPosition() {
        return this.selectPosition;
    }

    /**
     * Returns an empty string when there are no results. Otherwise it joins province, city, area
     * and street address with dashes; when city equals province the city slot gets the
     * general_sub_city string, and an empty area is replaced by the city. Example: province P,
     * city P, empty area, address X gives "P-<general_sub_city>-P-X"; province P, city C, area A
     * gives "P-C-A-X".
     */
    public String getSelectAddress() {
        if (mList == null) {
            return "";
        }
        if (mList.size() <= 0) {
            return "";
        }
        PoiInfo poiInfo = mList.get(selectPosition);
        return poiInfo.getProvince() + "-"
                + (poiInfo.getCity().equals(poiInfo.getProvince()) ? mContext.getString(R.string.general_sub_city) : poiInfo.getCity())
                + "-"
                + (TextUtils.isEmpty(poiInfo.getArea()) ? poiInfo.getCity() : poiInfo.getArea())
                + "-"
                + poiInfo.getAddress();
    }
}
