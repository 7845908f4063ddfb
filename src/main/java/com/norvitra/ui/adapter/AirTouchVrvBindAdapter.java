package com.norvitra.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.net.http.bean.result.menber_data_res;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that lists members in item_air_touch rows, showing memberName and
 * memberNodeNo.
 */
public class AirTouchVrvBindAdapter extends BaseAdapter {
    private Context mContext;
    private List<menber_data_res.MemberObject> mList = new ArrayList<>();

    public AirTouchVrvBindAdapter(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_touch, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final menber_data_res.MemberObject item = mList.get(position);
        Holder mHolder = (Holder) holder;

        // An empty or null name or node number clears the TextView, so a recycled row
        // does not keep the text from its previous bind.
        if (!TextUtils.isEmpty(item.memberName)) {
            mHolder.name.setText(item.memberName);
        } else {
            mHolder.name.setText("");
        }
        if (!TextUtils.isEmpty(item.memberNodeNo)) {
            mHolder.des.setText(item.memberNodeNo);
        } else {
            mHolder.des.setText("");
        }
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears the rows. Otherwise the given list is kept
     * by reference, not copied.
     */
    public void setData(List<menber_data_res.MemberObject> mList) {
        if (mList == null) {
            return;
        }
        if (mList.size() <= 0) {
            this.mList = mList;
            notifyDataSetChanged();
            return;
        }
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
        public final TextView des;

        public Holder(View item) {
            super(item);
            root = item;
            name = item.findViewById(R.id.item_air_touch_name);
            des = item.findViewById(R.id.item_air_touch_des);
        }
    }
}
