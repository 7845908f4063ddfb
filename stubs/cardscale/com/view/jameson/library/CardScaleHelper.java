// Stands in for CardScaleHelper (com.view.jameson.library, a local module no registry serves): turns a
// horizontal RecyclerView into a card gallery that snaps one card into the middle and shows the cards
// beside it slightly smaller.
package com.view.jameson.library;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardScaleHelper {

    /** 离中间一个卡片宽度及以上的卡片缩到这个比例 */
    private static final float MIN_SCALE = 0.9f;

    private int mCurrentItemPos;

    /**
     * 附着时先滚到这一项。
     */
    public void setCurrentItemPos(int position) {
        mCurrentItemPos = position;
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleChildren(rv);
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                scaleChildren(recyclerView);
            }
        });
        recyclerView.scrollToPosition(mCurrentItemPos);
    }

    private void scaleChildren(RecyclerView rv) {
        float center = rv.getWidth() / 2f;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            float width = Math.max(1, child.getWidth());
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            float scale = 1f - (1f - MIN_SCALE) * Math.min(1f, distance / width);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
