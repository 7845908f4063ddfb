// Stands in for MPAndroidChart's XAxis (not served by any registry): the horizontal axis of a BarChart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * 本替代实现的 x 轴总在图表下方。
     */
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
