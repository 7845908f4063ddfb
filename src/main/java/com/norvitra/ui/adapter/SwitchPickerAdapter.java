/*
 * Lists SwitchButtonTable entries with an icon and a check mark, and lets the user pick one or
 * several of them depending on the mode. Selection is stored in each entry's isSelect flag, so
 * getSelectItem, claerSelect and selectAll all read or write the list given to setData. Toggles,
 * setData and selectAll report to the SwitchPickerListener through Return, passing the selected
 * count and the allowed maximum. mType, set only by setData, decides whether one or many entries
 * may be chosen.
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
import com.norvitra.db.table.SwitchButtonTable;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SwitchPickerAdapter extends BaseAdapter {
    private Context mContext;
    private List<SwitchButtonTable> mList = new ArrayList<>();
    /**
     * Selection mode: 2, 3 and 4 allow a single choice, and any other value, including the initial
     * 0, allows many.
     */
    private int mType;
    private SwitchPickerListener mListener;

    public void setListener(SwitchPickerListener listener) {
        mListener = listener;
    }

    public SwitchPickerAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_picker, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SwitchButtonTable bean = mList.get(position);
        Holder mHolder =
                ((Holder) holder);
        mHolder.mTvName.setText(bean.objectName);
        mHolder.mTvDes.setText(bean.objectDesc);
        mHolder.mIvCheck.setSelected(bean.isSelect);


        // Types 1 and 2 use fixed drawables, 3 looks the icon up by device category and type, and
        // 4 hides the image. Other values set nothing, so a recycled row keeps its previous image
        // state.
        switch (bean.type) {
            case 1:
                mHolder.mIvImage.setVisibility(View.VISIBLE);
                mHolder.mIvImage.setImageResource(R.drawable.ic_scene_action_group);
                break;
            case 2:
                mHolder.mIvImage.setVisibility(View.VISIBLE);
                mHolder.mIvImage.setImageResource(R.drawable.ic_scene_action_click);
                break;
            case 3:
                mHolder.mIvImage.setVisibility(View.VISIBLE);
                mHolder.mIvImage.setImageResource(SettingManager.getManager().getIcon(bean.deviceCategory, bean.deviceType));
                break;
            case 4:
                mHolder.mIvImage.setVisibility(View.GONE);
                break;
        }

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//选择逻辑
                boolean choice = false;
                // choice ends up true exactly when mType is 2, 3 or 4, which marks single-choice
                // mode.
                choice = mType == 4 | choice;
                choice = mType == 3 | choice;
                choice = mType == 2 | choice;
                // In single-choice mode with something already selected, the tap clears everything
                // and selects this row, even when this row was the selected one. So a selected row
                // cannot be unticked by tapping it again. For example, with A selected, tapping B
                // leaves only B selected. This branch does not call the listener.
                if (choice && getSelectItem().size() > 0) {
                    claerSelect();
                    bean.isSelect = true;
                    mList.set(position, bean);
                    notifyItemChanged(position);
                } else {
                    // Multi-choice mode, or single-choice mode with nothing selected, toggles this
                    // row and reports the new count through Return.
                    bean.isSelect = !bean.isSelect;
                    mList.set(position, bean);
                    Return(position);
                }
            }
        });


    }

    /**
     * Sends the listener the number of selected entries and the limit. The limit is 1 in
     * single-choice mode and the list size otherwise, so with 5 entries and 2 ticked in multi mode
     * the listener gets (2, 5). A position of -1 skips the single-row refresh, for callers that
     * redraw every row themselves.
     */
    private void Return(int position) {
        if (mListener != null) {
            boolean choice = false;
            choice = mType == 4 | choice;
            choice = mType == 3 | choice;
            choice = mType == 2 | choice;
            if (choice) {
                mListener.onSelect(getSelectItem().size(), 1);
            } else {
                mListener.onSelect(getSelectItem().size(), mList.size());
            }
        }
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    /**
     * mType is set before Return, so the first report already uses the new mode's limit.
     */
    public void setData(int type, List<SwitchButtonTable> list) {
        mType = type;
        mList = list;
        Return(-1);
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every entry in place and redraws all rows; the listener is not told.
     */
    public void claerSelect() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isSelect = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a fresh list of the selected entries, in list order, on each call.
     */
    public ArrayList<SwitchButtonTable> getSelectItem() {
        ArrayList<SwitchButtonTable> models = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            SwitchButtonTable bean = mList.get(i);
            if (bean.isSelect) {
                models.add(bean);
            }
        }
        return models;
    }

    /**
     * Sets every flag, then reports the count. In single-choice mode with isSelect true, that
     * count can exceed the reported limit of 1.
     */
    public void selectAll(boolean isSelect) {
        for (int i = 0; i < mList.size(); i++) {
            SwitchButtonTable bean = mList.get(i);
            bean.isSelect = isSelect;
        }
        notifyDataSetChanged();
        Return(-1);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView mTvName;
        public final TextView mTvDes;
        public final ImageView mIvCheck;
        public final ImageView mIvImage;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvName = itemView.findViewById(R.id.switch_picker_name);
            mTvDes = itemView.findViewById(R.id.switch_picker_des);
            mIvCheck = itemView.findViewById(R.id.switch_picker_check);
            mIvImage = itemView.findViewById(R.id.switch_picker_img);
        }
    }

    public interface SwitchPickerListener {
        public void onSelect(int select, int size);
    }
}
