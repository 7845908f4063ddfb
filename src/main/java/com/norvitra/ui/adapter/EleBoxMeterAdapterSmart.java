/*
 * Lists electricity-meter nodes with their usage figure and a per-row spinner of day intervals.
 * The constructor builds the spinner labels once, and every row shares them. onBindViewHolder
 * decodes each node's status, fills in the name and usage, and routes edit, sign, tap and
 * long-press events to onEleBoxListener. Each bind installs a fresh ArrayAdapter and selection
 * listener on the spinner, then selects the node's stored interval. The holder's flag makes the
 * first selection event after each bind be ignored, so only later picks reach onDelayChange.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.VrvNodeTable;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class EleBoxMeterAdapterSmart extends BaseAdapter {
    private Context mContext;
    private List<VrvNodeTable> mList = new ArrayList<>();
    private onEleBoxListener mListener;
    private boolean isEditor = false;
    /**
     * Thirty labels, running from index 0 for one day to index 29 for thirty days, shared by every
     * row's spinner.
     */
    private List<String> insSpiList = new ArrayList<>();

    public EleBoxMeterAdapterSmart(BaseActivity activity) {
        this.mContext = activity;
        insSpiList.clear();

        // Each label is the number followed by the public_day string, so index i holds the entry
        // for i+1.
        for (int i = 1; i <= 30; i++) {
            insSpiList.add(i + mContext.getString(R.string.public_day));
        }
    }

    public void setListener(onEleBoxListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row becomes its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ele_box_meter_smart, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VrvNodeTable nodeEntity = mList.get(position);
        final Holder mHolder = (Holder) holder;
        final DeviceStatus status = new DeviceStatus().decode(nodeEntity.functions, nodeEntity.functionValues);

        mHolder.mTvName.setText(nodeEntity.name);
        // Concatenating with an empty string turns the usage value into text whatever its numeric
        // type.
        mHolder.mTvText.setText("" + status.getEleUsage());
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        mHolder.mTvSign.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mHolder.mTvSign.getPaint().setAntiAlias(true);
        mHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNameChange(nodeEntity);
                }
            }
        });
        mHolder.mTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSign(nodeEntity);
                }
            }
        });
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(nodeEntity);
                }
            }
        });
        // A long press asks the listener to delete the node. It returns true to consume the event
        // even when no listener is set, so no click follows.
        mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onDelete(nodeEntity);
                }
                return true;
            }
        });

        // The flag is reset on every bind because the holder is reused. While it is false, the
        // listener below swallows the next selection event.
        mHolder.flag = false;
        ArrayAdapter<String> roadAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_textview, insSpiList);
        roadAdapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mHolder.mSpiDelay.setAdapter(roadAdapter);
        mHolder.mSpiDelay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first call after binding is treated as the programmatic selection made
                // below. It only arms the flag and reports nothing.
                if (!mHolder.flag) {
                    mHolder.flag = true;
                    return;
                }

                if (mListener != null) {
                    // Reports the 0-based spinner index, not the day count: picking the 5-day
                    // entry sends 4.
                    mListener.onDelayChange(nodeEntity, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        int eleInstall = status.getEleInterval();
        // Maps the interval to its index, so 5 selects index 4, while 0 or a negative value
        // selects index 1.
        mHolder.mSpiDelay.setSelection((eleInstall >= 1 ? eleInstall - 1 : 1));
    }

    public void setData(List<VrvNodeTable> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.mList != null ? this.mList.size() : 0;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final TextView mTvName;
        private final ImageView mTvEdit;
        private final TextView mTvText;
        private final TextView mTvSign;
        private final Spinner mSpiDelay;
        /**
         * Stays false until the first selection event after a bind has been seen.
         */
        private boolean flag;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvName = (TextView) itemView.findViewById(R.id.item_ele_box_meter_name);
            mTvEdit = (ImageView) itemView.findViewById(R.id.item_ele_box_meter_edit);
            mTvText = (TextView) itemView.findViewById(R.id.item_ele_box_meter_text);
            mTvSign = (TextView) itemView.findViewById(R.id.item_ele_box_meter_sign);
            mSpiDelay = (Spinner) itemView.findViewById(R.id.item_ele_box_meter_sign_delay);
        }
    }

    public interface onEleBoxListener {
        void onClick(VrvNodeTable node);

        void onDelete(VrvNodeTable node);

        void onNameChange(VrvNodeTable node);

        void onSign(VrvNodeTable node);

        void onDelayChange(VrvNodeTable node, int delay);
    }
}
