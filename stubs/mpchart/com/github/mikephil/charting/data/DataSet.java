// Stands in for MPAndroidChart's DataSet (not served by any registry): the entries of one series, its label and colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> mEntries;
    private final String mLabel;
    protected int[] mColors = {Color.rgb(140, 234, 255)};

    public DataSet(List<T> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public int getEntryCount() {
        return mEntries == null ? 0 : mEntries.size();
    }

    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * 颜色按条目序号循环使用。
     */
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }
}
