/*
 * Scales ViewPager pages by their distance from the centre page and nudges the side pages slightly
 * toward it.
 */
package com.norvitra.ui.view.cardviewpager;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustPagerTransformer implements ViewPager.PageTransformer {
    private static final float  MIN_SCALE = 0.7f;
    private static final float  MAX_SCALE = 1.0f;

    public CustPagerTransformer(Context context){

    }

    @Override
    public void transformPage(View view, float position) {
        float d = Math.abs(position);
        if (d <= 1) {
            // Linear from 1.0 at the centre to 0.7 one page away; position 0.5 gives
            // 0.5·0.3+0.7=0.85 and a shift of -1.7 px, and position -0.5 gives +1.7 px.
            float scale = (1 - d) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
            view.setScaleX(scale);
            if (position > 0) {
                view.setTranslationX(-scale * 2);
            } else if (position < 0) {
                view.setTranslationX(scale * 2);
            }
            view.setScaleY(scale);
        } else {
            // Pages more than one page away stay at the minimum scale, and their translation keeps
            // its last value.
            view.setScaleX(0.7f);
            view.setScaleY(0.7f);
        }

    }
}
