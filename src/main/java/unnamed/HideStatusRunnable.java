/*
 * Hides the recorder callback's status view; onReset posts it to that view, so it runs on the UI
 * thread.
 */
package unnamed;

import android.view.View;

class HideStatusRunnable implements Runnable {
    final KnowledgeRecorderCallback callback;

    HideStatusRunnable(KnowledgeRecorderCallback callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.statusView.setVisibility(View.INVISIBLE);
    }
}
