/*
 * Single-choice list of VrvNodeTable nodes: each row shows a name built from the machine number
 * and a check mark that is selected only on the row at selectPosition. A tap moves selectPosition
 * and refreshes every row so the previous mark clears; owners read the choice back through
 * getSelectPosition.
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
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NzBindCoverAdapter extends BaseAdapter {

    private Context mContext;

    private List<VrvNodeTable> mList = new ArrayList<>();
    /**
     * Starts at 0, so the first row is marked before any tap; setData does not change it.
     */
    private int selectPosition = 0;

    public NzBindCoverAdapter(BaseActivity activity) {
        mContext = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nz_bind_cover, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VrvNodeTable node = mList.get(position);
        Holder mHolder = (Holder) holder;

        // bind_nz_name is a format string that takes the node's machine number as its argument.
        mHolder.name.setText(mContext.getString(R.string.bind_nz_name, node.machineNo));
        mHolder.check.setSelected(position == selectPosition);

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public void setData(List<VrvNodeTable> list) {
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
        private final ImageView check;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            name = itemView.findViewById(R.id.item_nz_bind_cover_name);
            check = itemView.findViewById(R.id.item_nz_bind_cover_check);
        }
    }

    /**
     * Returns an index into the current list; with an empty list it is still 0, so callers must
     * check the list size before using it.
     */
    public int getSelectPosition() {
        return this.selectPosition;
    }
}
