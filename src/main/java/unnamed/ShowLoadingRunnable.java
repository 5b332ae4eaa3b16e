package unnamed;

import com.dalritec.core.ui.UIRecyclerView;

/**
 * Posted with view.post so showLoadingView runs on the view's thread.
 */
class ShowLoadingRunnable implements Runnable {
    final QuestionListCallback owner;
    final UIRecyclerView view;

    ShowLoadingRunnable(QuestionListCallback owner, UIRecyclerView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.showLoadingView();
    }
}
