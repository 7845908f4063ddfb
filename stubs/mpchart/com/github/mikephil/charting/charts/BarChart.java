// Stands in for MPAndroidChart's BarChart (not served by any registry). Not the library's renderer: a plain
// view that draws the bars of the data set by the callers between the axes, their values and axis labels,
// and, for a tapped bar, highlights it and draws the marker view above it. Zoom and drag are not provided.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private MarkerView mMarker;
    private float mXMin, mXMax, mYMin, mYMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarkerView(MarkerView marker) {
        mMarker = marker;
    }

    // 本替代实现不支持缩放和拖动，总是显示整个 x 轴范围；以下设置不起作用。
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float range) {
    }

    public void setVisibleXRangeMinimum(float range) {
    }

    /**
     * 由数据和坐标轴设置算出 x、y 的范围和绘图区。
     */
    private void computeBounds() {
        float half = mData.getBarWidth() / 2f;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX() - half);
                xMax = Math.max(xMax, e.getX() + half);
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        float yRange = yMax - yMin;
        if (yMin < 0) yMin -= yRange * mAxisLeft.getSpaceBottom() / 100f;
        mXMin = mXAxis.getAxisMinimum(xMin);
        mXMax = mXAxis.getAxisMaximum(xMax);
        mYMin = mAxisLeft.getAxisMinimum(yMin);
        // The top headroom here is a fixed 10 % of the data range. The library takes it from the
        // axis's space-top percentage (10 by default).
        mYMax = mAxisLeft.getAxisMaximum(yRange > 0 ? yMax + yRange * 0.1f : mYMin + 1f);
        if (mXMax <= mXMin) mXMax = mXMin + 1f;
        if (mYMax <= mYMin) mYMax = mYMin + 1f;

        float labelSize = dp(10);
        mPaint.setTextSize(labelSize);
        float left = dp(8 + mExtraLeft) + yLabelWidth(mAxisLeft);
        float right = dp(8 + mExtraRight) + yLabelWidth(mAxisRight);
        float top = dp(8 + mExtraTop) + (mData.isDrawValuesEnabled() ? dp(mData.getValueTextSize()) : 0);
        float bottom = dp(8 + mExtraBottom) + (mXAxis.isDrawLabelsEnabled() ? labelSize + dp(4) : 0);
        mContent.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isDrawLabelsEnabled()) return 0;
        float w = 0;
        for (float v : axis.getLabelPositions(mYMin, mYMax)) {
            w = Math.max(w, mPaint.measureText(axis.getFormattedLabel(v)));
        }
        return w + dp(4);
    }

    private float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeBounds();
        if (mContent.width() <= 0 || mContent.height() <= 0) return;
        drawGrid(canvas, true);

        float half = mData.getBarWidth() / 2f;
        float base = py(Math.max(mYMin, Math.min(0f, mYMax)));
        List<BarDataSet> sets = mData.getDataSets();
        canvas.save();
        canvas.clipRect(mContent);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // Only mPhaseY scales the bars here, so animateX leaves the bars as they are. The
                // library's bar renderer draws just the first phaseX share of the bars while
                // animateX runs.
                float top = py(e.getY() * mPhaseY);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                RectF bar = new RectF(px(e.getX() - half), Math.min(top, base), px(e.getX() + half), Math.max(top, base));
                canvas.drawRect(bar, mPaint);
                if (isHighlighted(s, e)) {
                    // The highlight here is black at alpha 80 drawn over the bar. The library's
                    // bar data set defaults to a black highlight at alpha 120.
                    mPaint.setColor(Color.argb(80, 0, 0, 0));
                    canvas.drawRect(bar, mPaint);
                }
            }
        }
        canvas.restore();

        if (mData.isDrawValuesEnabled()) {
            mPaint.setColor(mData.getValueTextColor());
            mPaint.setTextSize(dp(mData.getValueTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (BarDataSet set : sets) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    float x = px(e.getX());
                    if (x < mContent.left || x > mContent.right) continue;
                    float top = Math.max(py(e.getY() * mPhaseY), mContent.top);
                    canvas.drawText(mData.getValueFormatter().getFormattedValue(e.getY()), x, top - dp(3), mPaint);
                }
            }
        }
        drawGrid(canvas, false);
        drawAxes(canvas);
        // No legend is drawn here. The library draws a legend by default.
        drawMarker(canvas);
    }

    private boolean isHighlighted(int dataSetIndex, Entry e) {
        return mHighlight != null && mHighlight.getDataSetIndex() == dataSetIndex && mHighlight.getX() == e.getX();
    }

    private void drawGrid(Canvas canvas, boolean behindData) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        if (mXAxis.isDrawGridLinesEnabled() && mXAxis.isDrawGridLinesBehindDataEnabled() == behindData) {
            mPaint.setColor(mXAxis.getGridColor());
            for (float x : mXAxis.getLabelPositions(mXMin, mXMax)) {
                canvas.drawLine(px(x), mContent.top, px(x), mContent.bottom, mPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isDrawGridLinesEnabled() || axis.isDrawGridLinesBehindDataEnabled() != behindData) continue;
            mPaint.setColor(axis.getGridColor());
            for (float y : axis.getLabelPositions(mYMin, mYMax)) {
                canvas.drawLine(mContent.left, py(y), mContent.right, py(y), mPaint);
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setTextSize(dp(10));
        mPaint.setColor(Color.DKGRAY);
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
        if (mXAxis.isDrawLabelsEnabled()) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (float x : mXAxis.getLabelPositions(mXMin, mXMax)) {
                canvas.drawText(label(mXAxis, x), px(x), mContent.bottom + dp(4) + mPaint.getTextSize(), mPaint);
            }
        }
        drawYAxis(canvas, mAxisLeft, mContent.left, Paint.Align.RIGHT, -dp(4));
        drawYAxis(canvas, mAxisRight, mContent.right, Paint.Align.LEFT, dp(4));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float gap) {
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            mPaint.setTextAlign(align);
            for (float y : axis.getLabelPositions(mYMin, mYMax)) {
                canvas.drawText(label(axis, y), x + gap, py(y) + mPaint.getTextSize() / 3f, mPaint);
            }
        }
    }

    private String label(AxisBase axis, float value) {
        String s = axis.getFormattedLabel(value);
        return s == null ? "" : s;
    }

    private void drawMarker(Canvas canvas) {
        if (mMarker == null || mHighlight == null) return;
        Entry e = getEntryForHighlight(mHighlight);
        if (e == null) return;
        mMarker.refreshContent(e, mHighlight);
        if (mMarker.getVisibility() != View.VISIBLE) return;
        mMarker.draw(canvas, px(e.getX()), Math.max(py(e.getY() * mPhaseY), mContent.top));
    }

    /**
     * 点中某根柱子所在的一列（离柱子中心不超过半个 x 单位）即选中它。
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mContent.width() <= 0 || !mContent.contains(x, y)) return null;
        float xValue = mXMin + (x - mContent.left) / mContent.width() * (mXMax - mXMin);
        Highlight best = null;
        float bestDist = 0.5f;
        List<BarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                BarEntry e = sets.get(s).getEntryForIndex(i);
                float d = Math.abs(e.getX() - xValue);
                if (d <= bestDist) {
                    bestDist = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSets().size()) return null;
        BarDataSet set = mData.getDataSets().get(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) return set.getEntryForIndex(i);
        }
        return null;
    }
}
