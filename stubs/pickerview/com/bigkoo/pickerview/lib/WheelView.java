// Replaces com.bigkoo.pickerview.lib.WheelView (Android-PickerView 3.x), written from this app's
// callers: a vertical wheel of the adapter's items (7 rows visible, the middle row is the
// selection). Dragging or flinging turns it; when it comes to rest the OnItemSelectedListener gets
// the index. setCurrentItem() moves it without calling the listener.
package com.bigkoo.pickerview.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private ArrayWheelAdapter<?> mAdapter;
    private float mPosition; // 当前位置（可为小数，拖动中）
    private OnItemSelectedListener mListener;
    OnItemSelectedListener mPickerListener; // 选择器自己的联动，先于 mListener 调用
    private int mGravity = Gravity.CENTER;
    String mLabel;
    boolean mCenterLabel = true;

    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownY;
    private float mDownPosition;
    private VelocityTracker mVelocity;
    private ValueAnimator mAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOuterPaint.setColor(0xffa8a8a8);
        mCenterPaint.setColor(0xff2a2a2a);
        mDividerPaint.setColor(0xffd5d5d5);
        mDividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(18);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        stopAnimation();
        mPosition = clamp(Math.round(mPosition));
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        stopAnimation();
        mPosition = clamp(index);
        invalidate();
    }

    public int getCurrentItem() {
        return (int) clamp(Math.round(mPosition));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    /**
     * Package-private in this stub, while the library's WheelView offers setTextSize publicly.
     */
    void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        mOuterPaint.setTextSize(px * 0.9f);
        mCenterPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    /**
     * Package-private in this stub, while the library's WheelView offers setDividerColor publicly.
     */
    void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * Positions are clamped to the first and last item, so the wheel stops at both ends; the
     * library's WheelView can loop around through setCyclic, which this stub lacks.
     */
    private float clamp(float position) {
        return Math.max(0, Math.min(getItemsCount() - 1, position));
    }

    private float itemHeight() {
        return mCenterPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxText = Math.max(maxText, mCenterPaint.measureText(String.valueOf(mAdapter.getItem(i))));
        }
        if (mLabel != null) maxText += mCenterPaint.measureText(mLabel) * 1.2f;
        int w = (int) (maxText + mCenterPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        int h = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, mDividerPaint);
        canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, mDividerPaint);
        int selected = getCurrentItem();
        int first = (int) Math.floor(mPosition) - VISIBLE_ITEMS / 2 - 1;
        for (int i = Math.max(0, first); i < Math.min(getItemsCount(), first + VISIBLE_ITEMS + 3); i++) {
            Paint paint = i == selected ? mCenterPaint : mOuterPaint;
            String text = String.valueOf(mAdapter.getItem(i));
            if (mLabel != null && !mCenterLabel) text += mLabel;
            float y = centerY + (i - mPosition) * itemH - (paint.descent() + paint.ascent()) / 2;
            float x = textX(paint.measureText(text));
            canvas.drawText(text, x, y, paint);
            if (i == selected && mLabel != null && mCenterLabel) {
                canvas.drawText(mLabel, x + paint.measureText(text) + paint.getTextSize() * 0.2f, y, mCenterPaint);
            }
        }
    }

    private float textX(float textWidth) {
        switch (Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return getPaddingLeft();
            case Gravity.RIGHT:
                return getWidth() - getPaddingRight() - textWidth;
            default:
                return (getWidth() - textWidth) / 2f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getItemsCount() == 0) return false;
        if (mVelocity == null) mVelocity = VelocityTracker.obtain();
        mVelocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                mDownY = e.getY();
                mDownPosition = mPosition;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // 允许越过两端半行
                float p = mDownPosition - (e.getY() - mDownY) / itemHeight();
                mPosition = Math.max(-0.5f, Math.min(getItemsCount() - 0.5f, p));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocity.computeCurrentVelocity(1000);
                float fling = -mVelocity.getYVelocity() * 0.25f / itemHeight();
                mVelocity.recycle();
                mVelocity = null;
                settleTo((int) clamp(Math.round(mPosition + fling)));
                return true;
        }
        return true;
    }

    private void settleTo(final int index) {
        mAnimator = ValueAnimator.ofFloat(mPosition, index);
        mAnimator.setDuration(Math.min(600, 150 + (long) (Math.abs(index - mPosition) * 40)));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                mPosition = index;
                invalidate();
                notifySelected(index);
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void notifySelected(int index) {
        if (mPickerListener != null) mPickerListener.onItemSelected(index);
        if (mListener != null) mListener.onItemSelected(index);
    }
}
