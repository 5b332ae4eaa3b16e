/*
 * Selects the category pager's tab at index 1 with smooth scrolling off, so running it switches
 * tabs at once without animation.
 */
package unnamed;

import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import com.dalritec.core.ui.UICategoryRecyclerView;

/**
 * 默认选中第二Tab
 */
public class SelectSecondTabRunnable implements Runnable {

    final ConsultationListFragment fragment;
    final UICategoryRecyclerView pager;

    public SelectSecondTabRunnable(ConsultationListFragment fragment, UICategoryRecyclerView pager) {
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setCurrentItem(1, false);
    }
}
