/*
 * Handles the result of one page request for a single consultation category and updates that
 * category's list and recycler view in ConsultationListFragment. clearExisting decides whether the
 * cached list is replaced or appended to. It also decides whether the refresh or the load-more
 * indicator is finished on error. The fragment owns the shared category-to-view and
 * category-to-list maps; this callback reads and writes them by its category key.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;

import cn.fenvatec.kepu.consultation.ConsultationListFragment;
import cn.fenvatec.kepu.result.ConsultationListResult;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UIRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询分类列表Fragment列表数据回调视图更新
 */
public class ConsultationListCallback implements ApiCallback {

    final ConsultationListFragment fragment;
    final Category category;
    final boolean clearExisting;

    public ConsultationListCallback(ConsultationListFragment fragment, Category category, boolean clearExisting) {
        this.fragment = fragment;
        this.category = category;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onResponse(Request request, @Nullable Object responseObject) {
        ConsultationListResult result = (ConsultationListResult) responseObject;
        handleListResult(request, result);
    }

    @Override
    public void onWaiting(Request request) {
        // Waiting is treated like a new request, so the same loading-view logic applies.
        onRequest(request);
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("ConsultationListFragment", request.toString());
        UIRecyclerView view = ConsultationListFragment.getRecyclerViews(fragment).get(category);
        if (view != null) {
            View headerView = view.getHeaderView();
            view.hideNoDataView();// 此处请求服务端后，隐藏错误界面
            // The full-screen loading view appears only when the list has no items and no header,
            // as on a first load. With existing rows it is hidden, so the rows stay visible while
            // refreshing.
            boolean noData = view.getAdapter().getItemCount() <= 0 && headerView == null;
            if (noData) view.showLoadingView();
            else view.hideLoadingView();
        }
    }

    public void handleListResult(Request<ConsultationListResult> request, @Nullable ConsultationListResult result) {
        Logger.debug("ConsultationListFragment", request.toString());
        // 处理结果
        boolean success = result != null && result.isSuccess();
        if (success) {
            final List<ConsultationListResult.Consultation> consultations = result.getConsultations();
            // The fragment's cached list for this category is reused so load-more appends to
            // earlier pages; a missing entry starts a new list.
            List<ConsultationListResult.Consultation> consultationList = ConsultationListFragment.getConsultations(fragment).get(category);
            if (consultationList == null) {
                consultationList = new ArrayList<>();
            }
            // On refresh the cache is cleared even when the response carries no items, leaving an
            // empty list.
            if (clearExisting) consultationList.clear();
            if (consultations != null) {
                consultationList.addAll(consultations);
            }
            // Put back so that a newly created list ends up stored in the fragment's map.
            ConsultationListFragment.getConsultations(fragment).put(category, consultationList);

            ConsultationListFragment.updateCategoryCounts(fragment, result);
            ConsultationListFragment.updateCategoryList(fragment, result.getOrderCount(), result.getDoctorQRCodeUrl(),
                    consultations, consultationList, category.id, category, clearExisting);

            if (ConsultationListFragment.isLoading(fragment)) {
                // loading is cleared before updateTabScroll, so that call happens once per
                // fragment.
                ConsultationListFragment.setLoading(fragment, false);
                ConsultationListFragment.updateTabScroll(fragment, result);
            }
        } else {
            // A null or unsuccessful result only ends the indicators and leaves the cached list
            // untouched.
            UIRecyclerView view = ConsultationListFragment.getRecyclerViews(fragment).get(category);
            if (view != null) {
                view.hideLoadingView();
                if (clearExisting) view.finishRefresh();
                else view.finishLoadMore();
            }
        }
    }

    @Override
    public void onNoNetwork(Request request) {
        // No Network Do Nothing
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // Failure ends the indicator matching clearExisting, like an unsuccessful result, so the
        // view never stays in a loading state.
        Logger.debug("ConsultationListFragment", request.toString());
        UIRecyclerView view = ConsultationListFragment.getRecyclerViews(fragment).get(category);
        if (view != null) {
            // Ends the loading view and the refresh or load-more indicator.
            view.hideLoadingView();
            if (clearExisting) view.finishRefresh();
            else view.finishLoadMore();
        }
    }
}
