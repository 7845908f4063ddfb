// Replaces com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.1.x), written
// from this app's callers. Children from XML: a BezierCircleHeader is the header (hidden above the
// content), the first other child is the content, any further child sits below the content.
// Pulling the content down at its top past the trigger height (or autoRefresh()) starts a refresh
// and calls the OnRefreshListener; pulling it up at its end starts a load and calls the
// OnLoadMoreListener. The content stays shifted until finishRefresh()/finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private View mHeader;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private int mState = IDLE;

    private final int mTouchSlop;
    private final int mTrigger;
    private float mDownY;
    private int mDragDirection; // 0 未拖动，1 下拉，-1 上拉
    private int mOffset;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    // ---- RefreshLayout ----

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    @Override
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == IDLE) startRefresh();
            }
        });
    }

    @Override
    public void finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
            animateTo(0);
        }
    }

    @Override
    public void finishRefresh(boolean success) {
        // The success flag is dropped in this stub, so a failed refresh closes just like a
        // successful one; the library hands it on to the header so it can show the outcome.
        finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        if (mState == LOADING) {
            mState = IDLE;
            animateTo(0);
        }
    }

    private void startRefresh() {
        mState = REFRESHING;
        animateTo(mHeader != null ? Math.min(mTrigger, mHeader.getMeasuredHeight()) : mTrigger);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mState = LOADING;
        animateTo(-mTrigger);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    // ---- 布局 ----

    private void findParts() {
        mHeader = null;
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only a BezierCircleHeader counts as the header in this stub, and no footer is ever
            // made, so any later child just shifts with the content; the library picks its header
            // and footer children by their RefreshHeader and RefreshFooter interfaces.
            if (mHeader == null && child instanceof BezierCircleHeader) mHeader = child;
            else if (mContent == null) mContent = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findParts();
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int w = 0, h = 0;
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            w = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            h = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(w + padH, widthMeasureSpec), resolveSize(h + padV, heightMeasureSpec));
        int innerW = getMeasuredWidth() - padH;
        int innerH = getMeasuredHeight() - padV;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = MeasureSpec.makeMeasureSpec(Math.max(0, innerW - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
            int ch;
            if (child == mContent) {
                ch = MeasureSpec.makeMeasureSpec(Math.max(0, innerH - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            } else if (lp.height > 0) {
                ch = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                ch = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(cw, ch);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int below = top;
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int ct = top + lp.topMargin;
            mContent.layout(left + lp.leftMargin, ct, left + lp.leftMargin + mContent.getMeasuredWidth(),
                    ct + mContent.getMeasuredHeight());
            below = mContent.getBottom() + lp.bottomMargin;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int ch = child.getMeasuredHeight();
            int ct = child == mHeader ? top - ch : below + lp.topMargin;
            child.layout(left + lp.leftMargin, ct, left + lp.leftMargin + child.getMeasuredWidth(), ct + ch);
            if (child != mHeader) below = ct + ch + lp.bottomMargin;
        }
        applyOffset(mOffset);
    }

    private void applyOffset(int offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (mHeader != null) mHeader.invalidate();
    }

    private void animateTo(int target) {
        if (mAnimator != null) mAnimator.cancel();
        if (mOffset == target) return;
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- 手势 ----

    /** True if the view or any visible view inside it can still scroll in that direction. */
    private static boolean canScroll(View v, int direction) {
        if (v == null || v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    /** Decides on a pull once the finger has moved past the touch slop; returns true while dragging. */
    private boolean trackDrag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0 && mState == IDLE && isEnabled()) {
                    float dy = e.getY() - mDownY;
                    if (dy > mTouchSlop && mEnableRefresh && !canScroll(mContent, -1)) {
                        mDragDirection = 1;
                        mDownY += mTouchSlop;
                    } else if (dy < -mTouchSlop && mEnableLoadMore && !canScroll(mContent, 1)) {
                        mDragDirection = -1;
                        mDownY -= mTouchSlop;
                    }
                }
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return trackDrag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean dragging = trackDrag(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mState == IDLE && isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // 阻尼：手指移动的一半，最多 3 倍触发高度
                    int offset = (int) ((e.getY() - mDownY) / 2);
                    offset = mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                    applyOffset(Math.max(-3 * mTrigger, Math.min(3 * mTrigger, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    mDragDirection = 0;
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mTrigger) startRefresh();
                    else if (e.getActionMasked() == MotionEvent.ACTION_UP && mOffset <= -mTrigger) startLoadMore();
                    else animateTo(0);
                }
                return true;
        }
        return true;
    }
}
