/*
 * Passes drag events from the category adapter on to the fragment. Each move, add or remove first
 * reorders the fragment's list through moveCategoryOf. It then tells the fragment's own drag
 * listener, if one is set, with positions shifted into that listener's numbering. Starting a drag
 * hands the holder to the fragment's ItemTouchHelper.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritec.core.ui.BaseCategoryFragment;

public class CategoryDragCallback implements CategoryDragListener {
    private final BaseCategoryFragment fragment;

    public CategoryDragCallback(BaseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartDrag(BaseViewHolder holder) {
        BaseCategoryFragment.getItemTouchHelper(fragment).startDrag(holder);
    }

    @Override
    public void onCategoryMoved(int from, int to) {
        // A move onto position 1 is ignored entirely: there is no reorder and no notification.
        if (to == 1) return;

        BaseCategoryFragment.moveCategoryOf(fragment, from, to);
        if (BaseCategoryFragment.getCategoryDragListener(fragment) != null) {
            // Both positions drop by one: a move from 3 to 5 is reported as 2 to 4.
            BaseCategoryFragment.getCategoryDragListener(fragment).onCategoryMoved(from - 1, to - 1);
        }
    }

    @Override
    public void onCategoryAdded(int from, int to) {
        BaseCategoryFragment.moveCategoryOf(fragment, from, to);
        // Example: with 4 my-categories, an add from 8 to 2 is reported as 3 to 1.
        if (BaseCategoryFragment.getCategoryDragListener(fragment) != null) {
            // positions are passed on without the header rows
            BaseCategoryFragment.getCategoryDragListener(fragment).onCategoryAdded(from - 1 - BaseCategoryFragment.getAdapter(fragment).getMyCategoryCount(), to - 1);
        }
    }

    @Override
    public void onCategoryRemoved(int from, int to) {
        BaseCategoryFragment.moveCategoryOf(fragment, from, to);
        if (BaseCategoryFragment.getCategoryDragListener(fragment) != null) {
            // The target drops by the my-category count plus two: with 4 my-categories, a remove
            // from 6 to 9 is reported as 5 to 3.
            BaseCategoryFragment.getCategoryDragListener(fragment).onCategoryRemoved(from - 1, to - 2 - BaseCategoryFragment.getAdapter(fragment).getMyCategoryCount());
        }
    }
}
