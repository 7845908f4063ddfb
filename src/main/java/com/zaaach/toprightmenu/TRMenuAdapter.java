// Missing class of the vendored TopRightMenu (used by PopWindowMenu): lists the menu entries; a tap closes
// the menu and reports the entry's position to the OnMenuItemClickListener.
package com.zaaach.toprightmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Each row's click handler reads the listener field at tap time, so a listener set after binding
 * still receives taps.
 */
public class TRMenuAdapter extends RecyclerView.Adapter<TRMenuAdapter.TRMViewHolder> {
    private final Context mContext;
    private final PopWindowMenu mPopWindowMenu;
    private List<MenuItem> menuItemList;
    private boolean showIcon;
    private PopWindowMenu.OnMenuItemClickListener onMenuItemClickListener;

    public TRMenuAdapter(Context context, PopWindowMenu popWindowMenu, List<MenuItem> menuItemList, boolean showIcon) {
        this.mContext = context;
        this.mPopWindowMenu = popWindowMenu;
        this.menuItemList = menuItemList;
        this.showIcon = showIcon;
    }

    /**
     * Keeps the given list reference and redraws every row; null shows an empty menu through
     * getItemCount.
     */
    public void setData(List<MenuItem> data) {
        menuItemList = data;
        notifyDataSetChanged();
    }

    /**
     * The flag only takes effect during binding, so all rows are rebound to apply it.
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(PopWindowMenu.OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public TRMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trm_item_popup_menu_list, parent, false);
        return new TRMViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TRMViewHolder holder, int position) {
        MenuItem item = menuItemList.get(position);
        // 不显示图标或图标为 0 时只留文字
        if (showIcon && item.getIcon() != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(item.getIcon());
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(item.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed first, so it closes whether or not a listener is set.
                mPopWindowMenu.dismiss();
                if (onMenuItemClickListener != null) {
                    // getAdapterPosition gives the row's current position rather than the one
                    // captured at bind time, and can be RecyclerView.NO_POSITION (-1) while the
                    // row is being removed.
                    onMenuItemClickListener.onMenuItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls onBindViewHolder, which
        // would otherwise call get on it.
        return menuItemList == null ? 0 : menuItemList.size();
    }

    /**
     * Looks up the icon and text views once per inflated row, so binding does no view search.
     */
    static class TRMViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        TRMViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.trm_menu_item_icon);
            text = itemView.findViewById(R.id.trm_menu_item_text);
        }
    }
}
