/*
 * Makes the status view visible and shows the countdown number captured from onCountdown; for
 * example, 3 appears as the text "3".
 */
package unnamed;

import android.view.View;

class ShowCountRunnable implements Runnable {
    final KnowledgeRecorderCallback callback;
    final int i;

    ShowCountRunnable(KnowledgeRecorderCallback callback, int i) {
        this.callback = callback;
        this.i = i;
    }

    @Override public void run() {
        callback.statusView.setVisibility(View.VISIBLE);
        callback.statusView.setText(String.valueOf(i));
    }
}
