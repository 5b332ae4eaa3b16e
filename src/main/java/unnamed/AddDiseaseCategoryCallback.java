/*
 * Handles the response to a disease-category request for WSAddCategoryFragment. While the request
 * is pending it logs and shows the load dialog. A successful response rebuilds the fragment's
 * selected list from the returned diseases, passes both lists to setCategories and then calls
 * loadSelectedCategories. A null or unsuccessful result closes the dialog and shows a toast.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.SearchDiseResult;
import cn.fenvatec.kepu.workstation.WSAddCategoryFragment;

import com.dalritec.core.ui.Category;

import java.util.List;

public class AddDiseaseCategoryCallback implements ApiCallback {
    final WSAddCategoryFragment fragment;

    public AddDiseaseCategoryCallback(WSAddCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Request request, @Nullable Object response) {
        // The cast throws ClassCastException if the response is a non-null object of another type;
        // a null response reaches handleResult unchanged.
        handleResult(request, (SearchDiseResult) response);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("WSAddCategoryFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("WSAddCategoryFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    public void handleResult(Request<SearchDiseResult> request, @Nullable SearchDiseResult result) {
        Logger.debug("WSAddCategoryFragment", request.toString());
        if (result != null && result.isSuccess()) {
            List<SearchDiseResult.Dise> dises = result.getDises();
            // A null list leaves the selected list and the view as they were, but
            // loadSelectedCategories still runs.
            if (dises != null) {
                // Clearing first makes the selected list match this response exactly. Each disease
                // becomes a Category with first argument 3 and its numeric id as a string, so id
                // 42 gives "42".
                WSAddCategoryFragment.getSelectedList(fragment).clear();
                for (SearchDiseResult.Dise dise : dises) {
                    WSAddCategoryFragment.getSelectedList(fragment).add(new
                            Category(3, dise.getName(), String.valueOf(dise.getId()), -1));
                }
                fragment.setCategories(WSAddCategoryFragment.getSelectedList(fragment),
                        WSAddCategoryFragment.getUnselectedList(fragment));
            }
            fragment.loadSelectedCategories();
        } else {
            // The dialog is closed only on this branch; on success it stays open while
            // loadSelectedCategories runs.
            fragment.closeSimpleLoadDialog();
            if (result == null) {
                fragment.toast(fragment.getResString(R.string.error_network_error_tip));
            } else {
                fragment.toast(result.getMsg());
            }
        }
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        Logger.debug("WSAddCategoryFragment", request.toString());
        fragment.closeSimpleLoadDialog();
    }

    @Override
    public void onNoNetwork(Request request) {
    }
}
