package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

/**
 * Dismiss listener with no effect. The fragment is stored but never read.
 */
public class NoOpDismissListener2 implements DialogInterface.OnDismissListener {
    final WSAnswerWithTextFragment fragment;

    public NoOpDismissListener2(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
