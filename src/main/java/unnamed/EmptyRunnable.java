/*
 * No-op runnable used as the delete confirmation's do-nothing action.
 */
package unnamed;

// 空操作
class EmptyRunnable implements Runnable {
    final DeleteAnswerClickListener l;

    EmptyRunnable(DeleteAnswerClickListener l) {
        this.l = l;
    }

    @Override
    public void run() {
        // empty
    }
}
