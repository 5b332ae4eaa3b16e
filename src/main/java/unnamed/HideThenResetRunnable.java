/*
 * Hides the status view, then posts ResetRecorderRunnable to that view 200 ms later; onTimeout
 * posts this runnable.
 */
package unnamed;

import android.view.View;

class HideThenResetRunnable implements Runnable {
    final KnowledgeRecorderCallback callback;

    HideThenResetRunnable(KnowledgeRecorderCallback callback) {
        this.callback = callback;
    }

    @Override public void run() {
        // When there is no status view, both the hiding and the delayed reset are skipped.
        if (callback.statusView != null) {
            callback.statusView.setVisibility(View.INVISIBLE);
            callback.statusView.postDelayed(new ResetRecorderRunnable(this), 200);
        }
    }
}
