package unnamed;

import com.dalritec.core.ui.UIRecyclerView;

/**
 * Posted with view.post so hideLoadingView runs on the view's thread.
 */
class ShowContentRunnable implements Runnable {
    final QuestionListCallback owner;
    final UIRecyclerView view;

    ShowContentRunnable(QuestionListCallback owner, UIRecyclerView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.hideLoadingView();
    }
}
