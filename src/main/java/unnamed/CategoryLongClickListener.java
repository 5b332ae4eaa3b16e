/*
 * Starts a drag on long press, for cells built with enabled set to false, through the adapter's
 * drag listener when one is set.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritec.core.ui.CategoryAdapter;

public class CategoryLongClickListener implements View.OnLongClickListener {

    private final CategoryAdapter adapter;
    private final boolean enabled;
    private final BaseViewHolder holder;

    public CategoryLongClickListener(CategoryAdapter adapter, boolean enabled, BaseViewHolder holder) {
        this.adapter = adapter;
        this.enabled = enabled;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!enabled) {
            if (CategoryAdapter.getDragListener(adapter) != null) {
                CategoryAdapter.getDragListener(adapter).onStartDrag(holder);
            }
        }
        // Returning true consumes the long press even when no drag starts, so no click follows it.
        return true;
    }

}
