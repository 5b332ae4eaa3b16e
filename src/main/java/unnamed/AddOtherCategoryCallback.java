/*
 * Handles the response to a second disease lookup for WSAddCategoryFragment and fills its
 * unselected list instead of the selected one. Request and waiting events show the load dialog,
 * and handleResult closes it before anything else. A successful result with a non-null list
 * replaces the unselected entries and re-renders both lists. Null or unsuccessful results and
 * failures only close the dialog, with no toast.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.result.SearchDiseResult;
import cn.fenvatec.kepu.workstation.WSAddCategoryFragment;

import com.dalritec.core.ui.Category;

import java.util.List;

public class AddOtherCategoryCallback implements ApiCallback {
    final WSAddCategoryFragment fragment;

    public AddOtherCategoryCallback(WSAddCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Request request, @Nullable Object response) {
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
        // Closing the dialog before the checks means every outcome, including a null result,
        // removes it.
        fragment.closeSimpleLoadDialog();
        if (result != null && result.isSuccess()) {
            List<SearchDiseResult.Dise> dises = result.getDises();
            if (dises != null) {
                // Entries here get first argument 4, unlike the 3 used for the selected list. A
                // null list keeps the old unselected entries and leaves the view as it is.
                WSAddCategoryFragment.getUnselectedList(fragment).clear();
                for (SearchDiseResult.Dise dise : dises) {
                    WSAddCategoryFragment.getUnselectedList(fragment).add(new
                            Category(4, dise.getName(), String.valueOf(dise.getId()), -1));
                }
                fragment.setCategories(WSAddCategoryFragment.getSelectedList(fragment),
                        WSAddCategoryFragment.getUnselectedList(fragment));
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
