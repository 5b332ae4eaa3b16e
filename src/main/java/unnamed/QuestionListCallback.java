/*
 * Drives one category's question list through a request. When the request starts, it posts the
 * loading state and then the empty or content state to that category's recycler view. On success,
 * it merges the received page into the fragment's per-category question map and passes both the
 * page and the full list to applyQuestionsFor. On failure or an unsuccessful result, it hides
 * loading and ends the refresh or load-more indicator. The refresh flag chooses between replacing
 * and appending the stored list, and between finishRefresh and finishLoadMore.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.result.QuestionListResult;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UIRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class QuestionListCallback implements ApiCallback<QuestionListResult> {
    final WSQuestionListFragment fragment;
    final Category category;
    final boolean refresh;

    public QuestionListCallback(WSQuestionListFragment fragment, Category category, boolean refresh) {
        this.fragment = fragment;
        this.category = category;
        this.refresh = refresh;
    }

    @Override
    public void onNoNetwork(Request<QuestionListResult> request) {
        // do nothing
    }

    @Override
    public void onWaiting(Request<QuestionListResult> request) {
        // Waiting is handled exactly as if the request were starting.
        onRequest(request);
    }

    @Override
    public void onRequest(Request<QuestionListResult> request) {
        Logger.debug("WSQuestionListFragment", request.toString());

        // With no view registered for this category, all UI updates are skipped.
        UIRecyclerView view = WSQuestionListFragment.getRecyclerByCategory(fragment).get(category);
        if (view != null) {
            // The runnables run in posting order: loading shows first, then the empty view
            // replaces it or loading is hidden again.
            view.post(new ShowLoadingRunnable(this, view));
            // The item count is read now, not when the posted runnables run. A count of 0 or less
            // chooses the empty view.
            boolean empty = view.getAdapter().getItemCount() <= 0;
            if (empty) {
                view.post(new ShowEmptyRunnable(this, view));
            } else {
                view.post(new ShowContentRunnable(this, view));
            }
        }
    }

    @Override
    public void onResponse(Request<QuestionListResult> request, @Nullable QuestionListResult response) {
        handleResult(request, response);
    }

    public void handleResult(Request<QuestionListResult> request, @Nullable QuestionListResult result) {
        Logger.debug("WSQuestionListFragment", request.toString());

        if (result != null && result.isSuccess()) {
            List<QuestionListResult.Question> addNewQuestions = result.getQuestionList();
            List<QuestionListResult.Question> allNewQuestions = WSQuestionListFragment.getQuestionsByCategory(fragment).get(category);
            // A category's first page starts a new list, and refresh clears the stored one.
            // Example: with 10 stored and 5 received, refresh false gives 15 and refresh true
            // gives 5.
            if (allNewQuestions == null) allNewQuestions = new ArrayList<>();
            if (refresh) allNewQuestions.clear();
            // A null page adds nothing, but the list is still stored and applied.
            if (addNewQuestions != null) allNewQuestions.addAll(addNewQuestions);
            // Putting the list back stores a newly created list in the map; for an existing one it
            // is the same object.
            WSQuestionListFragment.getQuestionsByCategory(fragment).put(category, allNewQuestions);
            WSQuestionListFragment.applyQuestionsFor(fragment, addNewQuestions, allNewQuestions, category, refresh);
        } else {
            // A null or unsuccessful result is treated like a failure: no toast, only the
            // indicators end.
            UIRecyclerView view = WSQuestionListFragment.getRecyclerByCategory(fragment).get(category);
            if (view != null) {
                view.hideLoadingView();
                if (refresh) {
                    view.finishRefresh();
                } else {
                    view.finishLoadMore();
                }
            }
        }
    }

    /**
     * Ends the loading view and the indicator; the content state is not changed.
     */
    @Override
    public void onFailure(Request<QuestionListResult> request, Throwable t) {
        Logger.debug("WSQuestionListFragment", request.toString());

        UIRecyclerView view = WSQuestionListFragment.getRecyclerByCategory(fragment).get(category);
        if (view != null) {
            view.hideLoadingView();
            if (refresh) {
                view.finishRefresh();
            } else {
                view.finishLoadMore();
            }
        }
    }
}
