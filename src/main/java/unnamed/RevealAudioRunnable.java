/*
 * Deferred task that changes the visibility of three views at once: it shows the first view and
 * the UIAudioOSCView and makes the third view invisible.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

import com.dalritec.core.ui.UIAudioOSCView;

public class RevealAudioRunnable implements Runnable {
    final WSNewKnowledgeFragment fragment;
    final View visibleView;
    final UIAudioOSCView audioOscView;
    final View hiddenView;

    public RevealAudioRunnable(WSNewKnowledgeFragment fragment, View visibleView, UIAudioOSCView audioOscView, View hiddenView) {
        this.fragment = fragment;
        this.visibleView = visibleView;
        this.audioOscView = audioOscView;
        this.hiddenView = hiddenView;
    }

    @Override
    public void run() {
        // The first view has no null check and must not be null, while the other two are skipped
        // when null.
        visibleView.setVisibility(View.VISIBLE);

        if (audioOscView != null)
            audioOscView.setVisibility(View.VISIBLE);

        // INVISIBLE keeps the hidden view's space in the layout, so the views around it do not
        // move.
        if (hiddenView != null)
            hiddenView.setVisibility(View.INVISIBLE);
    }

}
