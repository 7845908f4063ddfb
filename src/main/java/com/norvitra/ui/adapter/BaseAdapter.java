/*
 * Gives the list adapters their shared base: empty defaults for the RecyclerView hooks and the
 * ItemTouchHelperAdapter hooks, plus setup that attaches an ItemTouchHelper for dragging and
 * swiping. initTocher and initGridTocher store the move and delete flags, which canMove and
 * canDelete then return. They wrap this adapter in a list or grid callback. Subclasses override
 * the hooks they need and call super to keep the scale feedback.
 */
package com.norvitra.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.ui.view.GridItemTouchHelperCallback;
import com.norvitra.ui.view.ItemTouchHelperAdapter;
import com.norvitra.ui.view.SimpleItemTouchHelperCallback;

public class BaseAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    /**
     * Holds the helper from the latest init call; each call replaces it with a new one.
     */
    public ItemTouchHelper touchHelper;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    @Override
    public void onItemDelete(int position) {
    }


    /**
     * Both default to false, so without an init call, or direct assignment, canMove and canDelete
     * report neither action.
     */
    public boolean canDelete = false;
    public boolean canMove = false;
    public int actionState = 0;

    @Override
    public boolean canMove() {
        return canMove;
    }

    @Override
    public boolean canDelete() {
        return canDelete;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Enlarges the picked row by 10% in width and 20% in height as feedback while it is held.
        viewHolder.itemView.setAlpha(1);
        viewHolder.itemView.setScaleX(1.1f);
        viewHolder.itemView.setScaleY(1.2f);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Restores normal scale so a row that was dragged or swiped is not left enlarged.
        viewHolder.itemView.setAlpha(1);
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
    }

    /**
     * The flags are stored before the helper is attached, so canMove and canDelete already return
     * them when the helper starts.
     */
    public ItemTouchHelper initTocher(RecyclerView recyclerView, boolean canMove, boolean canDelete) {
        this.canMove = canMove;
        this.canDelete = canDelete;

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        return touchHelper;
    }


    public ItemTouchHelper initGridTocher(RecyclerView recyclerView, boolean canMove, boolean canDelete) {
        this.canMove = canMove;
        this.canDelete = canDelete;

        ItemTouchHelper.Callback callback = new GridItemTouchHelperCallback(this);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        return touchHelper;
    }
}
