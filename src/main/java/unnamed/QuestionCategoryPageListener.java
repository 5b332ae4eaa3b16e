/*
 * Reacts when the question-list pager lands on a page. The position is mapped to a category, and
 * that category's questions are loaded if there is no cached list or the cached list is empty.
 * When the category's name matches the ws_str_2 string, an event is recorded, chosen by the
 * fragment's answer method. The scroll callbacks are empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

import com.dalritec.core.ui.Category;

import java.util.List;

public class QuestionCategoryPageListener implements ViewPager.OnPageChangeListener {
    final WSQuestionListFragment fragment;

    public QuestionCategoryPageListener(WSQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside the category list are ignored; for example, position 5 with 5
        // categories does nothing.
        if (position >= 0 && position < WSQuestionListFragment.getCategories(fragment).size()) {
            Category category = WSQuestionListFragment.getCategories(fragment).get(position);

            List caches = WSQuestionListFragment.getQuestionsByCategory(fragment).get(category);
            // An empty cache counts as missing, so a page with no questions is loaded again each
            // time it is selected.
            if (caches == null || caches.size() <= 0) {
                WSQuestionListFragment.loadCategoryFor(fragment, category, true);
            }

            // 跟踪
            if (fragment.getResString(R.string.ws_str_2).equals(category.name)) {
                // Text answering records one event, and every other answer method records the
                // other.
                if (WSQuestionListFragment.getAnswerMethod(fragment) == AnswerMethod.TEXT) {
                    fragment.trackEvent("280024");
                } else {
                    fragment.trackEvent("210022");
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
