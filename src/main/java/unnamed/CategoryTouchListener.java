/*
 * Starts a drag when a finger moves over a cell more than 100 ms after touching down in edit mode.
 * The touch-down time is kept on the adapter, set on down and reset to 0 on up or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritec.core.ui.CategoryAdapter;

public class CategoryTouchListener implements View.OnTouchListener {

    private final CategoryAdapter adapter;
    private final BaseViewHolder holder;

    public CategoryTouchListener(CategoryAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!CategoryAdapter.isEditMode(adapter)) {
            // Returning false here and at the end leaves every event unconsumed, so click and
            // long-click handling still run.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                CategoryAdapter.setTouchDownTime(adapter, System.currentTimeMillis());
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With 0 stored, a move that arrives without a new down event passes the 100 ms
                // test at once.
                CategoryAdapter.setTouchDownTime(adapter, 0);
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: after a down at time t, a move at t+150 ms starts a drag and one at
                // t+80 ms does not; each later move past the threshold calls onStartDrag again.
                if (System.currentTimeMillis() - CategoryAdapter.getTouchDownTime(adapter) > 100) {
                    if (CategoryAdapter.getDragListener(adapter) != null) {
                        CategoryAdapter.getDragListener(adapter).onStartDrag(holder);
                    }
                }
                break;
        }

        return false;
    }

}
