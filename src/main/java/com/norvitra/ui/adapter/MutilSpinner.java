/*
 * Adapter for a multi-select drop-down list that edits copies of the models it is given, so the
 * caller's list stays unchanged until the caller reads the result back with getData. click toggles
 * one row and, when linkAll is on, keeps row 0 in step with the other rows. getView draws each row
 * as a checked text line from the edited copies.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.zjj.spinnerlibrary.model.SpinnerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选下拉框的列表（ListView）。在传入项的副本上勾选，调用方确认时用 getData 取回，取消则原列表不变。
 * linkAll 为 true 时第一项 "ALL" 是全选：点它全部勾上或全部取消，其余各项全勾上时它也勾上；
 * 为 false 时每项各自勾选。
 */
public class MutilSpinner extends android.widget.BaseAdapter {

    private final Context mContext;
    private final List<SpinnerModel> mData = new ArrayList<>();
    private final boolean linkAll;

    public MutilSpinner(Context context, List<SpinnerModel> data, boolean linkAll) {
        this.mContext = context;
        this.linkAll = linkAll;
        for (SpinnerModel m : data) {
            // Builds new SpinnerModel objects so that checking rows does not touch the caller's
            // list.
            mData.add(new SpinnerModel(m.getValue(), m.getText(), m.isChecked()));
        }
    }

    /**
     * 切换第 position 项的勾选
     */
    public void click(int position) {
        // For example, with rows ALL, A and B all unchecked and linkAll on: clicking A checks A, B
        // is still off, so ALL stays off. Clicking B then sets ALL on. Clicking ALL next turns all
        // three off.
        boolean checked = !mData.get(position).isChecked();
        mData.get(position).setChecked(checked);
        // With only one row there is nothing to link, so the click just toggles that row.
        if (linkAll && mData.size() > 1) {
            if (position == 0) {
                for (SpinnerModel m : mData) {
                    m.setChecked(checked);
                }
            } else {
                boolean all = true;
                // Row 0 is left out of the check because it is the one being set.
                for (int i = 1; i < mData.size(); i++) {
                    if (!mData.get(i).isChecked()) all = false;
                }
                mData.get(0).setChecked(all);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so later clicks keep changing what the caller holds.
     */
    public List<SpinnerModel> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SpinnerModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates the platform's multiple-choice row only when there is no recycled view to
            // reuse; its root is a CheckedTextView.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(mData.get(position).getText());
        text.setChecked(mData.get(position).isChecked());
        return convertView;
    }
}
