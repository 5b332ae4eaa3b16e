/*
 * Passes the fixed text given at construction to ConsultationListFragment.showDoctorQr, so every
 * click on the view shows the same content.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.consultation.ConsultationListFragment;

/**
 * 点击指定文案点击监听
 *
 */
public class ConsultationClickListener implements View.OnClickListener {

    final ConsultationListFragment fragment;
    final String text;

    public ConsultationClickListener(ConsultationListFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ConsultationListFragment.showDoctorQr(fragment, text);
    }
}
