/*
 * Sets the recorder ruler's elapsed time to the tick value that onTick captured when it posted
 * this runnable.
 */
package unnamed;

class RulerTimeRunnable implements Runnable {
    final KnowledgeRecorderCallback callback;
    final long l;

    RulerTimeRunnable(KnowledgeRecorderCallback callback, long l) {
        this.callback = callback;
        this.l = l;
    }

    @Override public void run() {
        callback.rulerView.setElapsedMillis(l);
    }
}
