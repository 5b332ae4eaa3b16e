/*
 * Turns IM connection-state callbacks into toolbar menu changes on the consultation list fragment.
 * Each state callback first lets the base listener run. It then posts a matching menu task onto
 * the fragment's view, so the menu changes through the view's message queue rather than on the
 * callback's thread. When the fragment has no view, the state change is dropped and the menu stays
 * as it was.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import com.dalritec.core.im.SimpleIMStatusChangedListener;

/**
 * 在线咨询消息连接状态监听器
 *
 */
public class ConsultationIMStatusListener extends SimpleIMStatusChangedListener {

    final ConsultationListFragment fragment;

    public ConsultationIMStatusListener(ConsultationListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onIMConnecting() {
        super.onIMConnecting();
        View view = fragment.getView();
        if (view != null) {
            view.post(new IMConnectingMenuTask(this));
        }
    }

    @Override
    public void onIMConnected() {
        super.onIMConnected();
        View view = fragment.getView();
        if (view != null) {
            view.post(new IMConnectedMenuTask(this));
        }
    }

    @Override
    public void onIMDisConnected() {
        super.onIMDisConnected();
        View view = fragment.getView();
        if (view != null) {
            view.post(new IMDisconnectedMenuTask(this));
        }
    }

    @Override
    public void onIMOffline() {
        super.onIMOffline();
        View view = fragment.getView();
        if (view != null) {
            view.post(new IMOfflineMenuTask(this));
        }
    }

    @Override
    public void onUnReadMessageCountChanged(int i) {
        super.onUnReadMessageCountChanged(i);
    }
}
