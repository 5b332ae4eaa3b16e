/*
 * Runnable that moves the category tab view back to its first item, index 0, passing false as the
 * second argument of setCurrentItem.
 */
package unnamed;

import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import com.dalritec.core.ui.UICategoryRecyclerView;

public class ResetFirstTabTaskC implements Runnable {
    final ConsultationListFragment fragment;
    final UICategoryRecyclerView tabView;

    public ResetFirstTabTaskC(ConsultationListFragment fragment, UICategoryRecyclerView tabView) {
        this.fragment = fragment;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        tabView.setCurrentItem(0, false);
    }
}
