/*
 * Reacts to IM connection changes by swapping the consultation detail toolbar menu: connecting and
 * connected set the empty menu, disconnected and offline set the reconnection label menu. Each
 * callback first calls the superclass, then posts a task onto a view fetched from the activity, so
 * the menu change runs later on that view's UI thread queue.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;

import com.dalritec.core.im.SimpleIMStatusChangedListener;

public class ConsultationImStatusListener extends SimpleIMStatusChangedListener {
    final ConsultationDetailActivity activity;

    public ConsultationImStatusListener(ConsultationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIMConnecting() {
        super.onIMConnecting();
        View parent = ConsultationDetailActivity.getHostContainer(activity);
        // If the activity has no such view, the menu change is skipped for this event.
        if (parent != null) {
            parent.post(new SetEmptyMenuOnConnectingTask(this));
        }
    }

    @Override
    public void onIMConnected() {
        super.onIMConnected();
        View parent = ConsultationDetailActivity.getOuterContainer(activity);
        if (parent != null) {
            parent.post(new SetEmptyMenuOnConnectedTask(this));
        }
    }

    @Override
    public void onIMDisConnected() {
        super.onIMDisConnected();
        View parent = ConsultationDetailActivity.getParentContainer(activity);
        if (parent != null) {
            parent.post(new SetReconnectMenuOnDisconnectTask(this));
        }
    }

    @Override
    public void onIMOffline() {
        super.onIMOffline();
        View parent = ConsultationDetailActivity.getActivityContainer(activity);
        if (parent != null) {
            parent.post(new SetReconnectMenuOnOfflineTask(this));
        }
    }
}
