/*
 * Handles the callbacks of the consultation receive-status request for the detail activity. Unlike
 * the detail callback, it always logs and shows the loading dialog while the request is pending,
 * and closes it on failure or on a response. Any non-null response, successful or not, ends in a
 * "RefreshConsultationStatus" local broadcast; only a missing result skips it.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;
import cn.fenvatec.kepu.result.ConsultationReceiveResult;

public class ConsultationReceiveCallback implements ApiCallback {

    final ConsultationDetailActivity activity;

    public ConsultationReceiveCallback(ConsultationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Request request, @Nullable Object data) {
        // The payload must be a ConsultationReceiveResult or null because of this cast.
        handleReceiveResult(request, (ConsultationReceiveResult) data);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("ConsultationDetailActivity", request.toString());
        activity.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("ConsultationDetailActivity", request.toString());
        activity.showSimpleLoadDialog();
    }

    @Override
    public void onNoNetwork(Request request) {
        activity.toast(activity.getString(R.string.dialog_text_m2));
    }

    @Override
    public void onFailure(Request request, Throwable throwable) {
        Logger.debug("ConsultationDetailActivity", request.toString());
        activity.closeSimpleLoadDialog();
        activity.toast(activity.getString(R.string.error_network_error_tip));
    }

    public void handleReceiveResult(Request<ConsultationReceiveResult> request,
                                    @Nullable ConsultationReceiveResult result) {
        Logger.debug("ConsultationDetailActivity", request.toString());
        activity.closeSimpleLoadDialog();
        if (result != null) {
            if (result.isSuccess()) {
                activity.sendLocalBroadcast("RefreshConsultationStatus", null);
            } else {
                activity.toast(result.getMsg());
                activity.sendLocalBroadcast("RefreshConsultationStatus", null);
            }
        } else {
            // With no result there is no broadcast, only the network error toast.
            activity.toast(activity.getString(R.string.error_network_error_tip));
        }
    }
}
