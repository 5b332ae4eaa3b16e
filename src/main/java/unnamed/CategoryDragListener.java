/*
 * Each position callback takes a from and a to index, while onStartDrag receives the
 * BaseViewHolder of the item being held.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Drag events of the category adapter: a held item starts a drag, and moves within, additions to
 * and removals from the selected categories are reported with their positions.
 */
public interface CategoryDragListener {
    void onStartDrag(BaseViewHolder holder);

    void onCategoryMoved(int from, int to);

    void onCategoryAdded(int from, int to);

    void onCategoryRemoved(int from, int to);
}
