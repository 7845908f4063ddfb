// Replaces com.scwang.smartrefresh.header.BezierCircleHeader (SmartRefreshLayout 1.1.x header set)
// as a plain header view: SmartRefreshLayout shows it above its content while pulled down or
// refreshing; it draws a circle that grows with the pulled-out height.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BezierCircleHeader extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BezierCircleHeader(Context context) {
        this(context, null);
    }

    public BezierCircleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierCircleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xffffffff);
        if (getBackground() == null) setBackgroundColor(0xff2196f3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 可见部分 = 随内容下移的距离
        float visible = Math.min(getHeight(), Math.max(0, getTranslationY()));
        if (visible <= 0) return;
        float r = Math.min(visible, getHeight()) / 5f;
        canvas.drawCircle(getWidth() / 2f, getHeight() - visible / 2f, r, mPaint);
    }
}
