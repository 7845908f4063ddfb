/*
 * ItemDecoration that reserves space after each item and paints a solid bar of the given color in
 * that space. getItemOffsets makes room for the bar and onDraw paints it. Both methods use the
 * same orientation test, so the bar always lands in the space reserved for it.
 */
package com.norvitra.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线。orientation 为 LinearLayoutManager.HORIZONTAL 时在每项下方画一条横线，
 * VERTICAL 时在每项右侧画一条竖线；粗细 dividerHeight 像素，颜色 dividerColor（0 为透明，只留间隔）。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Adds dividerHeight below each item; the last item gets it too.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            // Any orientation value other than HORIZONTAL takes this branch.
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Runs only over the children currently attached, which are the visible rows.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The bar starts just past the child's bottom margin, which is where RecyclerView
                // places the reserved offset. For example, bottom 100, margin 8 and height 2 give
                // a bar from 108 to 110.
                int top = child.getBottom() + lp.bottomMargin;
                // The bar spans the parent's width inside its padding, not the child's width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                // Vertical bars run the parent's full height inside its padding.
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
