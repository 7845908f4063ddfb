// Stands in for MPAndroidChart's Highlight (not served by any registry): which entry of which data set is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    /**
     * x 为条目的 x 值（饼图为扇区序号），y 为条目的值。
     */
    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Highlight)) return false;
        Highlight h = (Highlight) o;
        return h.mX == mX && h.mDataSetIndex == mDataSetIndex;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(mX) * 31 + mDataSetIndex;
    }
}
