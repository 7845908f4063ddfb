// Stands in for MPAndroidChart's Legend (not served by any registry): the colour key under a pie, one item per slice.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * Has no LEFT value, unlike the library's enum, so here legend lines are only centred or
     * right-aligned.
     */
    public enum LegendHorizontalAlignment {
        CENTER, RIGHT
    }

    /**
     * 本替代实现的图例总在图表下方。
     */
    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * 色块在左、文字在右。
     */
    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    private boolean mEnabled = true;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.CENTER;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private float mFormToTextSpace = 5f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    /**
     * Ignores the argument, unlike the library, which can place the legend at the top, centre or
     * bottom.
     */
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    public void setDirection(LegendDirection direction) {
    }

    /**
     * 本替代实现的图例总画在图表区域之外。
     */
    public void setDrawInside(boolean drawInside) {
    }

    /**
     * 色块与文字之间的距离（dp）。
     */
    public void setFormToTextSpace(float spaceDp) {
        mFormToTextSpace = spaceDp;
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }
}
