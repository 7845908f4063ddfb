/*
 * Lists gateways from GatewayTable rows, showing an icon, a name, a description and an optional
 * status label, and reports row taps by position to one Listener. The icon resource is looked up
 * through SettingManager from the gateway's category and type. The status label is driven by
 * linkStatus.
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
import com.norvitra.db.table.GatewayTable;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示网关列表的适配器
 */
public class GatewayListAdapter extends BaseAdapter {

    /**
     * 网关列表的数据集
     */
    private List<GatewayTable> mList = new ArrayList<>();
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 点击监听对象
     */
    private Listener cbk;

    public GatewayListAdapter(BaseActivity activity) {
        this.mContext = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gateway_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        Holder mHolder = (Holder) holder;
        final GatewayTable gateway = mList.get(pos);
        // SettingManager's shared manager maps the pair of gateWayCategory and gateWayType to the
        // drawable resource id shown here.
        mHolder.mIvHead.setImageResource(SettingManager.getManager().getIcon(gateway.gateWayCategory, gateway.gateWayType));

        mHolder.mTvName.setText(gateway.name);
        mHolder.mTvDes.setText(gateway.descrip);
        // 2：组网中，0：离线，其它状态不显示
        if (gateway.linkStatus == 2) {
            mHolder.mTvNetwork.setVisibility(View.VISIBLE);
            mHolder.mTvNetwork.setText(R.string.gateway_list_grouping);
        } else if (gateway.linkStatus == 0) {
            mHolder.mTvNetwork.setVisibility(View.VISIBLE);
            mHolder.mTvNetwork.setText(R.string.gateway_list_offline);
        } else {
            mHolder.mTvNetwork.setVisibility(View.GONE);
        }
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbk != null) {
                    // pos is the position captured at bind time, so it matches mList only until
                    // the data changes without a rebind.
                    cbk.onItemClick(pos);
                }
            }
        });
    }

    /**
     * The raw List is stored by reference without a type check. Its elements must be GatewayTable
     * or binding throws a ClassCastException, and a null list gives zero rows.
     */
    public void setData(List parentList) {
        mList = parentList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setCbk(Listener cbk) {
        this.cbk = cbk;
    }


    public interface Listener {
        //点击监听
        void onItemClick(int pos);
    }

    /**
     * 注入holder
     */
    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        public final ImageView mIvHead;
        public final TextView mTvName;
        public final TextView mTvDes;
        private final TextView mTvNetwork;

        public Holder(View root) {
            super(root);
            this.root = root;
            mIvHead = root.findViewById(R.id.item_gateway_filter_img);
            mTvName = root.findViewById(R.id.item_gateway_filter_name);
            mTvDes = root.findViewById(R.id.item_gateway_filter_des);
            mTvNetwork = root.findViewById(R.id.item_gateway_filter_network);
        }
    }
}
