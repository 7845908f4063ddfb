// Stands in for MPAndroidChart's BarDataSet (not served by any registry): the bars of one series in one colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setColor(int color) {
        mColors = new int[]{color};
    }
}
