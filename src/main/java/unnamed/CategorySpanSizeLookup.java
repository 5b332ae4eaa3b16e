/*
 * Gives each grid position its column width from the adapter's item view type: types 3 and 4 take
 * one span and all other types take three.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;

import com.dalritec.core.ui.BaseCategoryFragment;

public class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final BaseCategoryFragment fragment;

    public CategorySpanSizeLookup(BaseCategoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        final int type = BaseCategoryFragment.getAdapter(fragment).getItemViewType(position);
        // item types 3 and 4 take one column, everything else the whole row
        if (type == 3 || type == 4) {
            return 1;
        }
        // The full-row width is the literal 3; it is not read from the layout manager's span
        // count.
        return 3;
    }
}
