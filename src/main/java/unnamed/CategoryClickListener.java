/*
 * Handles a tap on a category cell in edit mode, for cells built with enabled set to false. It
 * marks the category as type 4 and reports its removal to the adapter's drag listener. The target
 * is one before the empty placeholder position, or one before the category count when there is no
 * placeholder. If the placeholder view is attached to the RecyclerView, it also animates the
 * tapped view to the placeholder's location.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.CategoryAdapter;

public class CategoryClickListener implements View.OnClickListener {

    private final CategoryAdapter adapter;
    private final boolean enabled;
    private final BaseViewHolder holder;
    private final Category category;

    public CategoryClickListener(CategoryAdapter adapter, boolean enabled, BaseViewHolder holder, Category category) {
        this.adapter = adapter;
        this.enabled = enabled;
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // Taps outside edit mode do nothing.
        if (!CategoryAdapter.isEditMode(adapter)) {
            return;
        }

        if (!enabled) {
            // -1 stands for no placeholder; both branches below test for it.
            final int emptyPosition = CategoryAdapter.getEmptyPosition(adapter);
            final int clickPosition = CategoryAdapter.getHolderPosition(adapter, holder);

            final RecyclerView rv = CategoryAdapter.getRecyclerView(adapter);
            final View emptyView = rv.getLayoutManager().findViewByPosition(emptyPosition);
            final View itemView = rv.getLayoutManager().findViewByPosition(clickPosition);

            // findViewByPosition gives null for a position with no laid-out view, and indexOfChild
            // then returns -1, so the animated branch needs the placeholder to be on screen.
            if (rv.indexOfChild(emptyView) >= 0 && emptyPosition != -1) {
                int spanCount = ((GridLayoutManager) rv.getLayoutManager()).getSpanCount();

                int toX = emptyView.getLeft();
                int toY = emptyView.getTop();
                // Example: 7 my-categories on a 3-span grid gives 7 % 3 = 1, so the target moves
                // up one cell height from the placeholder's top.
                if (adapter.getMyCategoryCount() % spanCount == 1) {
                    toY -= emptyView.getHeight();
                }

                // The type is set before the listener is notified, so the item already has type 4
                // when it is reported.
                category.setType(4);
                if (CategoryAdapter.getDragListener(adapter) != null) {
                    CategoryAdapter.getDragListener(adapter).onCategoryRemoved(clickPosition, emptyPosition - 1);
                }

                CategoryAdapter.startMoveAnimation(adapter, itemView, toX, toY);
            } else {
                category.setType(4);
                if (emptyPosition == -1) {
                    // With no placeholder, the target is the last index: 10 categories gives
                    // toPosition 10, and the listener gets 9.
                    int toPosition = CategoryAdapter.getCategories(adapter).size();
                    if (CategoryAdapter.getDragListener(adapter) != null) {
                        CategoryAdapter.getDragListener(adapter).onCategoryRemoved(clickPosition, toPosition - 1);
                    }
                } else {
                    if (CategoryAdapter.getDragListener(adapter) != null) {
                        CategoryAdapter.getDragListener(adapter).onCategoryRemoved(clickPosition, emptyPosition - 1);
                    }
                }
            }
        }
    }

}
