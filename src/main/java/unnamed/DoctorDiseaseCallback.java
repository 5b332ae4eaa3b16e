/*
 * Turns a disease search reply into categories for the question-list fragment. Only the response
 * path does any work: on a non-null successful result, each returned disease becomes a Category
 * built from the constant 3, its name as the label and its numeric id as a string. The fragment's
 * selected-category list is then replaced with these, and the fragment is asked to show a
 * description for them. The other callbacks only log or do nothing, so a failed or unsuccessful
 * search leaves the current selection untouched.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.result.SearchDiseResult;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

import com.dalritec.core.ui.Category;

import java.util.ArrayList;
import java.util.List;

public class DoctorDiseaseCallback implements ApiCallback {
    final WSQuestionListFragment fragment;

    public DoctorDiseaseCallback(WSQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("WSQuestionListFragment", request.toString());
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("WSQuestionListFragment", request.toString());
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        handleDiseases(request, (SearchDiseResult) response);
    }

    public void handleDiseases(Request<SearchDiseResult> request, @Nullable SearchDiseResult result) {
        Logger.debug("WSQuestionListFragment", request.toString());
        if (result != null && result.isSuccess()) {
            List<Category> categories = new ArrayList<>();
            List<SearchDiseResult.Dise> doctorDises = result.getDises();
            // A null disease list still clears the selection: zero diseases give an empty list,
            // which is also what showCategoryDescFor receives.
            if (doctorDises != null) {
                for (SearchDiseResult.Dise dise : doctorDises) {
                    categories.add(new Category(3, dise.getName(), String.valueOf(dise.getId())));
                }
            }
            WSQuestionListFragment.getSelectedCategories(fragment).clear();
            WSQuestionListFragment.getSelectedCategories(fragment).addAll(categories);
            WSQuestionListFragment.showCategoryDescFor(fragment, categories);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        Logger.debug("WSQuestionListFragment", request.toString());
    }

    @Override
    public void onNoNetwork(Request request) {

    }
}
