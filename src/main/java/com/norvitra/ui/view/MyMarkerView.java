/*
 * Chart marker that floats above a highlighted entry and shows the name and kWh text of the list
 * item whose index equals the entry's x. setDatas must supply the list first; while it is null,
 * refreshContent returns without updating.
 */
package com.norvitra.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norvitra.R;
import com.norvitra.ui.activity.bottom.BottomEleMeterTool;

import java.text.DecimalFormat;
import java.util.List;

public class MyMarkerView extends MarkerView {

    private final Context mContext;
    private TextView tvTime;
    private TextView tvKw;
    private List<BottomEleMeterTool.EleBean> mList;
    private boolean mIsSingle;
    /**
     * Gives at least one integer digit and exactly two decimals, e.g. 3.456 → "3.46", 0.5 →
     * "0.50".
     */
    private DecimalFormat format = new DecimalFormat("##0.00");

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     */
    public MyMarkerView(Context context) {
        super(context, R.layout.layout_markerview);
        this.mContext = context;
        tvTime = findViewById(R.id.tvTime);
        tvKw = findViewById(R.id.tvKw);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (mList == null) return;
        // x is truncated to an int and used directly as the list index, so the list needs an item
        // for every highlighted x.
        int x = (int) e.getX();
        int y = (int) e.getY();
        // In single mode, x 0 and 2 hide the marker; every other x, and any x outside single mode,
        // shows it.
        if (!mIsSingle || (x != 0 && x != 2)) {
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
        tvTime.setText(mList.get(x).nick);
        tvKw.setText(mContext.getString(R.string.ele_meter_power_kwh, format.format(mList.get(x).value)));

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }

    public void setDatas(boolean isSingle, List<BottomEleMeterTool.EleBean> values) {
        mIsSingle = isSingle;
        mList = values;
    }
}
