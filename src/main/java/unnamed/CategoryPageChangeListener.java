/*
 * Reacts to a category page being selected. The review-success page resets year, month and sort
 * order, restores the sort icon and reloads from the start; other pages load only when nothing is
 * cached for them. Selecting the review-fail page for text answers also sends a tracking event.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.AnswerListResult;
import cn.fenvatec.kepu.usercenter.UCCategoryListFragment;

import com.dalritec.core.ui.Category;

import java.util.List;

/**
 * 分类页切换监听
 */
public class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {
    final UCCategoryListFragment fragment;

    public CategoryPageChangeListener(UCCategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside the category list are ignored.
        if (position >= 0 && position < UCCategoryListFragment.getCategories(fragment).size()) {
            Category category = (Category) UCCategoryListFragment.getCategories(fragment).get(position);
            if (fragment.getResString(R.string.user_category_review_success).equals(category.name)) {
                // Both query values become "0" and the shown month is cleared, so coming back to
                // this page drops any month chosen earlier.
                UCCategoryListFragment.setQueryYear(fragment, "0");
                UCCategoryListFragment.setQueryMonth(fragment, "0");
                // Sort order 1 goes with the uc_down_up icon set below, the same pairing
                // CategoryHeaderFactory uses.
                UCCategoryListFragment.setSortOrder(fragment, 1);
                UCCategoryListFragment.applyQueryMonth(fragment, "", "");
                TextView playCountView = (TextView) fragment.findView(R.id.play_count);
                if (playCountView != null) {
                    Drawable drawable = fragment.getResources().getDrawable(R.drawable.uc_down_up);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    playCountView.setCompoundDrawables(null, null, drawable, null);
                }

                // True is the flag onRefresh passes, as opposed to the false that onLoadMore
                // passes.
                UCCategoryListFragment.requestCategory(fragment, category, true);
            } else {
                List<AnswerListResult.Answer> answers =
                        UCCategoryListFragment.getAnswersByCategory(fragment).get(category);
                // A null or empty cached list triggers the first load; a cached page is shown as
                // is with no new request.
                if (answers == null || answers.size() <= 0) {
                    UCCategoryListFragment.requestCategory(fragment, category, true);
                }
            }
            // 统计页面访问
            if (fragment.answerMethod == AnswerMethod.TEXT &&
                    fragment.getResString(R.string.user_category_review_fail).equals(category.name)) {
                fragment.trackEvent("470003");
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
