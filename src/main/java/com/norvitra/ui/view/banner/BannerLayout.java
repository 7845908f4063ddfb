/*
 * FrameLayout that holds a full-size horizontal RecyclerView and snaps it to one item after each
 * fling, which gives one banner page per swipe. setAdapter passes its adapter straight through,
 * and the click interface is declared here for adapters such as WebBannerAdapter. This class never
 * calls it itself.
 */
package com.norvitra.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横幅：横向一页一张，手滑翻页并停在整页上。
 */
public class BannerLayout extends FrameLayout {

    private final RecyclerView mRecyclerView;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper makes the list stop with one item centred; with full-width items that
        // means a whole page.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Items should fill the parent, as WebBannerAdapter's do, or more than one may show on a
        // page.
        mRecyclerView.setAdapter(adapter);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
