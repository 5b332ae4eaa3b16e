/*
 * Receives the response to setting a doctor's diseases for WSAddCategoryFragment but changes
 * nothing in the fragment. No-network does nothing, and every other event only writes the request
 * to the debug log. No load dialog is shown or closed.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.result.SetDoctorDiseResult;
import cn.fenvatec.kepu.workstation.WSAddCategoryFragment;

public class SetDoctorDiseaseCallback implements ApiCallback {
    final WSAddCategoryFragment fragment;

    public SetDoctorDiseaseCallback(WSAddCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Request request, @Nullable Object response) {
        handleResult(request, (SetDoctorDiseResult) response);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("WSAddCategoryFragment", request.toString());
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("WSAddCategoryFragment", request.toString());
    }

    public void handleResult(Request<SetDoctorDiseResult> request, @Nullable SetDoctorDiseResult result) {
        // The result is not read, whether it is null, failed or successful, so no message reaches
        // the user.
        Logger.debug("WSAddCategoryFragment", request.toString());
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        Logger.debug("WSAddCategoryFragment", request.toString());
    }

    @Override
    public void onNoNetwork(Request request) {
    }
}
