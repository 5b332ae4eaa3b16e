/*
 * Receives the consultation detail request's lifecycle callbacks and turns them into UI updates on
 * the detail activity. The verbose flag gates logging, the loading dialog, and the cleanup that
 * closes the dialog, hides the top tip container and calls updateConsultationInputBarVisibility
 * with false. The toasts on no network, on failure and on a result are shown whatever the flag. A
 * successful result is handed to applyConsultationDetail together with the activity.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;
import cn.fenvatec.kepu.result.ConsultationDetailResult;

public class ConsultationDetailCallback implements ApiCallback {

    final ConsultationDetailActivity activity;
    /**
     * When false, the request runs silently: no log line, no loading dialog and no cleanup of
     * either.
     */
    final boolean verbose;

    public ConsultationDetailCallback(ConsultationDetailActivity activity, boolean verbose) {
        this.activity = activity;
        this.verbose = verbose;
    }

    @Override
    public void onResponse(Request request, @Nullable Object data) {
        // The payload must be a ConsultationDetailResult or null, since it is cast before use.
        handleDetailResult(request, (ConsultationDetailResult) data);
    }

    @Override
    public void onWaiting(Request request) {
        if (verbose) {
            Logger.debug("ConsultationDetailActivity", request.toString());
            activity.showSimpleLoadDialog();
        }
    }

    @Override
    public void onRequest(Request request) {
        if (verbose) {
            Logger.debug("ConsultationDetailActivity", request.toString());
            activity.showSimpleLoadDialog();
        }
    }

    @Override
    public void onNoNetwork(Request request) {
        activity.toast(activity.getString(R.string.dialog_text_m2));
    }

    @Override
    public void onFailure(Request request, Throwable throwable) {
        if (verbose) {
            Logger.debug("ConsultationDetailActivity", request.toString());
            activity.closeSimpleLoadDialog();
            View container = activity.findViewById(R.id.consultation_detail_top_tip_container);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            activity.updateConsultationInputBarVisibility(false);
        }
        // The network error toast is shown even when verbose is false.
        activity.toast(activity.getString(R.string.error_network_error_tip));
    }

    public void handleDetailResult(Request<ConsultationDetailResult> request,
                                   @Nullable ConsultationDetailResult result) {
        if (verbose) {
            Logger.debug("ConsultationDetailActivity", request.toString());
            activity.closeSimpleLoadDialog();
            View container = activity.findViewById(R.id.consultation_detail_top_tip_container);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            activity.updateConsultationInputBarVisibility(false);
        }
        // A null result counts as a network error; a non-successful one shows the server message
        // from getMsg instead.
        if (result != null) {
            if (result.isSuccess()) {
                ConsultationDetailActivity.applyConsultationDetail(activity, result.getDetail());
            } else {
                activity.toast(result.getMsg());
            }
        } else {
            activity.toast(activity.getString(R.string.error_network_error_tip));
        }
    }
}
