/*
 * Passes the clicked view to the text-answer fragment's toggleInputMethod, so the toggle acts on
 * whichever view this listener is attached to.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class SelectViewClickListener implements View.OnClickListener {
    final WSAnswerWithTextFragment fragment;

    public SelectViewClickListener(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WSAnswerWithTextFragment.toggleInputMethod(fragment, v);
    }
}
