/*
 * Scales ViewPager pages by their distance from the centre slot and nudges in-range pages slightly
 * inward; pages more than one slot away stay at 0.9 scale and their translation is left untouched.
 */
package com.norvitra.ui.view.wraplayout;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {

    private final static float MIN_SCALE = 0.9f;
    private final static float MAX_SCALE = 1.2f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position >= -1 && position<= 1){
            // Position 0 gives 1.2, ±1 gives 0.9, and 0.5 gives 0.9 + 0.5 × 0.3 = 1.05.
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scaleFactor);
            if (position > 0){
                page.setTranslationX(-scaleFactor *2);
            }else if (position <0){
                page.setTranslationX(scaleFactor *2);
            }
            page.setScaleY(scaleFactor);
        }else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
