// Stands in for MPAndroidChart's YAxis (not served by any registry): the left or right value axis of a BarChart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /**
     * 本替代实现的 y 轴标签总在图表区域之外。
     */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float mSpaceBottom = 10f;

    public void setPosition(YAxisLabelPosition position) {
    }

    /**
     * 自动算最小值时，在数据最小值下方再留出的空间，按数据范围的百分比计。
     */
    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    public float getSpaceBottom() {
        return mSpaceBottom;
    }
}
