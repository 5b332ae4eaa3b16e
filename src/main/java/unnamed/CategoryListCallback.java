/*
 * Handles the server reply for one category's answer list in a user-center list fragment. The
 * constructor fixes the fragment, the category, and whether the load is a pull-to-refresh or a
 * load-more. onWaiting and onRequest show or hide the category's loading view. handleResult merges
 * the answers into a per-category list kept on the fragment and advances that category's page
 * number on load-more. It then fills the summary texts, gives the list to the adapter, ends the
 * gesture and sets the empty or all-loaded state. Failure ends the gesture the same way.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.AnswerListResult;
import cn.fenvatec.kepu.usercenter.UCCategoryListAdapter;
import cn.fenvatec.kepu.usercenter.UCCategoryListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UIRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CategoryListCallback implements ApiCallback {
    final UCCategoryListFragment fragment;
    final Category category;
    /**
     * True replaces the category's stored list and keeps its page number; false appends to the
     * list and advances the page.
     */
    final boolean refreshing;

    public CategoryListCallback(UCCategoryListFragment fragment, Category category, boolean refreshing) {
        this.fragment = fragment;
        this.category = category;
        this.refreshing = refreshing;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        @SuppressWarnings("unchecked")
        Request<AnswerListResult> req = (Request<AnswerListResult>) request;
        AnswerListResult answerListResult = (AnswerListResult) result;
        handleResult(req, answerListResult);
    }

    @Override
    public void onWaiting(Request request) {
        // Waiting is handled exactly like the start of a request.
        onRequest(request);
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("UCCategoryListFragment", request.toString());
        // Recycler views are kept per category in a map on the fragment; a category with no view
        // gets no loading-state change.
        UIRecyclerView recyclerView = UCCategoryListFragment.getCategoryViews(fragment).get(category);
        if (recyclerView != null) {
            View footer = recyclerView.getHeaderView();
            recyclerView.hideNoDataView();
            // The loading view shows only when there are no items and no header, so it does not
            // cover the header.
            boolean isEmpty = recyclerView.getAdapter().getItemCount() <= 0 && footer == null;
            if (isEmpty) {
                recyclerView.showLoadingView();
            } else {
                recyclerView.hideLoadingView();
            }
        }
    }

    /**
     * gotData becomes true only when a successful result finds the category's recycler view. In
     * every other case, the block at the end hides the loading view and ends the refresh or
     * load-more. A successful result with no view still updates the stored list and the summary
     * texts.
     */
    public void handleResult(Request<AnswerListResult> request, @Nullable AnswerListResult result) {
        Logger.debug("UCCategoryListFragment", request.toString());
        boolean gotData = false;
        if (result != null && result.isSuccess()) {
            List<AnswerListResult.Answer> answers = result.getAnswerList();
            // In TEXT mode each answer's voice status is set to the category id read as an
            // integer; a non-numeric id leaves the answers unchanged.
            if (fragment.answerMethod == AnswerMethod.TEXT && answers != null) {
                for (AnswerListResult.Answer answer : answers) {
                    try {
                        answer.setVoiceStatus(Integer.valueOf(category.id));
                    } catch (NumberFormatException ignored) {}
                }
            }
            List<AnswerListResult.Answer> answerList = UCCategoryListFragment.getAnswersByCategory(fragment).get(category);
            // The first load for a category starts an empty list. It is stored back below, so
            // later pages append to the same list.
            if (answerList == null) answerList = new ArrayList<>();
            if (refreshing) {
                answerList.clear();
            } else {
                // A missing page entry counts as 1, so the first load-more stores 2 and the next
                // stores 3. A refresh never changes the page.
                Integer page = UCCategoryListFragment.getCategoryPage(fragment).get(category);
                UCCategoryListFragment.getCategoryPage(fragment).put(category, (page == null ? 1 : page) + 1);
            }
            // A null answer list adds nothing. After a refresh this leaves the category empty.
            if (answers != null) {
                answerList.addAll(answers);
            }
            UCCategoryListFragment.getAnswersByCategory(fragment).put(category, answerList);
            TextView tv;
            // update yesterday
            tv = (TextView) fragment.findView(R.id.name_newly_yesterday);
            if (tv != null) tv.setText(result.getYesterdayName());
            // update month
            tv = (TextView) fragment.findView(R.id.name_newly_month);
            if (tv != null) tv.setText(result.getMonthName());
            // update online
            tv = (TextView) fragment.findView(R.id.name_online);
            if (tv != null) tv.setText(result.getOnlineName());
            // update yesterday count
            tv = (TextView) fragment.findView(R.id.count_newly_yesterday);
            if (tv != null) tv.setText(String.valueOf(result.getYesterdayNum()));
            // update month count
            tv = (TextView) fragment.findView(R.id.count_newly_month);
            if (tv != null) tv.setText(String.valueOf(result.getMonthNum()));
            // update online count
            tv = (TextView) fragment.findView(R.id.count_online);
            if (tv != null) tv.setText(String.valueOf(result.getOnlineNum()));

            // This runs after the six summary views are filled, with the same result.
            UCCategoryListFragment.applyCategoryCounts(fragment, result);

            UIRecyclerView recyclerView = UCCategoryListFragment.getCategoryViews(fragment).get(category);
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof UCCategoryListAdapter) {
                    UCCategoryListAdapter uccla = (UCCategoryListAdapter) adapter;
                    // The adapter gets the whole accumulated list, not just the new page, together
                    // with the fragment's current sort order. An adapter of any other type is not
                    // updated.
                    uccla.setData(fragment.answerMethod, answerList, UCCategoryListFragment.getSortOrder(fragment));
                }
                // Exactly one of the two gestures is ended, matching how this callback was
                // created.
                if (refreshing) recyclerView.finishRefresh();
                else recyclerView.finishLoadMore();
                recyclerView.hideLoadingView();
                // show empty
                boolean isEmpty = recyclerView.getAdapter().getItemCount() <= 0;
                if (isEmpty) {
                    recyclerView.showNoDataView();
                } else {
                    recyclerView.hideNoDataView();
                }
                // 加载全部加载完成了的情况
                if (!refreshing && (answers == null || answers.size() <= 0) && answerList.size() > 0) {
                    recyclerView.setLoadAlled();
                }
                gotData = true;
            }
        }
        if (!gotData) {
            UIRecyclerView recyclerView = UCCategoryListFragment.getCategoryViews(fragment).get(category);
            if (recyclerView != null) {
                recyclerView.hideLoadingView();
                if (refreshing) recyclerView.finishRefresh();
                else recyclerView.finishLoadMore();
            }
        }
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        Logger.debug("UCCategoryListFragment", request.toString());
        // Failure ends the gesture, hides the loading view and shows the empty view if nothing is listed.
        UIRecyclerView recyclerView = UCCategoryListFragment.getCategoryViews(fragment).get(category);
        if (recyclerView != null) {
            if (refreshing) recyclerView.finishRefresh();
            else recyclerView.finishLoadMore();
            recyclerView.hideLoadingView();
            // The empty view appears only when the adapter holds no items; a failed load-more
            // keeps the existing list.
            if (recyclerView.getAdapter().getItemCount() <= 0) recyclerView.showNoDataView();
        }
    }

    @Override
    public void onNoNetwork(Request request) {
        // Nothing
    }
}
