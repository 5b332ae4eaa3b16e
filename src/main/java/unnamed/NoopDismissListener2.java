package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.usercenter.UCUserSSFragment;

/**
 * Dismissing the dialog has no effect. The fragment field is never read.
 */
public class NoopDismissListener2 implements DialogInterface.OnDismissListener {
    final UCUserSSFragment fragment;

    public NoopDismissListener2(UCUserSSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
