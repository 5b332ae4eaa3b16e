/*
 * Runnable passed first to the confirm dialog that AnswerDialogClickListener builds; running it
 * only records tracking event 280020.
 */
package unnamed;

class AnswerDialogCancelTask implements Runnable {
    final AnswerDialogClickListener outer;

    AnswerDialogCancelTask(AnswerDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.fragment.trackEvent("280020");
    }
}
