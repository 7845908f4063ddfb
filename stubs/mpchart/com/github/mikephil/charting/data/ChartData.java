// Stands in for MPAndroidChart's ChartData (not served by any registry): the data sets of a chart and how their values are printed.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;

import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> mDataSets;
    private boolean mDrawValues = true;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 9f;
    private DefaultValueFormatter mValueFormatter = new DefaultValueFormatter(1);

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /**
     * 数值文字大小（dp）。
     */
    public void setValueTextSize(float sizeDp) {
        mValueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /**
     * Accepts only a DefaultValueFormatter, unlike the library, which takes any value formatter
     * and applies it to every data set.
     */
    public void setValueFormatter(DefaultValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public DefaultValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
