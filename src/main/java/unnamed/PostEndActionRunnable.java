/*
 * Runs the listener's end action; PushAnimationEndListener posts this 60 ms after hiding its
 * container view.
 */
package unnamed;

class PostEndActionRunnable implements Runnable {
    final PushAnimationEndListener listener;

    PostEndActionRunnable(PushAnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.endAction.run();
    }
}
