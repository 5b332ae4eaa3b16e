/*
 * Handles every outcome of the register commit request for RegisterCommitFragment. Waiting and
 * sending log the request and show the loading dialog. A response is cast to RegisterResult and
 * handled by handleRegisterResult, which closes the dialog and either opens doctor info setup or
 * toasts an error. A failed request closes the dialog and shows a network error toast, and no
 * network only toasts dialog_text_m2.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.base.ResizeActivity;
import cn.fenvatec.kepu.main.RegisterCommitFragment;
import cn.fenvatec.kepu.main.SetDoctorInfoFragment;
import cn.fenvatec.kepu.result.RegisterResult;

/**
 * Handles the register commit request for RegisterCommitFragment and mirrors LoginWithCodeCallback, with
 * a different success route.
 */
public class RegisterCommitCallback implements ApiCallback {

    final RegisterCommitFragment fragment;

    public RegisterCommitCallback(RegisterCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object _object) {
        // Another response type would throw here; null passes through and is shown as a network
        // error below.
        RegisterResult result = (RegisterResult) _object;
        handleRegisterResult(request, result);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("RegisterCommitFragment", request.toString());
        this.fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("RegisterCommitFragment", request.toString());
        this.fragment.showSimpleLoadDialog();
    }

    public void handleRegisterResult(Request<RegisterResult> request, @Nullable RegisterResult result) {
        Logger.debug("RegisterCommitFragment", request.toString());
        // The dialog is closed before any branch, so success, error and null results all end the
        // loading state.
        this.fragment.closeSimpleLoadDialog();
        if (result != null) {
            if (result.isSuccess()) {
                // On success the auth info is saved first, then SetDoctorInfoFragment opens in a
                // ResizeActivity through the application with HideToolbarNavigationIcon set true;
                // this fragment is not finished here.
                YLApplication.saveUserAuthInfo(result.getUserAuthInfo());
                Bundle args = new Bundle();
                args.putBoolean("HideToolbarNavigationIcon", true);
                YLApplication.getInstance().startFragmentActivity(SetDoctorInfoFragment.class, ResizeActivity.class, args);
            } else {
                this.fragment.toast(result.getMsg());
            }
        } else {
            this.fragment.toast(this.fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        Logger.debug("RegisterCommitFragment", request.toString());
        this.fragment.closeSimpleLoadDialog();
        this.fragment.toast(this.fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
        this.fragment.toast(this.fragment.getResString(R.string.dialog_text_m2));
    }
    
}
