/*
 * Drives a RecyclerView over one flat list of Category rows, where each row's type picks its view:
 * types 1 and 2 become title rows and any other type becomes a centered channel tile. The list
 * passed in is the adapter's live state and is edited in place, and adding a channel only sets the
 * clicked tile's type to 3. Edit mode, the touch-down time and the RecyclerView are held here and
 * reached by outside listeners through the static accessors. Every change redraws the whole list
 * with notifyDataSetChanged.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.CategoryClickListener;
import unnamed.CategoryDragListener;
import unnamed.CategoryLongClickListener;
import unnamed.CategoryTouchListener;

/**
 * 频道管理适配器. Rows by Category.type: 1 "我的" title with the edit switch, 3 my channels,
 * 2 recommended title, 4 recommended channels. In edit mode my channels can be dragged, or
 * clicked to move them to the recommended ones; a recommended channel is clicked to add it.
 */
public class CategoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Kept as the caller's list, not copied. getCategories hands out this same list, and an index
     * in it is an adapter position.
     */
    private final List<Category> categories;
    /**
     * Shown only on the type 1 title, and empty until set.
     */
    private String headerSubtitle = "";
    private CategoryDragListener dragListener;
    private RecyclerView recyclerView;
    /**
     * Flipped by the type 1 title's edit text. It adds the " ×" mark to my tiles and is read by
     * listeners through isEditMode.
     */
    private boolean editMode;
    private long touchDownTime;

    public CategoryAdapter(List<Category> categories) {
        this.categories = categories;
    }

    public void setHeaderSubtitle(String headerSubtitle) {
        this.headerSubtitle = headerSubtitle;
    }

    public void setOnCategoryDragListener(CategoryDragListener listener) {
        dragListener = listener;
    }

    /**
     * Scans the whole list on every call, counting type 3 rows.
     */
    public int getMyCategoryCount() {
        int count = 0;
        for (Category category : categories) {
            if (category.type == 3) count++;
        }
        return count;
    }

    /*------------------------------ 供监听使用 ------------------------------*/

    public static boolean isEditMode(CategoryAdapter adapter) {
        return adapter.editMode;
    }

    /**
     * The position of the first recommended channel, where a removed channel lands, or -1.
     */
    public static int getEmptyPosition(CategoryAdapter adapter) {
        // For rows typed [1, 3, 3, 2, 4] this returns 4.
        for (int i = 0; i < adapter.categories.size(); i++) {
            if (adapter.categories.get(i).type == 4) return i;
        }
        return -1;
    }

    public static int getHolderPosition(CategoryAdapter adapter, RecyclerView.ViewHolder holder) {
        // Returns -1 (NO_POSITION) when the holder has no current adapter position.
        return holder.getAdapterPosition();
    }

    public static RecyclerView getRecyclerView(CategoryAdapter adapter) {
        return adapter.recyclerView;
    }

    public static CategoryDragListener getDragListener(CategoryAdapter adapter) {
        // May be null when no listener was set, so callers must check, as addCategory does.
        return adapter.dragListener;
    }

    public static List<Category> getCategories(CategoryAdapter adapter) {
        return adapter.categories;
    }

    public static void setTouchDownTime(CategoryAdapter adapter, long time) {
        adapter.touchDownTime = time;
    }

    public static long getTouchDownTime(CategoryAdapter adapter) {
        return adapter.touchDownTime;
    }

    /**
     * Slides the view to (toX, toY) in the list, then redraws the rows with their new types.
     */
    public static void startMoveAnimation(final CategoryAdapter adapter, final View view, int toX, int toY) {
        // toX and toY are in the parent's coordinates, so subtracting left and top gives the
        // offset. For example, a view at left 100 sent to toX 300 slides 200 px right over 300 ms.
        view.animate().translationX(toX - view.getLeft()).translationY(toY - view.getTop()).setDuration(300L)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The translation is reset before the rebind, so the reused view does not
                        // keep the offset once rows are redrawn in their new places.
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                        adapter.notifyDataSetChanged();
                    }
                }).start();
    }

    /*------------------------------ 适配器 ------------------------------*/

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The Category type doubles as the view type, so title holders are only bound to titles
        // and tile holders only to tiles.
        return categories.get(position).type;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 10 dp rounded to pixels. At density 3 this is 30 px, and tiles get half of it, 15 px, as
        // margins.
        int padding = (int) (10 * density + 0.5f);
        // The children are added as title, subtitle, edit. onBindViewHolder finds them by index 0,
        // 1 and 2, so this order must not change.
        if (viewType == 1 || viewType == 2) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(0xFF333333);
            row.addView(title);
            TextView subtitle = new TextView(context);
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subtitle.setTextColor(0xFF999999);
            subtitle.setPadding(padding, 0, 0, 0);
            // Zero width with weight 1 lets the subtitle take the leftover space, which pushes the
            // edit text to the right edge.
            row.addView(subtitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView edit = new TextView(context);
            edit.setTextColor(0xFF43ADC8);
            row.addView(edit);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(row);
        }
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setSingleLine(true);
        item.setTextColor(0xFF333333);
        item.setPadding(padding, padding, padding, padding);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        item.setLayoutParams(lp);
        item.setBackgroundColor(0xFFF4F4F4);
        return new BaseViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        final Category category = categories.get(position);
        if (category.type == 1 || category.type == 2) {
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(category.name);
            ((TextView) row.getChildAt(1)).setText(category.type == 1 ? headerSubtitle : "");
            TextView edit = (TextView) row.getChildAt(2);
            if (category.type == 1) {
                edit.setText(editMode ? "完成" : "编辑");
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping the mode rebinds every row, so tile texts gain or lose the " ×"
                        // mark.
                        editMode = !editMode;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Text and listener are cleared because a type 2 row may reuse a holder last bound
                // as the type 1 row.
                edit.setText("");
                edit.setOnClickListener(null);
            }
            return;
        }
        TextView item = (TextView) holder.itemView;
        if (category.type == 3) {
            item.setText(editMode ? category.name + " ×" : category.name);
            item.setOnClickListener(new CategoryClickListener(this, false, holder, category));
            item.setOnLongClickListener(new CategoryLongClickListener(this, false, holder));
            item.setOnTouchListener(new CategoryTouchListener(this, holder));
        } else {
            item.setText("+ " + category.name);
            // A reused holder may have carried a type 3 tile's listeners, so they are removed and
            // the click listener is replaced.
            item.setOnLongClickListener(null);
            item.setOnTouchListener(null);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than at bind time, so a row that has
                    // shifted still maps to its item. A value of -1 is rejected in addCategory.
                    addCategory(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * A recommended channel becomes the last of my channels.
     */
    private void addCategory(int position) {
        if (position < 0) return;
        // Taken before the retype, because retyping the first type 4 row would move that position.
        // For example, with rows [1, A, 2, C, D], clicking D gives 3 - 1 = 2.
        int titlePosition = getEmptyPosition(this) - 1;
        categories.get(position).setType(3);
        if (dragListener != null) dragListener.onCategoryAdded(position, titlePosition);
        notifyDataSetChanged();
    }
}
