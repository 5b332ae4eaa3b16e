/*
 * Gives UCUserSSFragment a dismiss listener that does not react to the dismissal; the constructor
 * only keeps the fragment.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.usercenter.UCUserSSFragment;

/**
 * Dismissing the dialog has no effect. The fragment field is never read.
 */
public class SsSaveDismissListener implements DialogInterface.OnDismissListener {
    final UCUserSSFragment fragment;

    public SsSaveDismissListener(UCUserSSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
