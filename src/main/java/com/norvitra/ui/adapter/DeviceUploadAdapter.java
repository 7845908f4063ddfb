/*
 * Lists devices from DeviceAddTable rows with their icons and marks failed rows in red, with an
 * error message from SettingManager.getError. Taps and long presses pass the bound position and
 * row to ItemClickListener.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.device.DeviceAddTable;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceUploadAdapter extends BaseAdapter {
    private List<DeviceAddTable> mList = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mListener;

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public DeviceUploadAdapter(BaseActivity baseActivity) {
        this.mContext = baseActivity;
    }

    /**
     * Defers unchanged to the parent, so this class adds no view types of its own.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_upload, parent, false);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int positions) {
        final DeviceAddTable deviceAddTable = mList.get(positions);
        Holder mHolder = (Holder) holder;
        //触点监听事件
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners capture the position and row from this bind rather than the
                // adapter's current position.
                if (mListener != null) {
                    mListener.onItemClick(positions, deviceAddTable);
                }
            }
        });
        mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mListener != null) {
                    mListener.onItemLongClick(positions, deviceAddTable);
                }
                // Returning true consumes the long press so the tap callback does not also fire.
                return true;
            }
        });
        mHolder.mIvImg.setImageResource(SettingManager.getManager().getIcon(deviceAddTable.deviceCategory, deviceAddTable.deviceType));
        // A failed row shows the error text and its MAC in red; a normal row hides the error line
        // and puts the device name in the MAC view instead.
        if (deviceAddTable.isFocus) {
            mHolder.mTvName.setVisibility(View.VISIBLE);
            mHolder.mTvName.setText(SettingManager.getManager().getError(deviceAddTable.focusCode));
            mHolder.mTvName.setTextColor(Color.parseColor("#ff0000"));
            mHolder.mTvMac.setText(deviceAddTable.mac);
            mHolder.mTvMac.setTextColor(Color.parseColor("#ff0000"));
        } else {
            mHolder.mTvName.setText("");
            mHolder.mTvName.setVisibility(View.GONE);
            mHolder.mTvMac.setText(deviceAddTable.name);
            // Restores the layout's own text colours, so a recycled holder that last showed a
            // failed row loses its red.
            mHolder.mTvMac.setTextColor(mHolder.mMacColors);
        }

    }


    public void setData(List<DeviceAddTable> list) {
        // Keeps the caller's list; changes to it appear after the next refresh.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final ImageView mIvImg;
        private final TextView mTvMac;
        private final TextView mTvName;
        private final ColorStateList mMacColors;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mIvImg = (ImageView) itemView.findViewById(R.id.device_upload_img);
            mTvMac = (TextView) itemView.findViewById(R.id.device_upload_mac);
            mTvName = (TextView) itemView.findViewById(R.id.device_upload_name);
            // Captured once at creation, before any bind has recoloured the view, so the layout's
            // default colours are kept for restoring.
            mMacColors = mTvMac.getTextColors();
        }
    }

    public interface ItemClickListener {
        void onItemClick(int pos, DeviceAddTable addTable);

        void onItemLongClick(int pos, DeviceAddTable addTable);

    }

}
