// Stands in for MPAndroidChart's PieDataSet (not served by any registry): the slices of a pie, their colours, gap and selection shift.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    /**
     * 数值的位置；本替代实现只把数值画在扇区内。
     */
    public enum ValuePosition {
        INSIDE_SLICE
    }

    private float mSliceSpace = 0f;
    private float mSelectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    /**
     * 扇区之间的间隔（dp）。
     */
    public void setSliceSpace(float spaceDp) {
        mSliceSpace = spaceDp;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    /**
     * 选中的扇区向外移出的距离（dp）。
     */
    public void setSelectionShift(float shiftDp) {
        mSelectionShift = shiftDp;
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }

    public void setYValuePosition(ValuePosition position) {
        // 只有 INSIDE_SLICE 一种位置
    }

    // 指示线只用于画在扇区外的数值，本替代实现不画，以下设置不起作用。
    public void setValueLineColor(int color) {
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart2Length(float length) {
    }
}
