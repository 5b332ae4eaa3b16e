/*
 * Loads a consultation category's list lazily when its tab page becomes selected in the ViewPager;
 * the scrolling callbacks are left empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import com.dalritec.core.ui.Category;

import java.util.List;

public class ConsultationPageChangeListener implements ViewPager.OnPageChangeListener {
    final ConsultationListFragment fragment;

    public ConsultationPageChangeListener(ConsultationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside the category list are ignored, so the get calls below cannot go out of
        // range.
        if (position >= 0 && position < ConsultationListFragment.getCategories(fragment).size()) {
            Category category = (Category) ConsultationListFragment.getCategories(fragment).get(position);
            // Consultations are looked up per category; a category that already holds a non-empty
            // list is not reloaded, so returning to a tab keeps its data.
            List consultations = (List) ConsultationListFragment.getConsultations(fragment).get(category);
            // 该分类还没有数据时加载
            if (consultations == null || consultations.size() <= 0) {
                ConsultationListFragment.loadPage(fragment, category, true);
            }
        }
    }
}
