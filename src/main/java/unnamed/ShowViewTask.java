/*
 * Runnable that sets the stored view to VISIBLE when run; the view must not be null, since nothing
 * here checks it.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class ShowViewTask implements Runnable {
    final WSAnswerWithTextFragment fragment;
    final View view;

    public ShowViewTask(WSAnswerWithTextFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
