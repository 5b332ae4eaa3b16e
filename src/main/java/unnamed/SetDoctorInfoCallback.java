/*
 * API callback for submitting the doctor info. A loading dialog shows while the request runs.
 * Success opens the main activity with its task cleared, and a failed result toasts the server
 * message. A null result or a failure toasts a network error.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.main.MainActivity;
import cn.fenvatec.kepu.main.SetDoctorInfoFragment;
import cn.fenvatec.kepu.result.RegisterResult;

/**
 * Opens the main activity once the doctor info has been submitted.
 */
public class SetDoctorInfoCallback implements ApiCallback {
    
    final SetDoctorInfoFragment fragment;
    
    public SetDoctorInfoCallback(SetDoctorInfoFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResponse(Request request, @Nullable Object _result) {
        // The result must be a RegisterResult or null, or the cast throws.
        handleSubmitResult(request, (RegisterResult) _result);
    }
    
    @Override
    public void onWaiting(Request request) {
        Logger.debug("SetUserInfoFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }
    
    @Override
    public void onRequest(Request request) {
        Logger.debug("SetUserInfoFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }
    
    public void handleSubmitResult(Request<RegisterResult> request, @Nullable RegisterResult result) {
        Logger.debug("SetUserInfoFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        if (result != null) {
            if (result.isSuccess()) {
                Bundle args = new Bundle();
                // The "From" argument marks this successful submit as the origin for the main
                // activity.
                args.putString("From", "SetDoctorInfoFragment.Success");
                // The activity is started through the application object rather than through the
                // fragment.
                YLApplication.getInstance().startActivityClearingTask(MainActivity.class, args);
            } else {
                fragment.toast(result.getMsg());
            }
        } else {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }
    
    @Override
    public void onFailure(Request request, Throwable error) {
        Logger.debug("SetUserInfoFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }
    
    /**
     * This path is empty: it shows no toast and does not change the dialog.
     */
    @Override
    public void onNoNetwork(Request request) {
    }
}
