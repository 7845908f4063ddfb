// Stands in for MPAndroidChart's Description (not served by any registry): a short text in a chart's lower right corner.
package com.github.mikephil.charting.components;

public class Description {
    private boolean mEnabled = true;
    private String mText = "Description Label";
    private float mTextSize = 8f;
    private float mYOffset = 5f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    /**
     * 文字大小（dp）。
     */
    public void setTextSize(float sizeDp) {
        mTextSize = sizeDp;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * 文字底边离图表底边的距离（dp）。
     */
    public void setYOffset(float offsetDp) {
        mYOffset = offsetDp;
    }

    public float getYOffset() {
        return mYOffset;
    }
}
