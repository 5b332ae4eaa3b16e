/*
 * Watches message type changes from the consultation message adapter and asks for a status refresh
 * through a local broadcast.
 */
package unnamed;

import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;

public class ConsultationStatusListener implements ConsultationMessageAdapter.MessageTypeListener {
    final ConsultationDetailActivity activity;

    public ConsultationStatusListener(ConsultationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserTypeChanged(int from, int to) {
        // 新状态为 3 或 4 时刷新咨询状态
        if (to == 3 || to == 4) {
            // The from value is ignored; every other target value changes nothing.
            activity.sendLocalBroadcast("RefreshConsultationStatus", null);
        }
    }
}
