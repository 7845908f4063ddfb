// Stands in for BatteryVerticalSeekBar (com.clyde, a local module no registry serves): a vertical bar filled
// from the bottom up to its progress (0..100, not below the minimum). Dragging reports onProgress while the
// finger moves and onSelect when it lifts; setAnimalProgress moves it smoothly, reporting onAnimal.
// Its XML attributes are those named in news.jaywei.com.pureverticalseekbar.R (vertical_color, circle_color,
// circle_radius, dragable); their ids are looked up by name, as the app's resources cannot keep that file's ids.
package com.clyde;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BatteryVerticalSeekBar extends View {

    private static final int MAX = 100;
    private static final long ANIM_MILLIS = 500;

    public interface ProgressListener {
        /** 手指拖动中 */
        void onProgress(int progress);

        /** 手指抬起，选定 */
        void onSelect(int progress);

        /** setAnimalProgress 的动画每一帧 */
        void onAnimal(int progress);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBackColor = Color.LTGRAY;
    private int mProgressColor;
    private int mCircleColor;
    private float mCircleRadius;
    private boolean mDragable;
    private float mProgress;
    private int mMin;
    private ProgressListener mListener;
    private ValueAnimator mAnimator;

    public BatteryVerticalSeekBar(Context context) {
        this(context, null);
    }

    public BatteryVerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = styled(context, attrs, defStyleAttr, "vertical_color");
        mProgressColor = a == null ? Color.parseColor("#3F51B5") : a.getColor(0, Color.parseColor("#3F51B5"));
        recycle(a);
        a = styled(context, attrs, defStyleAttr, "circle_color");
        mCircleColor = a == null ? Color.WHITE : a.getColor(0, Color.WHITE);
        recycle(a);
        a = styled(context, attrs, defStyleAttr, "circle_radius");
        mCircleRadius = a == null ? 0f : a.getDimension(0, 0f);
        recycle(a);
        a = styled(context, attrs, defStyleAttr, "dragable");
        mDragable = a == null || a.getBoolean(0, true);
        recycle(a);
    }

    /**
     * 按名字取 app 资源里声明的这个属性；没有声明时返回 null。
     */
    private static TypedArray styled(Context context, AttributeSet attrs, int defStyleAttr, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id}, defStyleAttr, 0);
    }

    private static void recycle(TypedArray a) {
        if (a != null) a.recycle();
    }

    public void setProgressListener(ProgressListener listener) {
        mListener = listener;
    }

    /**
     * 背景色和进度色。
     */
    public void setVertical_color(int backColor, int progressColor) {
        mBackColor = backColor;
        mProgressColor = progressColor;
        invalidate();
    }

    /**
     * 进度不会低于 min；当前进度更低时提到 min。
     */
    public void setMin(int min) {
        mMin = min;
        if (mProgress < min) setProgress(min);
    }

    /**
     * 直接设置进度（不通知监听器），会停止正在进行的动画。
     */
    public void setProgress(float progress) {
        if (mAnimator != null) mAnimator.cancel();
        mProgress = clamp(progress);
        invalidate();
    }

    /**
     * 从当前进度动画到 progress，每一帧调 onAnimal；动画期间 isAniming() 为 true。
     */
    public void setAnimalProgress(int progress) {
        if (mAnimator != null) mAnimator.cancel();
        final ValueAnimator animator = ValueAnimator.ofFloat(mProgress, clamp(progress));
        animator.setDuration(ANIM_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
                if (mListener != null) mListener.onAnimal(Math.round(mProgress));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) mAnimator = null;
            }
        });
        mAnimator = animator;
        animator.start();
    }

    public boolean isAniming() {
        return mAnimator != null;
    }

    private float clamp(float progress) {
        return Math.max(mMin, Math.min(MAX, progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + mCircleRadius;
        float right = getWidth() - getPaddingRight() - mCircleRadius;
        float top = getPaddingTop() + mCircleRadius;
        float bottom = getHeight() - getPaddingBottom() - mCircleRadius;
        if (right <= left || bottom <= top) return;
        float corner = (right - left) / 4f;
        int alpha = isEnabled() ? 255 : 100;

        mPaint.setColor(mBackColor);
        mPaint.setAlpha(alpha * Color.alpha(mBackColor) / 255);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, corner, corner, mPaint);

        float level = bottom - (bottom - top) * mProgress / MAX;
        mPaint.setColor(mProgressColor);
        mPaint.setAlpha(alpha * Color.alpha(mProgressColor) / 255);
        mRect.set(left, level, right, bottom);
        canvas.drawRoundRect(mRect, corner, corner, mPaint);

        if (mCircleRadius > 0) {
            mPaint.setColor(mCircleColor);
            mPaint.setAlpha(alpha * Color.alpha(mCircleColor) / 255);
            canvas.drawCircle((left + right) / 2f, level, mCircleRadius, mPaint);
        }
    }

    private float progressAt(float y) {
        float top = getPaddingTop() + mCircleRadius;
        float bottom = getHeight() - getPaddingBottom() - mCircleRadius;
        if (bottom <= top) return mProgress;
        return clamp((bottom - y) / (bottom - top) * MAX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !mDragable) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) mAnimator.cancel();
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                mProgress = progressAt(event.getY());
                invalidate();
                if (mListener != null) mListener.onProgress(Math.round(mProgress));
                return true;
            case MotionEvent.ACTION_UP:
                mProgress = progressAt(event.getY());
                invalidate();
                performClick();
                if (mListener != null) mListener.onSelect(Math.round(mProgress));
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onSelect(Math.round(mProgress));
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
