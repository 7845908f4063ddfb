// Stands in for MPAndroidChart's Chart base (not served by any registry): keeps the data the callers set,
// draws the "no data" text and the description, animates, and reports a tapped entry to the listener.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected Highlight mHighlight;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Description mDescription = new Description();
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTap = true;
    private OnChartValueSelectedListener mListener;
    private float mDownX, mDownY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    /**
     * 清除数据和选中项，之后显示“无数据”文字。
     */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 设置选中项；null 或空数组清除选中，不通知监听器。
     */
    public void highlightValues(Highlight[] highs) {
        mHighlight = (highs == null || highs.length == 0) ? null : highs[0];
        invalidate();
    }

    /**
     * 图表四周额外留出的空间（dp）。
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    /**
     * 本替代实现没有拖动惯性，这个系数不起作用。
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, new LinearInterpolator(), true);
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, easing, true);
    }

    public void animateY(int durationMillis) {
        animate(durationMillis, new LinearInterpolator(), false);
    }

    private void animate(int durationMillis, TimeInterpolator interpolator, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    mPhaseX = (float) animation.getAnimatedValue();
                } else {
                    mPhaseY = (float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 点 (x, y) 处的条目，没有则返回 null。
     */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /**
     * 选中项对应的条目。
     */
    protected abstract Entry getEntryForHighlight(Highlight h);

    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Data that is set but holds no entries also gets the no-data text here. The library shows
        // that text only when the data is null and otherwise draws the empty chart.
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawChart(canvas);
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(5),
                    getHeight() - getPaddingBottom() - dp(mDescription.getYOffset()), mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                    performClick();
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 点中新条目则选中它并通知 onValueSelected；点空白处或再点已选中的条目则取消选中，
     * 原先有选中项时通知 onNothingSelected。
     */
    private void onTap(float x, float y) {
        if (!mHighlightPerTap) return;
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || h.equals(mHighlight)) {
            boolean had = mHighlight != null;
            mHighlight = null;
            invalidate();
            // onNothingSelected is called here only when an entry was selected before the tap. The
            // library's tap handling calls it whenever a tap clears the selection, even if nothing
            // was selected.
            if (had && mListener != null) mListener.onNothingSelected();
        } else {
            mHighlight = h;
            invalidate();
            if (mListener != null) mListener.onValueSelected(getEntryForHighlight(h), h);
        }
    }
}
