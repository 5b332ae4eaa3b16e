/*
 * Receives the lifecycle events of the doctor application submit request and updates the fragment
 * from them. Start events log the request and show the load dialog. The response is cast and
 * routed to handleResult. On success, handleResult saves the returned auth info and checks the
 * auth status; otherwise it closes the dialog and toasts a message. A request failure closes the
 * dialog and toasts the generic network error text.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.main.ApplyDoctorFragment;
import cn.fenvatec.kepu.result.ApplyDoctorResult;

/**
 * 用户申请医生申请备案提交接口回调
 */
public class ApplyDoctorCallback implements ApiCallback {
    final ApplyDoctorFragment fragment;

    public ApplyDoctorCallback(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        // The cast requires the response to be an ApplyDoctorResult or null; any other type throws
        // ClassCastException.
        handleResult(request, (ApplyDoctorResult) response);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.info("ApplyDoctorFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.info("ApplyDoctorFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    public void handleResult(Request<ApplyDoctorResult> request, @Nullable ApplyDoctorResult result) {
        Logger.info("ApplyDoctorFragment", request.toString());

        if (result != null) {
            if (result.isSuccess()) {
                // A fragment without an activity is detached, so the auth info is neither saved
                // nor checked and only the dialog is closed.
                if (fragment.getActivity() != null) {
                    YLApplication.saveUserAuthInfo(result.getUserAuthInfo());

                    // 检测认证状态
                    ApplyDoctorFragment.checkAuthStatus(fragment);
                }
                else {
                    fragment.closeSimpleLoadDialog();
                }
            }
            else {
                fragment.closeSimpleLoadDialog();
                fragment.toast(result.getMsg());
            }
        }
        else {
            // A null result is reported the same way as a failed request.
            fragment.closeSimpleLoadDialog();
            fragment.toast(fragment.getString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        Logger.info("ApplyDoctorFragment", request.toString());

        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
    }
}
