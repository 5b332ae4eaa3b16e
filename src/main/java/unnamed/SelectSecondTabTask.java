/*
 * Runnable that moves the category tab view to its second item, index 1, passing false as the
 * second argument of setCurrentItem.
 */
package unnamed;

import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import com.dalritec.core.ui.UICategoryRecyclerView;

public class SelectSecondTabTask implements Runnable {
    final ConsultationListFragment fragment;
    final UICategoryRecyclerView tabView;

    public SelectSecondTabTask(ConsultationListFragment fragment, UICategoryRecyclerView tabView) {
        this.fragment = fragment;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        tabView.setCurrentItem(1, false);
    }
}
