/*
 * Shows the fixed text given at construction through ConsultationListFragment.showDoctorQr on a
 * long press, like the click listener.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.consultation.ConsultationListFragment;

/**
 * 长按指定文案点击监听
 *
 */
public class ConsultationLongClickListener implements View.OnLongClickListener {

    final ConsultationListFragment fragment;
    final String text;

    public ConsultationLongClickListener(ConsultationListFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View v) {
        ConsultationListFragment.showDoctorQr(fragment, text);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
