/*
 * Custom view that draws a half ring for a temperature. A grey-style base arc covers the upper
 * half, and a coloured arc over it shows where progress lies between min and max. setProgress
 * clamps the value and requests a redraw, and onDraw turns progress into an arc angle.
 */
package com.norvitra.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvitra.R;
import com.norvitra.util.PxUtil;

/**
 * 半圆温度环：上半圆为底环，进度弧从左端顺时针画到 progress 在 min..max 中所占的比例。
 * 范围为空调可设的 16..30 ℃。
 */
public class HalfRoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int roundColor;
    private int roundProgressColor;
    /**
     * Stroke width set to 10 dp; it also sets the inset used in onDraw.
     */
    private float roundWidth;

    private int min = 16;
    /**
     * min and max have no setters, so max - min stays 14 and the division in onDraw never divides
     * by zero.
     */
    private int max = 30;
    private int progress = 16;

    public HalfRoundProgressBar(Context context) {
        this(context, null);
    }

    public HalfRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundColor = ContextCompat.getColor(context, R.color.colorBottomDefault);
        roundProgressColor = ContextCompat.getColor(context, R.color.colorPrimary);
        roundWidth = PxUtil.dip2px(context, 10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 半径取宽度一半与高度中较小者，圆心在底边之上，保证半圆完整落在视图内
        float radius = Math.min(getWidth() / 2f, getHeight() - roundWidth / 2) - roundWidth / 2;
        // Skips drawing when the view is too small to hold the stroke.
        if (radius <= 0) return;
        float cx = getWidth() / 2f;
        float cy = roundWidth / 2 + radius;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        // Angle 180 is the left side (Android measures angles clockwise from 3 o'clock), so a 180°
        // sweep runs over the top to the right side.
        canvas.drawArc(oval, 180, 180, false, paint);

        paint.setColor(roundProgressColor);
        // For example, progress 23 gives (23 - 16) * 180 / 14 = 90°, which ends at the top;
        // progress 16 draws a zero-length arc.
        canvas.drawArc(oval, 180, (progress - min) * 180f / (max - min), false, paint);
    }

    /**
     * 超出 min..max 的值按边界画
     */
    public synchronized void setProgress(int progress) {
        // The clamp keeps the sweep within 0..180°.
        if (progress > max) progress = max;
        if (progress < min) progress = min;
        this.progress = progress;
        // postInvalidate, together with synchronized, lets this be called from any thread.
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
        // Only the progress arc changes colour; the base ring keeps roundColor.
        postInvalidate();
    }
}
