/*
 * Stopwatch listener for the recorder that turns each event into a UI update posted to one of its
 * views, so the work runs on the UI thread. Ticks move the ruler, countdown values show in the
 * status view, reset hides that view, and timeout hides it and later calls stopPlaybackIfRunning.
 * Each post is skipped when its target view is null.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

import com.dalritec.core.ui.UIRecorderRulerView;

public class KnowledgeRecorderCallback implements StopwatchListener {
    final WSNewKnowledgeFragment fragment;
    final TextView statusView;
    final UIRecorderRulerView rulerView;
    final TextView timeView;

    public KnowledgeRecorderCallback(WSNewKnowledgeFragment fragment, TextView statusView, UIRecorderRulerView rulerView, TextView timeView) {
        this.fragment = fragment;
        this.statusView = statusView;
        this.rulerView = rulerView;
        this.timeView = timeView;
    }

    @Override public void onTick(long l) {
        if (rulerView != null)
            rulerView.post(new RulerTimeRunnable(this, l));
    }

    @Override public void onCountdown(int i) {
        if (statusView != null)
            statusView.post(new ShowCountRunnable(this, i));
    }

    @Override public void onReset() {
        if (statusView != null)
            statusView.post(new HideStatusRunnable(this));
    }

    /**
     * The timeout runnable is posted to the time view, but it works on the status view.
     */
    @Override public void onTimeout() {
        if (timeView != null)
            timeView.post(new HideThenResetRunnable(this));
    }
}
