/*
 * Sets up the text-answer fragment's views and then makes the given view visible; a null view
 * skips only the visibility change.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class ShowAnswerViewRunnable implements Runnable {
    final WSAnswerWithTextFragment fragment;
    final View view;

    public ShowAnswerViewRunnable(WSAnswerWithTextFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        WSAnswerWithTextFragment.setupViews(fragment);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
