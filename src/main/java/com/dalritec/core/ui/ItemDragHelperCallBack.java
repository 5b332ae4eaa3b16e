/*
 * Tells an ItemTouchHelper which rows may be dragged, and passes each accepted move on to a
 * CategoryDragListener. Only view type 3 gets drag flags, in all four directions, and swiping is
 * off for every row. The list is not reordered here; only the from and to adapter positions are
 * handed to the listener.
 */
package com.dalritec.core.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import unnamed.CategoryDragListener;

/**
 * 频道拖拽: only "my" channels (type 3) are dragged, and only onto other "my" channels. Drags are
 * started by the adapter's touch and long-click listeners, not by ItemTouchHelper's long press.
 */
public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {

    private final CategoryDragListener listener;

    public ItemDragHelperCallBack(CategoryDragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags make titles and recommended tiles immovable.
        if (viewHolder.getItemViewType() != 3) return makeMovementFlags(0, 0);
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refusing a different view type stops a dragged tile from being swapped with a title or a
        // recommended tile.
        if (viewHolder.getItemViewType() != target.getItemViewType()) return false;
        if (listener != null) listener.onCategoryMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
