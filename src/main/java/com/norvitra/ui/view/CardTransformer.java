/*
 * Fades ViewPager pages by their offset from the centre: the centred page is fully opaque, pages
 * more than one page away stay at the minimum alpha, and pages in between blend linearly.
 */
package com.norvitra.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    //设置最小透明度
    private static final float MIN_ALPHA = 0.8f;
    private static final float MAX_ALPHA = 1f;

    @Override
    public void transformPage(View page, float position) {

        //position为当前位置
        //下面代码都差不多意思，左右边要么全屏，要么透明度最小
        if (position < -1) { //[-Infinity,-1）
            page.setAlpha(MIN_ALPHA);
        } else if (position == 0) {
            page.setAlpha(MAX_ALPHA);
        } else if (position <= 1) { //[-1,0)∪(0,1]
            // Example: position -0.5 gives 0.8 + 0.5 * 0.2 = 0.9.
            float factor = MIN_ALPHA + (1 - Math.abs(position)) * (MAX_ALPHA - MIN_ALPHA);
            page.setAlpha(factor);
        } else { //(1,+Infinity]
            //当前页面位置为(1,+Infinity]时，因为实际页面只可以看到前后两个页面的片段，所以这里只可以设初始点最小透明度而不可能设终点的最小透明度
            page.setAlpha(MIN_ALPHA);
        }

    }
}
