/*
 * Builds the header shown above a category's list. Only the category whose name matches the
 * review-success string gets one, holding a month control and, for voice answers, a play-count
 * sort toggle. Both controls hand clicks to small listeners that reach the list fragment through
 * this factory's fragment field.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCCategoryListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;

/**
 * 添加月份选择
 */
public class CategoryHeaderFactory implements UICategoryRecyclerView.OnCreateRecyclerTopContainerListener {
    /**
     * Read by QueryMonthClickListener and PlayCountClickListener to reach the list fragment.
     */
    final UCCategoryListFragment fragment;
    final LayoutInflater inflater;

    public CategoryHeaderFactory(UCCategoryListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public View createHeaderView(Category category, ViewGroup parent) {
        View view;
        // Matching is by the localized display name; every other category gets null, meaning no
        // header.
        if (fragment.getResString(R.string.user_category_review_success).equals(category.name)) {
            view = inflater.inflate(R.layout.view_category_recycler_top_context, parent, false);
            TextView queryMonthView = (TextView) view.findViewById(R.id.query_month);
            // A missing view is skipped, so the layout may leave out either control.
            if (queryMonthView != null) {
                queryMonthView.setOnClickListener(new QueryMonthClickListener(this));
            }
            TextView playCountView = (TextView) view.findViewById(R.id.play_count);
            if (playCountView != null) {
                if (fragment.answerMethod == AnswerMethod.VOICE) {
                    // Sort order 1 shows the uc_down_up icon; any other value shows drawable_sort,
                    // marked selected only when the order is 3.
                    if (UCCategoryListFragment.getSortOrder(fragment) == 1) {
                        Drawable drawable = fragment.getResources().getDrawable(R.drawable.uc_down_up);
                        // Bounds are needed because setCompoundDrawables, unlike its
                        // WithIntrinsicBounds variant, draws nothing for a drawable without
                        // bounds.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        playCountView.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = fragment.getResources().getDrawable(R.drawable.drawable_sort);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        playCountView.setCompoundDrawables(null, null, drawable, null);
                        playCountView.setSelected(UCCategoryListFragment.getSortOrder(fragment) == 3);
                    }
                    playCountView.setOnClickListener(new PlayCountClickListener(this));
                    playCountView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the control's space in the layout.
                    playCountView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            view = null;
        }
        return view;
    }
}
