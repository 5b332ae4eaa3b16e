/*
 * Sends a tracking event when the review-fail category is chosen, picking the event from the
 * fragment's type string; other categories and types send nothing.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCCategoryListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;

public class CategoryReviewFailListener implements UICategoryRecyclerView.OnCategoryClickListener {
    final UCCategoryListFragment fragment;

    public CategoryReviewFailListener(UCCategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategorySelected(Category category) {
        if (fragment.getResString(R.string.user_category_review_fail).equals(category.name)) {
            // Only types "1" and "2" map to events; comparing from the literal side also keeps a
            // null type from throwing.
            String type = fragment.getType();
            if ("1".equals(type)) {
                fragment.trackEvent("430003");
            } else if ("2".equals(type)) {
                fragment.trackEvent("440003");
            }
        }
    }
}
