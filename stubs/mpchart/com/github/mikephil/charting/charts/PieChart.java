// Stands in for MPAndroidChart's PieChart (not served by any registry). Not the library's renderer: a plain
// view that draws one slice per entry of the data set by the callers, their values and labels, the hole and
// centre text and a legend below; a tapped slice is shifted out and reported to the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mPercentFormat = new DecimalFormat("0.0");
    private String mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    /**
     * Fixed at 50 percent of the pie radius, the same as the library's default hole radius, but
     * this stub offers no setter for it, unlike the library's PieChart, which lets callers change
     * the hole size.
     */
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private boolean mUsePercentValues = false;
    private float mRotationAngle = 270f;
    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    /**
     * 中间文字大小（dp）。
     */
    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /**
     * 中间圆外那一圈半透明圆的半径，按饼半径的百分比计。
     */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = sizeDp;
    }

    /**
     * true 时扇区上显示百分比而不是原值。
     */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /**
     * 第一个扇区的起始角度（度，从 3 点钟方向顺时针）。
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /**
     * 本替代实现不支持手势旋转，这个设置不起作用。
     */
    public void setRotationEnabled(boolean enabled) {
    }

    private float total(PieDataSet set) {
        float sum = 0;
        for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getY();
        return sum;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float legendHeight = drawLegend(canvas, set);
        float shift = dp(set.getSelectionShift());
        float left = getPaddingLeft() + dp(mExtraLeft);
        float top = getPaddingTop() + dp(mExtraTop);
        float right = getWidth() - getPaddingRight() - dp(mExtraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottom) - legendHeight;
        mCenterX = (left + right) / 2f;
        mCenterY = (top + bottom) / 2f;
        mRadius = Math.min(right - left, bottom - top) / 2f - shift;
        if (mRadius <= 0) return;

        float total = total(set);
        if (total <= 0) return;
        float holeRadius = mDrawHole ? mRadius * mHoleRadius / 100f : 0f;
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / mRadius);
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / total * 360f * mPhaseX;
            if (sweep > 0) {
                float mid = (float) Math.toRadians(angle + sweep / 2f);
                float off = isHighlighted(i) ? shift : 0f;
                float cx = mCenterX + (float) Math.cos(mid) * off;
                float cy = mCenterY + (float) Math.sin(mid) * off;
                mPaint.setColor(set.getColor(i));
                RectF oval = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
                float draw = sweep > gap && set.getEntryCount() > 1 ? sweep - gap : sweep;
                canvas.drawArc(oval, angle + (sweep - draw) / 2f, draw, true, mPaint);
            }
            angle += sweep;
        }

        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, holeRadius, mPaint);
        }

        drawValues(canvas, set, total, holeRadius);

        if (mDrawCenterText && mCenterText != null) {
            mTextPaint.setColor(mCenterTextColor);
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // Drawn as a single line with drawText, so a newline in the text is not split into
            // lines, unlike the library, which lays the centre text out over several lines fitted
            // inside the hole.
            canvas.drawText(mCenterText, mCenterX, mCenterY + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, float holeRadius) {
        boolean values = mData.isDrawValuesEnabled();
        if (!values && !mDrawEntryLabels) return;
        float r = mDrawHole ? (mRadius + holeRadius) / 2f : mRadius * 0.6f;
        float valueSize = dp(mData.getValueTextSize());
        float labelSize = dp(mEntryLabelTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / total * 360f * mPhaseX;
            if (sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = mCenterX + (float) Math.cos(mid) * r;
                float y = mCenterY + (float) Math.sin(mid) * r;
                if (values) {
                    // In percent mode this stub ignores the data's value formatter and always
                    // prints one decimal followed by " %", unlike the library, where the
                    // percentage still goes through the value formatter.
                    String text = mUsePercentValues
                            ? mPercentFormat.format(e.getY() / total * 100f) + " %"
                            : mData.getValueFormatter().getFormattedValue(e.getY());
                    mTextPaint.setColor(mData.getValueTextColor());
                    mTextPaint.setTextSize(valueSize);
                    canvas.drawText(text, x, y, mTextPaint);
                }
                if (mDrawEntryLabels && e.getLabel() != null) {
                    mTextPaint.setColor(mEntryLabelColor);
                    mTextPaint.setTextSize(labelSize);
                    canvas.drawText(e.getLabel(), x, y + (values ? labelSize + dp(2) : 0), mTextPaint);
                }
            }
            angle += sweep;
        }
    }

    /**
     * 在底部画图例，返回它占用的高度。
     */
    private float drawLegend(Canvas canvas, PieDataSet set) {
        if (!mLegend.isEnabled() || set.getEntryCount() == 0) return 0;
        mTextPaint.setTextSize(dp(10));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8), space = dp(mLegend.getFormToTextSpace()), itemGap = dp(12);
        float lineHeight = dp(16);
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        // 先把条目分行
        List<int[]> lines = new ArrayList<>();
        List<Float> widths = new ArrayList<>();
        int start = 0;
        float lineWidth = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            float w = form + space + mTextPaint.measureText(label == null ? "" : label);
            if (i > start && (vertical || lineWidth + itemGap + w > maxWidth)) {
                lines.add(new int[]{start, i});
                widths.add(lineWidth);
                start = i;
                lineWidth = 0;
            }
            lineWidth += (i > start ? itemGap : 0) + w;
        }
        lines.add(new int[]{start, set.getEntryCount()});
        widths.add(lineWidth);
        float height = lines.size() * lineHeight + dp(4);

        float y = getHeight() - getPaddingBottom() - height + lineHeight / 2f;
        for (int l = 0; l < lines.size(); l++) {
            float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT
                    ? getWidth() - getPaddingRight() - widths.get(l)
                    : getPaddingLeft() + (maxWidth - widths.get(l)) / 2f;
            for (int i = lines.get(l)[0]; i < lines.get(l)[1]; i++) {
                String label = set.getEntryForIndex(i).getLabel();
                label = label == null ? "" : label;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(x, y - form / 2f, x + form, y + form / 2f, mPaint);
                mTextPaint.setColor(Color.BLACK);
                canvas.drawText(label, x + form + space, y + mTextPaint.getTextSize() / 3f, mTextPaint);
                x += form + space + mTextPaint.measureText(label) + itemGap;
            }
            y += lineHeight;
        }
        return height;
    }

    private boolean isHighlighted(int index) {
        return mHighlight != null && (int) mHighlight.getX() == index;
    }

    /**
     * 点在饼内（中间圆之外）时按角度找出扇区；highlight 的 x 为扇区序号。
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mRadius <= 0) return null;
        PieDataSet set = mData.getDataSet();
        float dx = x - mCenterX, dy = y - mCenterY;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > mRadius || (mDrawHole && dist < mRadius * mHoleRadius / 100f)) return null;
        float total = total(set);
        if (total <= 0) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float acc = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            acc += set.getEntryForIndex(i).getY() / total * 360f;
            if (angle < acc) return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        PieDataSet set = mData.getDataSet();
        int index = (int) h.getX();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }
}
