// Stands in for MPAndroidChart's AxisBase (not served by any registry): range, labels, axis line and grid of one chart axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase {
    private boolean mEnabled = true;
    private boolean mDrawLabels = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private boolean mGridBehindData = true;
    private int mGridColor = Color.GRAY;
    private Float mAxisMinimum;
    private Float mAxisMaximum;
    private float mGranularity = 0f;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private IAxisValueFormatter mValueFormatter;
    private final DecimalFormat mDefaultFormat = new DecimalFormat("0.#");

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        // Also false when the whole axis is disabled, unlike the library, where each of these
        // getters reports only its own flag and the renderer checks isEnabled separately.
        return mEnabled && mDrawLabels;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mEnabled && mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mEnabled && mDrawGridLines;
    }

    public void setDrawGridLinesBehindData(boolean behind) {
        mGridBehindData = behind;
    }

    public boolean isDrawGridLinesBehindDataEnabled() {
        return mGridBehindData;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /**
     * 设过最小值则返回它，否则返回根据数据算出的 auto。
     */
    public float getAxisMinimum(float auto) {
        return mAxisMinimum != null ? mAxisMinimum : auto;
    }

    public float getAxisMaximum(float auto) {
        return mAxisMaximum != null ? mAxisMaximum : auto;
    }

    /**
     * 相邻两个标签之间的最小间隔。
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    /**
     * force 为 true 时在最小值到最大值之间正好等距画 count 个标签。
     */
    public void setLabelCount(int count, boolean force) {
        // Stores count unclamped, unlike the library, which limits it to between 2 and 25, so here
        // a count of 0 yields just one label at min.
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) return mValueFormatter.getFormattedValue(value, this);
        return mDefaultFormat.format(value);
    }

    /**
     * 在 [min, max] 内放标签的位置。
     */
    public float[] getLabelPositions(float min, float max) {
        float range = max - min;
        if (range <= 0 || mLabelCount <= 0) return new float[]{min};
        if (mForceLabels) {
            float[] pos = new float[mLabelCount];
            float step = mLabelCount > 1 ? range / (mLabelCount - 1) : 0;
            for (int i = 0; i < mLabelCount; i++) pos[i] = min + step * i;
            return pos;
        }
        // 间隔取 1、2、5 乘 10 的幂中不小于 range / count 的最小者
        float raw = range / mLabelCount;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / mag;
        float step = (float) ((norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * mag);
        if (mGranularity > 0) {
            step = Math.max(mGranularity, (float) Math.ceil(step / mGranularity) * mGranularity);
        }
        float first = (float) Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-4) + 1;
        float[] pos = new float[Math.max(n, 0)];
        for (int i = 0; i < pos.length; i++) pos[i] = first + step * i;
        return pos;
    }
}
