/*
 * Callbacks a RecyclerView adapter implements for drag and swipe: moving an item between
 * positions, deleting one, view clearing and selection changes, and whether moving or deleting is
 * allowed.
 */
package com.norvitra.ui.view;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchHelperAdapter {

    /**
     * 当移动的时候回调
     * @param srcPosition 开始位置
     * @param targetPosition 结束位置
     */
    public void onItemMove(int srcPosition, int targetPosition);

    public void onItemDelete(int position);

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    public boolean canMove();

    public boolean canDelete();

}
