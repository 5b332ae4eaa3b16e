/*
 * Runnable that shows or hides one view when run, using GONE rather than INVISIBLE for hiding so
 * the hidden view also gives up its layout space.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;

public class SetViewVisibilityTask implements Runnable {

    final ConsultationDetailActivity activity;
    final View view;
    final boolean visible;

    public SetViewVisibilityTask(ConsultationDetailActivity activity, View target, boolean visibility) {
        this.activity = activity;
        this.view = target;
        this.visible = visibility;
    }

    @Override
    public void run() {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
