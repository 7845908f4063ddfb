/*
 * ItemTouchHelper callback for vertical lists that forwards drag moves, swipes and selection
 * changes to an ItemTouchHelperAdapter. The adapter decides through canMove and canDelete whether
 * long-press dragging and swiping are on, and it is told about moves and deletions by adapter
 * position. The helper calls onSelectedChanged when a drag or swipe starts and clearView when the
 * item is released.
 */
package com.norvitra.ui.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直列表的拖动与侧滑：长按上下拖动换位（canMove），左右滑删除（canDelete），都交给 adapter。
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    protected final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // ItemTouchHelper asks for this flag again for each gesture, so changing canMove takes
        // effect on the next long press.
        return mAdapter.canMove();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mAdapter.canDelete();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells the helper the move is accepted; the adapter is expected to reorder
        // its data and notify RecyclerView.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored, so a swipe either way deletes the item.
        mAdapter.onItemDelete(viewHolder.getAdapterPosition());
    }

    /**
     * 只转发拖动/侧滑开始；松手时的 IDLE 不转发（此时没有 viewHolder），
     * adapter 在 clearView 里仍能看到上一次的状态
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mAdapter.onSelectedChanged(viewHolder, actionState);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super runs first and resets the view's drag or swipe translation before the adapter
        // restyles the view.
        super.clearView(recyclerView, viewHolder);
        mAdapter.clearView(recyclerView, viewHolder);
    }
}
