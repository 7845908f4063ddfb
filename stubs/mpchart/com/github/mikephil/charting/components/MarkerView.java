// Stands in for MPAndroidChart's MarkerView (not served by any registry): a layout the chart draws over the tapped entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /**
     * 子类先填好内容再调用它，这里按内容重新测量和布局。
     */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 相对所选条目位置的偏移。
     */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /**
     * 由图表调用：把标记画在 (posX, posY) 加上偏移处。
     */
    public void draw(Canvas canvas, float posX, float posY) {
        // Uses the offset as given, unlike the library, which moves the marker back inside the
        // chart when it would overflow an edge.
        MPPointF offset = getOffset();
        int save = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
