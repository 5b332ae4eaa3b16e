package unnamed;

import com.dalritec.core.ui.UIRecyclerView;

/**
 * Posted with view.post so showNoDataView runs on the view's thread.
 */
class ShowEmptyRunnable implements Runnable {
    final QuestionListCallback owner;
    final UIRecyclerView view;

    ShowEmptyRunnable(QuestionListCallback owner, UIRecyclerView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.showNoDataView();
    }
}
