// Stands in for ViewPagerIndicator (com.lwj.widget.viewpagerindicator, not served by any registry). The code
// only finds it in its layout and never binds it to a pager, so it is a plain view that draws nothing.
package com.lwj.widget.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
