/*
 * Drag handling for a grid: swipe is switched off and dragging works in all four directions.
 * Long-press dragging, moves and the drag callbacks are still forwarded to the adapter by the
 * parent class.
 */
package com.norvitra.ui.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格的拖动：长按可向四个方向拖动换位，网格里不侧滑删除。
 */
public class GridItemTouchHelperCallback extends SimpleItemTouchHelperCallback {

    public GridItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags of 0 mean no swipe gesture is ever detected, so onSwiped is never called,
        // whatever canDelete returns.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }
}
