/*
 * Lists the login sessions given as socket entries, one row each, with a device-type icon, the
 * machine name, the login time and a kit text view. The row whose machine code matches this app's
 * UUID is marked as the current device and gets no click handler. Any other row's kit view passes
 * its position and entry to the listener set through setOnItemClickListener. setData replaces the
 * list and redraws.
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
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.base.X2Application;
import com.norvitra.ui.bean.SocketBean;
import com.norvitra.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多设备登录列表视图实现
 */
public class MultiAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, SocketBean socketBean);
    }

    private Context mContext;
    private List<SocketBean> mList = new ArrayList<>();
    private UserTable userInfo;
    private OnItemClickListener mListener;

    public MultiAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_list,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Holder mHolder = (Holder) holder;

        final SocketBean socket = mList.get(position);

        int image = -1;
        boolean isShow = true;
        // machine_type is a string code: 1, 2, 3, 5 and 8 each pick their own icon, any other
        // value falls back to the unknown icon, and 8 also hides the kit view.
        switch (socket.machine_type) {
            case "1":
                image = R.drawable.ic_socket_android;
                break;
            case "2":
                image = R.drawable.ic_socket_pad;
                break;
            case "3":
                image = R.drawable.ic_socket_ios;
                break;
            case "5":
                image = R.drawable.ic_socket_pc;
                break;
            case "8":
                isShow = false;
                image = R.drawable.ic_socket_applet;
                break;
            default:
                image = R.drawable.ic_socket_unknow;
                break;
        }
        mHolder.mTvKit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mHolder.mIvImg.setImageResource(image);
        // The icon is tinted with colorPrimary whichever drawable was chosen.
        mHolder.mIvImg.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        mHolder.mTvName.setText(socket.machine_name);
        // time holds seconds and is scaled to milliseconds before formatting, e.g. "60" becomes
        // 60000; a non-numeric value makes parseLong throw.
        mHolder.mTvTime.setText(
                TimeUtil.getTimedateShort(Long.parseLong(socket.time) * 1000));

        // On the current device the kit view is selected, labelled as this device and its listener
        // cleared, which matters because a recycled holder may still carry another row's listener.
        if (X2Application.getApp().UUID.equals(socket.machine_code)) {
            mHolder.mTvKit.setSelected(true);
            mHolder.mTvKit.setText(mContext.getString(R.string.multi_this));
            mHolder.mTvKit.setOnClickListener(null);
        } else {
            mHolder.mTvKit.setSelected(false);
            mHolder.mTvKit.setText(mContext.getString(R.string.multi_kit));
            mHolder.mTvKit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // position is the value captured when this row was bound.
                        mListener.onItemClick(position, socket);
                    }
                }
            });
        }
    }

    public void setData(List<SocketBean> list){
        // Reads the logged-in user again on each call before swapping in the list by reference.
        this.userInfo = LoginManager.getManager().readUserInfo();
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (mList != null ? mList.size() : 0);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        private final ImageView mIvImg;
        private final TextView mTvName;
        private final TextView mTvTime;
        private final TextView mTvKit;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mIvImg = (ImageView) itemView.findViewById(R.id.multi_img);
            mTvName = (TextView) itemView.findViewById(R.id.multi_name);
            mTvTime = (TextView) itemView.findViewById(R.id.multi_time);
            mTvKit = (TextView) itemView.findViewById(R.id.multi_kit);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
