// Replaces com.skydoves.colorpickerview.ColorPickerView (the fork of ColorPickerView 1.x this app
// was built against), written from this app's callers: a hue/saturation colour wheel. Touching or
// dragging on it moves the selector and reports the colour under it through
// ColorListener.onColorFocus; lifting the finger calls onColorSelected. Once the view is attached
// it reports its starting colour (the centre, white) once through onColorFocus, which callers skip.
// While disabled it ignores touches.
package com.skydoves.colorpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    private ColorListener mListener;
    private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mSelX, mSelY; // 选择点（相对圆心）
    private boolean mStarted;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSelectorPaint.setStyle(Paint.Style.STROKE);
        mSelectorPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mSelectorPaint.setColor(Color.DKGRAY);
    }

    public void setColorListener(ColorListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) return;
        mStarted = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onColorFocus(colorAt(mSelX, mSelY));
            }
        });
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /** Hue from the angle around the centre, saturation from the distance to it (full brightness). */
    private int colorAt(float dx, float dy) {
        float r = radius();
        float sat = r <= 0 ? 0 : Math.min(1f, (float) Math.hypot(dx, dy) / r);
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) hue += 360;
        return Color.HSVToColor(new float[]{hue, sat, 1f});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float r = radius();
        if (r <= 0) return;
        int[] hues = new int[7];
        for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
        mHuePaint.setShader(new SweepGradient(centerX(), centerY(), hues, null));
        mSatPaint.setShader(new RadialGradient(centerX(), centerY(), r, Color.WHITE, 0x00ffffff, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        if (r <= 0) return;
        canvas.drawCircle(centerX(), centerY(), r, mHuePaint);
        canvas.drawCircle(centerX(), centerY(), r, mSatPaint);
        canvas.drawCircle(centerX() + mSelX, centerY() + mSelY, r / 12f, mSelectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled()) return false;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) return true;
        float dx = e.getX() - centerX(), dy = e.getY() - centerY();
        float r = radius(), d = (float) Math.hypot(dx, dy);
        if (d > r && d > 0) {
            // 圆外的点收到圆边上
            dx = dx * r / d;
            dy = dy * r / d;
        }
        mSelX = dx;
        mSelY = dy;
        invalidate();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
        if (mListener != null) {
            mListener.onColorFocus(colorAt(dx, dy));
            if (action == MotionEvent.ACTION_UP) mListener.onColorSelected();
        }
        return true;
    }
}
