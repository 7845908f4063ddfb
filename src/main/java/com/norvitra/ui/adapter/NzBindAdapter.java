/*
 * Lists devices with name, description and an icon chosen by category and type, and hands a tapped
 * device to the Callback. setData replaces the list by reference and refreshes every row; a null
 * list shows as empty because getItemCount guards against it.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceTable;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NzBindAdapter extends BaseAdapter {
    private Context mContext;
    private List<DeviceTable> mList = new ArrayList<>();

    public NzBindAdapter(BaseActivity activity) {
        mContext = activity;
    }

    public interface Callback {
        void onOpenCover(DeviceTable device);
    }

    /**
     * Optional; while it is null a tap still records the row and redraws, but nothing is opened.
     */
    private Callback listener;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    private int selectPosition = 0;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nz_bind, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceTable device = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.name.setText(device.name);
        mHolder.des.setText(device.descrip);
        // SettingManager maps the device's category and type pair to a drawable resource id.
        mHolder.img.setImageResource(SettingManager.getManager().getIcon(device.deviceCategory, device.deviceType));
        // Each tap records the row index, redraws all rows, then passes the tapped device to
        // onOpenCover when a listener is set.
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onOpenCover(device);
                }
            }
        });
    }

    public void setData(List<DeviceTable> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView name;
        private final TextView des;
        private final ImageView img;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            name = itemView.findViewById(R.id.item_nz_bind_name);
            des = itemView.findViewById(R.id.item_nz_bind_describe);
            img = itemView.findViewById(R.id.item_nz_bind_img);
        }
    }
}
