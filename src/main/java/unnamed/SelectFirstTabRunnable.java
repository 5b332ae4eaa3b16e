/*
 * Selects the category pager's tab at index 0 with smooth scrolling off, so running it switches
 * tabs at once without animation.
 */
package unnamed;

import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import com.dalritec.core.ui.UICategoryRecyclerView;

/**
 * 默认选中第一Tab
 */
public class SelectFirstTabRunnable implements Runnable {

    final ConsultationListFragment fragment;
    final UICategoryRecyclerView pager;

    public SelectFirstTabRunnable(ConsultationListFragment fragment, UICategoryRecyclerView pager) {
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setCurrentItem(0, false);
    }
}
