/*
 * Runnable that, when run, asks the text-answer fragment to schedule a layout refresh through its
 * static scheduleLayoutRefresh helper.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class LayoutRefreshTask implements Runnable {
    final WSAnswerWithTextFragment fragment;

    public LayoutRefreshTask(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WSAnswerWithTextFragment.scheduleLayoutRefresh(fragment);
    }
}
