/*
 * When the oscilloscope view reports that it is ready, hands that view's oscillation data to the
 * knowledge fragment through bindOsc.
 */
package unnamed;

import android.os.Handler;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

import com.dalritec.core.ui.UIAudioOSCView;

public class KnowledgeOscListener implements UIAudioOSCView.OnOscReadyListener {
    final WSNewKnowledgeFragment fragment;
    final UIAudioOSCView oscView;

    public KnowledgeOscListener(WSNewKnowledgeFragment fragment, UIAudioOSCView oscView) {
        this.fragment = fragment;
        this.oscView = oscView;
    }
    /**
     * The data is read from the view at ready time, not at construction.
     */
    @Override public void onOscReady(Handler oscLooper) {
        fragment.bindOsc(oscView.getOscData());
    }
}
