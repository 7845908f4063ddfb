/*
 * RecyclerView with nested scrolling disabled, so a scrolling parent that contains it receives the
 * scroll gestures.
 */
package com.norvitra.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 放在可滚动父布局（ScrollView、下拉刷新）里的列表：不参与嵌套滚动，滚动交给父布局。
 */
public class RecycleScrollView extends RecyclerView {

    public RecycleScrollView(Context context) {
        this(context, null);
    }

    public RecycleScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecycleScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set in the one constructor that the other two call, so every instance has it disabled.
        setNestedScrollingEnabled(false);
    }
}
