/*
 * Draws a tick in two strokes, driven by one ValueAnimator. startTickAnim animates mFraction from
 * 0 to 1 over 750 ms, and every update invalidates the view. onDraw turns the current fraction
 * into the drawn length of each of the two line segments. Detaching the view cancels the animator
 * so no updates arrive afterwards.
 */
package com.norvitra.ui.view.versionDialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvitra.R;

/**
 * 成功对勾：startTickAnim 后先画短边、再画长边。
 */
public class SuccessTickView extends View {

    /**
     * Shared by both segments; its stroke width is reset on every draw to follow the view size.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 0..1：前 1/3 画短边，其余画长边 */
    private float mFraction = 0;
    private ValueAnimator mAnimator;

    public SuccessTickView(Context context) {
        this(context, null);
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startTickAnim() {
        // Cancels any running animation first, so two animators never write mFraction at the same
        // time.
        if (mAnimator != null) mAnimator.cancel();
        mFraction = 0;
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(750);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the animation starts or right after it restarts.
        if (mFraction <= 0) return;
        float w = getWidth(), h = getHeight();
        // For example, a 100 by 80 view gets an 8 px stroke.
        mPaint.setStrokeWidth(Math.min(w, h) / 10);
        // 对勾三点：左、底、右上
        float x1 = w * 0.2f, y1 = h * 0.5f;
        float x2 = w * 0.42f, y2 = h * 0.72f;
        float x3 = w * 0.8f, y3 = h * 0.3f;
        // The short side grows three times as fast and is complete at fraction 1/3.
        float first = Math.min(mFraction * 3, 1);
        canvas.drawLine(x1, y1, x1 + (x2 - x1) * first, y1 + (y2 - y1) * first, mPaint);
        if (mFraction > 1f / 3) {
            // Rescales the remaining two thirds to 0..1: at fraction 2/3 this gives 0.5, and at 1
            // it gives (1 - 1/3) * 1.5 = 1.
            float second = (mFraction - 1f / 3) * 1.5f;
            canvas.drawLine(x2, y2, x2 + (x3 - x2) * second, y2 + (y3 - y2) * second, mPaint);
        }
    }
}
